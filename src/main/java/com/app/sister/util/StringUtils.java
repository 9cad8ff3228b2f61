/*
 * String checks for form input (emptiness, phone format, forbidden characters), plus a forwarder
 * to StringUtil's count format.
 */
package com.app.sister.util;

import java.util.regex.Pattern;

public class StringUtils {

	/** 大陆手机号：1开头，第二位3-9，共11位 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 会破坏表单提交（参数未编码）或页面显示的字符 */
	private static final String SPECIAL_CHARS = "&=%+<>";

	/** null或空字符串 */
	public static boolean isEmpty(String s) {
		// A whitespace-only string is not empty here; StringUtil.isAllSpace covers that case.
		return s == null || s.length() == 0;
	}

	public static boolean isPhone(String s) {
		// null counts as not a phone number. matches() needs the whole string to fit, so a
		// trailing space fails.
		return s != null && PHONE.matcher(s).matches();
	}

	public static boolean isSpecialString(String s) {
		// One occurrence of any of the six characters is enough. An empty string returns false and
		// null throws.
		for (int i = 0; i < s.length(); i++) {
			if (SPECIAL_CHARS.indexOf(s.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

	/** 数量显示，同StringUtil.SisterCount */
	public static String getNumStr(int n) {
		return StringUtil.SisterCount(n);
	}
}
