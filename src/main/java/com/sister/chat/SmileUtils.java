package com.sister.chat;

import android.content.Context;
import android.text.Spannable;

/**
 * 表情解析
 */
public class SmileUtils {

	/**
	 * 消息文字转成可显示的 Spannable。应用里没有表情图片资源，输入栏也没有表情，所以没有表情代码可替换，
	 * 文字原样返回。
	 */
	public static Spannable getSmiledText(Context context, String text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
