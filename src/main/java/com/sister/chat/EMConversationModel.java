/*
 * Keeps one chat conversation together with the other party's user info, which stays null until
 * setUserInfo is called.
 */
package com.sister.chat;

import com.app.sister.bean.user.JsonUserInfo2;
import com.easemob.chat.EMConversation;

/**
 * 私信会话：环信会话和对方的用户信息（用户信息从服务器取到后才有）
 */
public class EMConversationModel {

	private EMConversation emConversation;

	/**
	 * Null from construction, so readers must check it before use.
	 */
	private JsonUserInfo2 userInfo;

	public EMConversationModel(EMConversation emConversation) {
		this.emConversation = emConversation;
	}

	public EMConversation getEmConversation() {
		return emConversation;
	}

	public JsonUserInfo2 getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(JsonUserInfo2 userInfo) {
		this.userInfo = userInfo;
	}
}
