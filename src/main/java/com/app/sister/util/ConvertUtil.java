/*
 * Converts dp to pixels and byte arrays to single-line Base64 text.
 */
package com.app.sister.util;

import android.content.Context;
import android.util.Base64;

public class ConvertUtil {

	public static int dip2px(Context c, float dp) {
		float scale = c.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest, so 3 dp at density 1.5 is 4.5 and becomes 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/** 文件内容转成Base64文本上传（不换行） */
	public static String convertBytes(byte[] b) {
		// A failed FileUtil.toByteArray returns null, which this turns into an empty string.
		if (b == null) {
			return "";
		}
		return Base64.encodeToString(b, Base64.NO_WRAP);
	}
}
