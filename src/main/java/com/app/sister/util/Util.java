/*
 * Helpers for the status bar height and for throttling clicks; the two share no state.
 */
package com.app.sister.util;

import android.app.Activity;
import android.os.SystemClock;

import com.app.sister.SisterApplication;

public class Util {

	private static long lastClickTime = -1;// -1：还没有点击过

	/**
	 * 取状态栏高度，并据此算出可视高度（SisterApplication.contentHeight）
	 */
	public static int getStatusHeight(Activity a) {
		int height = 0;
		// The height is looked up as a platform dimen resource. If it is missing, 0 is returned
		// and is still passed to setContentHeight.
		int id = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			height = a.getResources().getDimensionPixelSize(id);
		}
		SisterApplication.getInstance().setContentHeight(height);
		return height;
	}

	/**
	 * 防止重复点击：距上次有效点击不到500毫秒时返回true
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// lastClickTime is one static value shared by every caller. For example, clicks at 1000
		// and 1300 ms: the second returns true and leaves lastClickTime at 1000, so a third at
		// 1550 passes. A zero or negative interval is never treated as a double click.
		if (lastClickTime >= 0 && interval > 0 && interval < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
