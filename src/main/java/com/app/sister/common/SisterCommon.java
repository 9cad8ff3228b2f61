/*
 * Shared static helpers grouped into nested classes by concern: server-format dates and relative
 * display forms, paging by floor, character width conversion, resource lookups, push alias, UUIDs,
 * image URI resolution, MD5 and re-login. UserLoginCommon ties several together: it rebuilds the
 * current User from login JSON, saves it, sets the push alias and online state, then logs into the
 * chat server with a password derived by MD5 and loads conversations on the main thread.
 */
package com.app.sister.common;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.EditText;

import com.app.sister.AppConfig;
import com.app.sister.SisterApplication;
import com.app.sister.bean.user.JsonUserInfo;
import com.app.sister.bean.user.User;
import com.app.sister.util.ConvertUtil;
import com.app.sister.util.JsonUtil;
import com.app.sister.util.StringUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 公共静态方法：日期、字符串、颜色、尺寸、推送别名、加密、自动登录等
 */
public class SisterCommon {

	/** 评论每页条数 **/
	private static final int PAGE_SIZE = 20;

	/** 服务器日期格式 **/
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Returns empty text for a null date. Building a SimpleDateFormat per call means no formatter
	 * instance is shared between threads.
	 */
	public static String getDateStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * 解析服务器返回的日期文本（服务器日期格式），无法解析时返回 null
	 */
	public static Date getStringDateC(String str) {
		// Null, empty and unparseable text all yield null, so callers must check the result.
		if (StringUtils.isEmpty(str)) {
			return null;
		}
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 由楼层得到所在页码和页内行号（都从1开始，每页20条）
	 * 
	 * @return {pageIndex, selectedRows}
	 */
	public static int[] getPageIndexByFloor(int floor) {
		// Floors start at 1 and pages hold 20: floor 45 gives (44 / 20) + 1 = page 3 and (44 % 20)
		// + 1 = row 5, and floor 20 gives page 1, row 20. The floor must be at least 1.
		return new int[] { (floor - 1) / PAGE_SIZE + 1, (floor - 1) % PAGE_SIZE + 1 };
	}

	public static class ActivityCommon {

		public static int dip2px(Context context, float dpValue) {
			return ConvertUtil.dip2px(context, dpValue);
		}

		/** 获得焦点时不自动弹出系统键盘，由 SoftKeyboard 负责打开 **/
		public static void disableShowSoftInput(EditText editText) {
			editText.setShowSoftInputOnFocus(false);
		}
	}

	public static class StringCommon {

		/** 半角转全角，使中英文混排的 TextView 换行整齐 **/
		public static String ToDBC(String input) {
			// input must not be null. A space becomes the ideographic space U+3000, and other
			// printable ASCII from 33 to 126 shifts by 65248 to its fullwidth form, e.g. 'A' (65)
			// becomes U+FF21 (65313). Control and non-ASCII characters stay as they are.
			char[] c = input.toCharArray();
			for (int i = 0; i < c.length; i++) {
				if (c[i] == ' ') {
					c[i] = '\u3000';
				} else if (c[i] > 32 && c[i] < 127) {
					c[i] = (char) (c[i] + 65248);
				}
			}
			return new String(c);
		}

		/** 中文标点替换为英文标点，去掉排版时会断行不齐的符号 **/
		public static String StringFilter(String str) {
			return str.replace("【", "[").replace("】", "]").replace("！", "!")
					.replace("：", ":").replace("（", "(").replace("）", ")")
					.replace("，", ",").replace("；", ";").replace("？", "?");
		}

		public static String getString(int resId, Context context) {
			return context.getResources().getString(resId);
		}
	}

	public static class ColorCommon {

		public static int getColor(int resId, Context context) {
			return context.getResources().getColor(resId);
		}
	}

	public static class DateCommon {

		/** 当前时间，服务器日期格式 **/
		public static String getNowTime() {
			return getDateStr(new Date(), DATE_FORMAT);
		}

		/** 会话列表的时间：今天显示时分，昨天显示"昨天"，今年显示月日，否则显示年月日 **/
		public static String format(Date date) {
			// A date after today gives a negative day count, so it falls through to the year
			// checks.
			int days = daysBefore(date);
			if (days == 0) {
				return getDateStr(date, "HH:mm");
			} else if (days == 1) {
				return "昨天";
			} else if (isThisYear(date)) {
				return getDateStr(date, "MM-dd");
			}
			return getDateStr(date, "yyyy-MM-dd");
		}

		/** 两个时间相差的毫秒数 **/
		public static long calculateIntervalDateTime(Date from, Date to) throws ParseException {
			// Positive when to is after from; two times one minute apart give 60000.
			return to.getTime() - from.getTime();
		}

		/** 聊天消息时间：今天"HH:mm"，昨天"昨天 HH:mm"，今年"MM-dd HH:mm"，否则"yyyy-MM-dd HH:mm" **/
		public static String getChatSendTime(String time) throws ParseException {
			// Throws ParseException when time does not match the server format.
			Date date = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).parse(time);
			// 今天format已是时分，其余在format后加时分
			return daysBefore(date) == 0 ? format(date) : format(date) + " " + getDateStr(date, "HH:mm");
		}

		/** 距今天的天数（按日历日） **/
		private static int daysBefore(Date date) {
			Calendar day = Calendar.getInstance();
			day.setTime(date);
			clearTime(day);
			Calendar today = Calendar.getInstance();
			clearTime(today);
			// Both calendars sit at midnight, so the gap is whole days except across a daylight
			// saving change, where one day lasts 23 or 25 hours; rounding turns e.g. 1.04 days
			// back into 1.
			return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / 86400000.0);
		}

