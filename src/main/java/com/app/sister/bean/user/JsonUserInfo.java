/*
 * User data returned at login. SisterCommon.UserCommon.UserLoginCommon copies its ID, token,
 * nickname, photo and tribe count into a User.
 */
package com.app.sister.bean.user;

/**
 * 登录返回的用户信息
 */
public class JsonUserInfo {
	private String UserId;
	private String Token;
	private String NickName;
	private String Photo;
	private int GroupCount;// 加入的部落数

	public String getUserId() {
		return UserId;
	}

	public String getToken() {
		return Token;
	}

	public String getNickName() {
		return NickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public int getGroupCount() {
		return GroupCount;
	}
}
