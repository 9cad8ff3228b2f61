package cn.sharesdk.sina.weibo;

// Stand-in for ShareSDK's Sina Weibo platform (see Platform: one local identity).

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

	public SinaWeibo(Context context) {
		super(context, "SinaWeibo", "微博用户");
	}
}
