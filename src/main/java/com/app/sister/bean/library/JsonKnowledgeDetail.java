/*
 * One knowledge article's detail: title and icon, its topic, a web address for the body, favourite
 * and comment counts, whether the user has favourited it (IsCare 1 means yes), and the comments
 * loaded with it.
 */
package com.app.sister.bean.library;

import java.util.List;

/**
 * 知识详情
 */
public class JsonKnowledgeDetail {
	private String KnowledgeID;
	private String Title;
	private String TitleIcon;
	private String TopicName;
	private String CreatedDate;
	private String ShowUrl;// 详情网页地址
	private int CareCount;
	private int CommentCount;
	private int IsCare;// 是否已收藏 0否 1是
	private List<JsonUserComment> LisComment;// 评论列表

	public String getKnowledgeID() {
		return KnowledgeID;
	}

	public String getTitle() {
		return Title;
	}

	public String getTitleIcon() {
		return TitleIcon;
	}

	public String getTopicName() {
		return TopicName;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getShowUrl() {
		return ShowUrl;
	}

	public int getCareCount() {
		return CareCount;
	}

	public int getCommentCount() {
		return CommentCount;
	}

	public int getIsCare() {
		return IsCare;
	}

	public List<JsonUserComment> getLisComment() {
		return LisComment;
	}
}
