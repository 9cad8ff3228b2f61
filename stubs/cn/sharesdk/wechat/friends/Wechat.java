package cn.sharesdk.wechat.friends;

// Stand-in for ShareSDK's WeChat platform (see Platform: one local identity).

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public Wechat(Context context) {
		super(context, "Wechat", "微信用户");
	}
}
