/*
 * Holds the openid and access token of a QQ login.
 */
package com.app.sister.bean.user;

/**
 * QQ登录返回的信息，字段名按QQ SDK返回的JSON
 */
public class TencentQQUser {
	private String openid;
	private String access_token;

	public String getOpenid() {
		return openid;
	}

	public String getAccess_token() {
		return access_token;
	}
}
