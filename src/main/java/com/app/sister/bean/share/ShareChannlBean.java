package com.app.sister.bean.share;

/**
 * 分享渠道
 */
public class ShareChannlBean {
}
