/*
 * Two text helpers: a whitespace test and a compact count formatter.
 */
package com.app.sister.util;

public class StringUtil {

	/** 全部是空白字符（含全角空格）时返回true */
	public static boolean isAllSpace(String s) {
		// An empty string has no characters to test, so it returns true; a null string throws
		// NullPointerException.
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** 数量显示：一万以下原样显示，一万及以上显示为“1.2万” */
	public static String SisterCount(int n) {
		if (n < 10000) {
			return String.valueOf(n);
		}
		// The digit is truncated, not rounded: 12345 gives 1 and 2345/1000=2, so "1.2万"; 19999
		// gives "1.9万".
		return n / 10000 + "." + n % 10000 / 1000 + "万";
	}
}
