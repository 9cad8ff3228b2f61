/*
 * Activity-starting helpers: each builds an explicit Intent for the target class, adds string
 * extras, a Bundle or flags, and starts it. Context-based variants go through start, which adds
 * FLAG_ACTIVITY_NEW_TASK for a non-Activity context. Activity-based variants start directly and
 * can wait for a result or finish the caller.
 */
package com.app.sister.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * 页面跳转
 */
public class ActivityUtil {

	public static void startActivity(Context ctx, Class<?> cls) {
		start(ctx, new Intent(ctx, cls));
	}

	/** 带一个字符串参数 */
	public static void startActivity(Context ctx, Class<?> cls, String key, String value) {
		Intent intent = new Intent(ctx, cls);
		intent.putExtra(key, value);
		start(ctx, intent);
	}

	/** keys[i]对应values[i]，都作为字符串参数 */
	public static void startActivity(Context ctx, Class<?> cls, List<String> keys, List<String> values) {
		Intent intent = new Intent(ctx, cls);
		// Pairs by index: values needs at least as many entries as keys, extra values are ignored,
		// and a shorter values list throws IndexOutOfBoundsException.
		for (int i = 0; i < keys.size(); i++) {
			intent.putExtra(keys.get(i), values.get(i));
		}
		start(ctx, intent);
	}

	/** extras可为null，flags为Intent标志（0为无） */
	public static void startActivity(Activity a, Class<?> cls, Bundle extras, int flags) {
		Intent intent = new Intent(a, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.addFlags(flags);
		a.startActivity(intent);
	}

	public static void jumpToPage(Context ctx, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(ctx, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		start(ctx, intent);
	}

	/**
	 * @param forResult   true时以requestCode启动，结果回到a.onActivityResult
	 * @param finishSelf  true时启动后关闭a
	 */
	public static void jumpToPage(Activity a, Class<?> cls, Bundle extras, boolean forResult, int requestCode,
			boolean finishSelf) {
		Intent intent = new Intent(a, cls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (forResult) {
			a.startActivityForResult(intent, requestCode);
		} else {
			a.startActivity(intent);
		}
		// finish runs after the start call, so the caller closes only once the new page has been
		// requested.
		if (finishSelf) {
			a.finish();
		}
	}

	private static void start(Context ctx, Intent intent) {
		// 非Activity的Context需要新任务
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}
}
