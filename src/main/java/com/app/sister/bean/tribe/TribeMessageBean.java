/*
 * Holds one record with reply context (ParentFloor, ParentContent, ParentCommentId, Floor), a
 * title and text, the sender's nickname and photo, and a comment count, as mutable fields behind
 * plain getters and setters with no checks.
 */
package com.app.sister.bean.tribe;

public class TribeMessageBean {

	private String RelationID;
	
	private int ParentFloor;//被评论楼层

	private String ParentContent;

	private String ParentCommentId;

	private int Floor;

	private String Title;

	private String Content;

	private String NickName;

	private String Photo;

	/**
	 * An int count set directly; nothing here derives it from other data.
	 */
	private int CommentCount;

	/**
	 * An int flag that reads 0 until setIsRead is called; the class gives no meaning to any value.
	 */
	private int IsRead;
	public int getIsRead() {
		return IsRead;
	}
	public void setIsRead(int isRead) {
		IsRead = isRead;
	}

	/**
	 * A String, not a java.text.DateFormat; it holds whatever date text the caller sets, and
	 * nothing here formats it.
	 */
	private String DateFormat;
	public String getDateFormat() {
		return DateFormat;
	}
	public void setDateFormat(String dateFormat) {
		DateFormat = dateFormat;
	}

	public String getRelationID() {
		return RelationID;
	}

	public void setRelationID(String relationID) {
		RelationID = relationID;
	}

	public int getParentFloor() {
		return ParentFloor;
	}

	public void setParentFloor(int parentFloor) {
		ParentFloor = parentFloor;
	}

	public String getParentContent() {
		return ParentContent;
	}

	public void setParentContent(String parentContent) {
		ParentContent = parentContent;
	}

	public String getParentCommentId() {
		return ParentCommentId;
	}

	public void setParentCommentId(String parentCommentId) {
		ParentCommentId = parentCommentId;
	}

	public int getFloor() {
		return Floor;
	}

	public void setFloor(int floor) {
		Floor = floor;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(int commentCount) {
		CommentCount = commentCount;
	}

}
