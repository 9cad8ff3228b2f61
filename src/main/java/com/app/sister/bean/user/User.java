/*
 * The logged-in user: ID, token, mobile number, nickname, photo and joined tribe count.
 * SisterCommon.UserCommon.UserLoginCommon builds it and makes it the application's current user.
 * It is Serializable and is also stored as JSON.
 */
package com.app.sister.bean.user;

import java.io.Serializable;

/**
 * 当前登录用户，以JSON保存在AppConfig的temp_sp_userinfo中
 */
public class User implements Serializable {
	private static final long serialVersionUID = 1L;

	private String user_id;
	private String user_token;
	/**
	 * The login data has no mobile field, so UserLoginCommon carries this value over from the
	 * previous current user.
	 */
	private String user_mobile;
	private String user_nickname;
	private String user_photo;
	private int groupCount;// 加入的部落数

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	public String getUser_mobile() {
		return user_mobile;
	}

	public void setUser_mobile(String user_mobile) {
		this.user_mobile = user_mobile;
	}

	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}

	public String getUser_photo() {
		return user_photo;
	}

	public void setUser_photo(String user_photo) {
		this.user_photo = user_photo;
	}

	public int getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(int groupCount) {
		this.groupCount = groupCount;
	}
}