		private static void clearTime(Calendar c) {
			// Only the time of day is reset; date and time zone stay, so two calendars in the same
			// zone then compare by calendar day.
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
		}

		private static boolean isThisYear(Date date) {
			Calendar c = Calendar.getInstance();
			// The current year must be read before setTime replaces the calendar's time with date.
			int year = c.get(Calendar.YEAR);
			c.setTime(date);
			return c.get(Calendar.YEAR) == year;
		}
	}

	public static class JPushCommon {

		/** 设置推送别名（登录时为手机号，注销时为新的GUID） **/
		public static void setJPushAlias(String alias, Context context) {
			JPushInterface.setAlias(context, alias, new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {
					// 结果不需要处理
				}
			});
		}
	}

	public static class GUID {

		public static String generateGUID() {
			// Random UUID in its 36-character text form with dashes.
			return UUID.randomUUID().toString();
		}
	}

	public static class FileCommon {

		/** 把相册/文档返回的 content:// 地址转为文件地址，供裁剪使用；转不了时原样返回 **/
		public static Uri GetImageURI(Uri uri, Activity activity) {
			if (uri == null || !"content".equals(uri.getScheme())) {
				return uri;
			}
			String path;
			if (DocumentsContract.isDocumentUri(activity, uri)
					&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
				// Media document IDs take the form type:id; the part after the colon is the row
				// ID, looked up by _ID in the external images table.
				String id = DocumentsContract.getDocumentId(uri).split(":")[1];
				path = queryPath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.Images.Media._ID + "=?", new String[] { id });
			} else {
				// Any other content URI is queried directly for its DATA column.
				path = queryPath(activity, uri, null, null);
			}
			// If no path was found, the original URI is returned instead of a file URI.
			return path == null ? uri : Uri.fromFile(new File(path));
		}

		private static String queryPath(Activity activity, Uri uri, String selection, String[] args) {
			String path = null;
			// Reads only the first row's DATA column; a null cursor or an empty result gives null,
			// and a non-null cursor is always closed.
			Cursor cursor = activity.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			return path;
		}
	}

	public static class Encryption {

		/** MD5，大写十六进制 **/
		public static String getMD5(String str) {
			try {
				// Digests the bytes of str in the platform default charset; each byte is masked
				// with 0xff and written as two uppercase hex digits, giving 32 characters.
				byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes());
				StringBuilder sb = new StringBuilder();
				for (byte b : bytes) {
					sb.append(String.format("%02X", b & 0xff));
				}
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				// MD5 must be available on every Java platform, so this path is not expected to
				// run.
				throw new RuntimeException(e);
			}
		}
	}

	public static class UserCommon {

		/**
		 * 自动登录(460)成功后刷新本地登录信息：与手动登录相同的步骤（用户信息、推送别名与在线状态、聊天服务器登录）
		 */
		public static void UserLoginCommon(Context context, String data) {
			// With empty data the user is built from an empty JsonUserInfo, so token, ID, nickname
			// and photo end up null and the tribe count 0.
			JsonUserInfo userInfo = new JsonUserInfo();
			if (!StringUtils.isEmpty(data)) {
				userInfo = JsonUtil.json2Entity(data, JsonUserInfo.class);
			}
			User oldUser = SisterApplication.getInstance().currUser;
			User user = new User();
			// Without a previous user or a mobile number, no push alias is set and the stored
			// mobile number is left as it was.
			if (oldUser != null) {
				user.setUser_mobile(oldUser.getUser_mobile());
			}
			user.setUser_token(userInfo.getToken());
			user.setUser_id(userInfo.getUserId());
			user.setGroupCount(userInfo.getGroupCount());
			user.setUser_nickname(userInfo.getNickName());
			user.setUser_photo(userInfo.getPhoto());
			SisterApplication.getInstance().isLogin = true;
			SisterApplication.getInstance().currUser = user;

			if (!StringUtils.isEmpty(user.getUser_mobile())) {
				JPushCommon.setJPushAlias(user.getUser_mobile(), context);
				AppConfig.getAppConfig(context).set("temp_sp_logined_mobile", user.getUser_mobile());
			}
			// 保存登录信息
			AppConfig.getAppConfig(context).set("temp_sp_userinfo", JsonUtil.entity2Json(user));

			new SisterNetwork().setJPushIsOnLine(1, JPushInterface.getRegistrationID(context));
			// 登录聊天服务器
			EMChatCommon.emLogin(user.getUser_id(),
					Encryption.getMD5(user.getUser_id()).toLowerCase(Locale.getDefault()),
					new EMCallBack() {
						@Override
						public void onSuccess() {
							// Posting to the main looper makes the conversation load run on the
							// main thread, whatever thread calls onSuccess.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									EMChatManager.getInstance().loadAllConversations();
								}
							});
						}

						@Override
						public void onProgress(int progress, String status) {
						}

						// Progress and error callbacks do nothing, so a failed chat login leaves
						// the rest of this login in place.
						@Override
						public void onError(int code, String message) {
						}
					});
		}
	}
}
