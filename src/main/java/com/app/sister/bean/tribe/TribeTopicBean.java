/*
 * One topic inside a tribe with its author's nickname, photo, sex and brother flag. Comments come
 * both as CommentCount and as the text field CommentCountDec. GroupInfo names the date group, and
 * IsFirst is 1 on the first topic of each group.
 */
package com.app.sister.bean.tribe;

/**
 * 部落里的话题
 */
public class TribeTopicBean {
	private String TopicID;
	private String Title;
	private String Content;
	private String NickName;
	private String Photo;
	private String CreatedDate;
	private String GroupInfo;// 分组（日期）信息
	private String CommentCountDec;
	private int CommentCount;
	private int IsBrother;
	private int Sex;
	private int IsFirst;// 1分组第一条

	public String getTopicID() {
		return TopicID;
	}

	public String getTitle() {
		return Title;
	}

	public String getContent() {
		return Content;
	}

	public String getNickName() {
		return NickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getGroupInfo() {
		return GroupInfo;
	}

	public String getCommentCountDec() {
		return CommentCountDec;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public int getIsBrother() {
		return IsBrother;
	}

	public int getSex() {
		return Sex;
	}

	public int getIsFirst() {
		return IsFirst;
	}
}
