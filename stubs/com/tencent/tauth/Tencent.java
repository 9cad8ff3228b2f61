package com.tencent.tauth;

// Stand-in for the QQ Connect SDK: login signs in one local identity (openid made once per install and
// app id, kept in SharedPreferences "tencent") with a fresh token, and answers on the main thread.

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private final String appId;
	private final Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId, context);
	}

	/**
	 * The activity and scope are ignored here, unlike the QQ Connect SDK, which opens its
	 * authorization screen from the activity and requests the scope's permissions.
	 */
	public int login(Activity activity, String scope, final IUiListener listener) {
		SharedPreferences sp = context.getSharedPreferences("tencent", Context.MODE_PRIVATE);
		String openid = sp.getString(appId, null);
		if (openid == null) {
			openid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString(appId, openid).commit();
		}
		final JSONObject response = new JSONObject();
		try {
			response.put("openid", openid);
			response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(response);
			}
		});
		return 0;
	}
}
