/*
 * One item the user follows, a topic or a knowledge article as CollectionType says (0 topic, 1
 * knowledge). CollectionID names the follow record for deletion, while RelationID opens the item.
 * IsDeleted is text, so "1" must be compared as a string.
 */
package com.app.sister.bean.user;

/**
 * 我关心的话题/知识
 */
public class JsonPersonCare {
	private String CollectionID;// 删除用
	private String RelationID;// 话题或知识的ID
	private int CollectionType;// 0话题 1知识
	private String RelationTitle;
	private String TitleIcon;
	private String CreatedDate;
	private int CareCount;
	private int CommentCount;
	private String IsDeleted;// "1"已删除

	public String getCollectionID() {
		return CollectionID;
	}

	public String getRelationID() {
		return RelationID;
	}

	public int getCollectionType() {
		return CollectionType;
	}

	public String getRelationTitle() {
		return RelationTitle;
	}

	public String getTitleIcon() {
		return TitleIcon;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public int getCareCount() {
		return CareCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}
}
