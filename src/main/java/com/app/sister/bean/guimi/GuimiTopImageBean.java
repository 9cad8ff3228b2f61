/*
 * Describes one banner: its image, the title and image used when sharing, and how a tap is
 * handled. VisitType picks the target and decides whether Content holds a link or an ID. Being
 * Serializable lets the whole object travel as an Intent extra.
 */
package com.app.sister.bean.guimi;

import java.io.Serializable;

/**
 * 横幅广告，整个对象作为Intent的Serializable参数"play"传递
 */
public class GuimiTopImageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ImageUrl;// 图片地址
	private String RelationID;// 点击记录用
	private int VisitType;// 3话题 4部落 5外部链接 6知识 其它网页
	private String Content;// 按VisitType为链接或ID
	private String Title;// 分享标题
	private String ShareImg;// 分享图片

	public String getImageUrl() {
		return ImageUrl;
	}

	public String getRelationID() {
		return RelationID;
	}

	public int getVisitType() {
		return VisitType;
	}

	public String getContent() {
		return Content;
	}

	public String getTitle() {
		return Title;
	}

	public String getShareImg() {
		return ShareImg;
	}
}
