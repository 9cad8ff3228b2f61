/*
 * A dialog with a fixed loading layout that outside taps cannot dismiss; the caller chooses the
 * theme.
 */
package com.app.sister.view;

import android.app.Dialog;
import android.content.Context;

import com.app.sister.R;

/**
 * 网络请求时的加载框
 */
public class LoadDialog extends Dialog {

	public LoadDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.view_load_dialog);
		setCanceledOnTouchOutside(false);
	}
}
