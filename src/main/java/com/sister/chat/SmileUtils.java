/*
 * Turns message text into a Spannable as it is, with no emoticon images put into it.
 */
package com.sister.chat;

import android.content.Context;
import android.text.Spannable;

/**
 * 表情解析
 */
public class SmileUtils {

	/**
	 * 消息文字转成可显示的 Spannable
	 */
	public static Spannable getSmiledText(Context context, String text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
