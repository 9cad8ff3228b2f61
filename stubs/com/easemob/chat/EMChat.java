package com.easemob.chat;

// Stand-in for the Easemob SDK's EMChat: init keeps the application context, where EMChatManager keeps its
// read/deleted marks and image cache. The stand-in never logs in by itself and has no debug output.

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	Context context;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public void setAutoLogin(boolean autoLogin) {
	}

	public void setDebugMode(boolean debugMode) {
	}
}
