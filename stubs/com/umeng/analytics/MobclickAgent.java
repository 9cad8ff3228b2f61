package com.umeng.analytics;

// Stand-in for Umeng analytics: session statistics are not collected, so both calls do nothing.

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
