/*
 * Data for the personal center home page: nickname, photo, brother status and brother sex, where 1
 * means yes and male, and the count of unread system messages.
 */
package com.app.sister.bean.user;

/**
 * 个人中心首页信息
 */
public class JsonUserCenterHome {
	private String NickName;
	private String Photo;
	private int IsBrother;// 1是师兄
	private int BrotherSex;// 1男
	private int UnReadCount;// 未读系统消息数

	public String getNickName() {
		return NickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public int getIsBrother() {
		return IsBrother;
	}

	public int getBrotherSex() {
		return BrotherSex;
	}

	public int getUnReadCount() {
		return UnReadCount;
	}
}
