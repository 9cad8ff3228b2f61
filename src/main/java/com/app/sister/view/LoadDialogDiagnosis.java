/*
 * A dialog showing the diagnosis layout under a theme the caller chooses; unlike LoadDialog, it
 * leaves outside-touch behaviour at the theme's default.
 */
package com.app.sister.view;

import android.app.Dialog;
import android.content.Context;

import com.app.sister.R;

/**
 * 自诊时全屏显示的"诊断中"界面
 */
public class LoadDialogDiagnosis extends Dialog {

	public LoadDialogDiagnosis(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.view_load_dialog_diagnosis);
	}
}
