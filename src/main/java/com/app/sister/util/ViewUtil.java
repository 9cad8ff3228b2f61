/*
 * A one-line binding helper that turns null into an empty string before setText.
 */
package com.app.sister.util;

import android.widget.TextView;

public class ViewUtil {

	/** 设置文字，null显示为空 */
	public static void bindView(TextView tv, String text) {
		tv.setText(text == null ? "" : text);
	}
}
