/*
 * A comment on a knowledge article with its author's ID, name, photo and sex and whether the
 * author is a brother. Only Content and IsDeleted can be changed after loading; IsDeleted 1 means
 * deleted.
 */
package com.app.sister.bean.library;

/**
 * 知识的评论
 */
public class JsonUserComment {
	private String CommentId;
	private String Content;
	private String CreatedDate;
	private String CreatedUserID;
	private String CreatedUserName;
	private String CreatedUserPhoto;
	private boolean IsBrother;// 是否师兄
	private int IsDeleted;// 1已删除
	private int Sex;

	public String getCommentId() {
		return CommentId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getCreatedUserID() {
		return CreatedUserID;
	}

	public String getCreatedUserName() {
		return CreatedUserName;
	}

	public String getCreatedUserPhoto() {
		return CreatedUserPhoto;
	}

	/**
	 * IsBrother is a boolean here, while other beans carry the same flag as an int.
	 */
	public boolean getIsBrother() {
		return IsBrother;
	}

	public int getIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}

	public int getSex() {
		return Sex;
	}
}
