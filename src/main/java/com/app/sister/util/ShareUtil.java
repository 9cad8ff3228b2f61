/*
 * Builds a plain-text share Intent and opens the system chooser. The two public entry points
 * differ only in how they make the subject and body, and both then call send.
 */
package com.app.sister.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.sister.R;
import com.app.sister.bean.share.ShareChannlBean;

import java.util.List;

/**
 * 分享，使用系统分享（ACTION_SEND选择器）
 */
public class ShareUtil {

	/**
	 * 分享标题、内容和链接
	 */
	public static void showShare(Context c, String title, String imageUrl, String text, String url, int type) {
		// Text and link are joined by a newline only when both are present. For example, text "Hi"
		// with url "u" gives "Hi\nu", url alone gives "u", and both empty give an empty body.
		StringBuilder sb = new StringBuilder();
		if (!StringUtils.isEmpty(text)) {
			sb.append(text);
		}
		if (!StringUtils.isEmpty(url)) {
			if (sb.length() > 0) {
				sb.append('\n');
			}
			sb.append(url);
		}
		send(c, title, sb.toString());
	}

	/**
	 * 自诊结果页的分享：分享本应用
	 */
	public static void showShare(Context c, List<ShareChannlBean> channels) {
		// The app's display label becomes the subject and is also substituted into the body string
		// resource.
		String appName = c.getApplicationInfo().loadLabel(c.getPackageManager()).toString();
		send(c, appName, c.getString(R.string.util_share_app_text, appName));
	}

	private static void send(Context c, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, c.getString(R.string.util_share_chooser));
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK;
		// without it startActivity throws.
		if (!(c instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		c.startActivity(chooser);
	}
}
