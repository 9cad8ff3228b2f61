/*
 * One evaluation a brother received, with the reviewer's nickname and photo, a star level, the
 * text and its date; the class offers getters only.
 */
package com.app.sister.bean.guimi;

/**
 * 师兄收到的一条评价（BrotherBean.EvaluationItems 的元素）
 */
public class AssessBean {
	private String NickName;// 评价人昵称
	private String Photo;// 评价人头像
	private int Level;// 星级
	private String Content;// 评价内容
	private String CreatedDate;// 评价时间

	public String getNickName() {
		return NickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public int getLevel() {
		return Level;
	}

	public String getContent() {
		return Content;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}
}
