/*
 * Builds the shared alert dialogs and login prompts. Each dialog button either starts an activity
 * or only dismisses the dialog. showLoginActivity skips the dialog and goes straight to the login
 * page.
 */
package com.app.sister.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.sister.R;
import com.app.sister.activity.login.LoginActivity;
import com.app.sister.bean.user.JsonVersion;

/**
 * 常用对话框
 */
public class DialogUtil {

	/**
	 * 需要登录时的提示框：“登录”打开登录页，登录页关闭后回到当前页面（isType=1）
	 */
	public static void showLoginDialog(final Context ctx, String msg) {
		new AlertDialog.Builder(ctx)
				.setTitle(R.string.util_dialog_title)
				.setMessage(msg)
				.setPositiveButton(R.string.util_dialog_login, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Goes through ActivityUtil, so a non-Activity context gets
						// FLAG_ACTIVITY_NEW_TASK; the isType extra is the string 1.
						ActivityUtil.startActivity(ctx, LoginActivity.class, "isType", "1");
					}
				})
				.setNegativeButton(R.string.util_dialog_cancel, null)
				.show();
	}

	/**
	 * 提示后直接打开登录页（登录页关闭后回到首页）；登录页已在最上面时不再叠一个（个人中心创建和恢复时都会调用）；
	 * 从页面打开时以请求码1等待登录结果
	 */
	public static void showLoginActivity(Context ctx, String msg) {
		// A message that StringUtils.isEmpty rejects is not toasted.
		if (!StringUtils.isEmpty(msg)) {
			ToastUtil.showShotToast(msg);
		}
		Intent intent = new Intent(ctx, LoginActivity.class);
		// SINGLE_TOP reuses a LoginActivity already at the top of the stack instead of adding
		// another.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// From an Activity, the result returns to that Activity's onActivityResult with request
		// code 1; other contexts start without waiting.
		if (ctx instanceof Activity) {
			((Activity) ctx).startActivityForResult(intent, 1);
		} else {
			ctx.startActivity(intent);
		}
	}

	/** 确认框：确定时执行onOk */
	public static void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener onOk, Context ctx) {
		// The cancel button has no listener, so it only dismisses; onOk runs only for the positive
		// button.
		new AlertDialog.Builder(ctx)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton(R.string.util_dialog_ok, onOk)
				.setNegativeButton(R.string.util_dialog_cancel, null)
				.show();
	}

	/**
	 * 有新版本时提示，“立即更新”打开应用市场中本应用的页面
	 */
	public static void showUpdateDialog(final Context ctx, JsonVersion v) {
		// The version number fills the message's format argument, and the market URI names this
		// app's own package.
		new AlertDialog.Builder(ctx)
				.setTitle(R.string.util_update_title)
				.setMessage(ctx.getString(R.string.util_update_msg, v.getVersionNo()))
				.setPositiveButton(R.string.util_update_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + ctx.getPackageName()));
						ctx.startActivity(intent);
					}
				})
				.setNegativeButton(R.string.util_update_later, null)
				.show();
	}
}
