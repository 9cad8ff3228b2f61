package cn.sharesdk.framework;

// Stand-in for ShareSDK's entry point: the platforms need no set-up, so initSDK does nothing.

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
