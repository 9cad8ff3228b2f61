/*
 * Conditions for creating a tribe: tribes already created, the user's score, and the score
 * required for each created count.
 */
package com.app.sister.bean.guimi;

/**
 * 创建部落的条件
 */
public class UserMyTribeInfoBean {
	private int MyGroupCount;// 已创建的部落数
	private int UserScore;// 积分
	private int[] TribeRule;// 按已创建数所需的积分

	public int getMyGroupCount() {
		return MyGroupCount;
	}

	public int getUserScore() {
		return UserScore;
	}

	public int[] getTribeRule() {
		return TribeRule;
	}
}
