/*
 * Wraps one ProgressDialog that is configured at construction. showProgress and closeProgress may
 * be called repeatedly, and closing a dialog that is not showing does nothing.
 */
package com.app.sister.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 等待对话框
 */
public class ProgressDialogUtil {

	private ProgressDialog dialog;

	/**
	 * @param permitClose      是否允许返回键取消
	 * @param l                取消时的回调，可为null
	 */
	public ProgressDialogUtil(Context c, String title, String msg, boolean permitClose, boolean forceCloseWindow,
			DialogInterface.OnCancelListener l) {
		dialog = new ProgressDialog(c);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setCancelable(permitClose);
		// Outside taps never cancel the dialog, even when permitClose allows the back key.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(l);
	}

	public void showProgress() {
		dialog.show();
	}

	public void closeProgress() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
