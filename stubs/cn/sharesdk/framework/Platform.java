package cn.sharesdk.framework;

// Stand-in for a ShareSDK sign-in platform: showUser signs in one local identity per platform (its user id
// is made once per install and kept in SharedPreferences "sharesdk"), fills the db with a fresh token and
// calls onComplete on a worker thread.

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {

	private static final int ACTION_USER_INFOR = 8;

	private final Context context;
	private final String name;
	private final String nickName;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(Context context, String name, String nickName) {
		this.context = context;
		this.name = name;
		this.nickName = nickName;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.set(null, null, null, null, null);
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignored here; in ShareSDK, SSOSetting(true) stops sign-in through the platform's installed
	 * client app.
	 */
	public void SSOSetting(boolean disabled) {
	}

	/**
	 * account is ignored here; ShareSDK fetches that account's profile, or the signed-in user's
	 * for null.
	 */
	public void showUser(String account) {
		new Thread() {
			@Override
			public void run() {
				SharedPreferences sp = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
				String userId = sp.getString(name, null);
				if (userId == null) {
					userId = UUID.randomUUID().toString().replace("-", "");
					sp.edit().putString(name, userId).commit();
				}
				db.set(userId, nickName, "", "", UUID.randomUUID().toString().replace("-", ""));
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", userId);
				res.put("nickname", nickName);
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}.start();
	}

	public PlatformDb getDb() {
		return db;
	}
}
