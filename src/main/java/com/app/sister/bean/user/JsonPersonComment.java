/*
 * One comment the user posted on a topic or knowledge article. Unlike JsonPersonCare, the type
 * here is text, "0" or "1". Floor is the comment's position, which
 * SisterCommon.getPageIndexByFloor can turn into a page and a row.
 */
package com.app.sister.bean.user;

/**
 * 我回应的评论
 */
public class JsonPersonComment {
	private String CommentID;
	private String RelationID;// 话题或知识的ID
	private String CommentType;// "0"话题 "1"知识
	private String RelationTitle;// 话题或知识的标题
	private String Content;// 我的评论内容
	private String CreatedDate;
	private int Floor;// 楼层
	private String IsDeleted;// "1"已删除

	public String getCommentID() {
		return CommentID;
	}

	public String getRelationID() {
		return RelationID;
	}

	public String getCommentType() {
		return CommentType;
	}

	public String getRelationTitle() {
		return RelationTitle;
	}

	public String getContent() {
		return Content;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public int getFloor() {
		return Floor;
	}

	public String getIsDeleted() {
		return IsDeleted;
	}
}
