package com.app.sister.bean.share;

/**
 * 分享渠道，只作为列表交给ShareUtil.showShare，没有读取的字段
 */
public class ShareChannlBean {
}
