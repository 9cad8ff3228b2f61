/*
 * Shows short or long toasts from any thread, always on the main thread, using the single Toast
 * that SisterApplication holds.
 */
package com.app.sister.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.sister.SisterApplication;

/**
 * 提示，可在任意线程调用，在主线程显示
 */
public class ToastUtil {

	public static void showShotToast(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	private static void show(final String msg, final int duration) {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// 复用Application中的同一个Toast，新提示替换旧提示
				Toast toast = SisterApplication.getInstance().myToast;
				toast.setText(msg);
				toast.setDuration(duration);
				toast.show();
			}
		};
		// On the main thread the toast shows at once; from any other thread it is posted, so it
		// appears after the caller has moved on.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			// A Handler bound to the main looper is what moves the work off the calling background
			// thread.
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
