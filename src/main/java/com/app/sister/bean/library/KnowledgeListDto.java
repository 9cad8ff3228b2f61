/*
 * One row of the knowledge list. Date is the text to display, separate from CreatedDate, and
 * IsDayFirst and IsTopicFirst equal 1 on the first item of a day group or topic group, marking
 * where each group begins.
 */
package com.app.sister.bean.library;

/**
 * 知识列表项
 */
public class KnowledgeListDto {
	private String KnowledgeID;
	private String Title;
	private String TitleIcon;
	private String Intro;
	private String Date;// 显示的日期
	private String CreatedDate;
	private String TopicName;
	private int IsDayFirst;// 1当天第一条
	private int IsTopicFirst;// 1主题第一条

	public String getKnowledgeID() {
		return KnowledgeID;
	}

	public String getTitle() {
		return Title;
	}

	public String getTitleIcon() {
		return TitleIcon;
	}

	public String getIntro() {
		return Intro;
	}

	public String getDate() {
		return Date;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public String getTopicName() {
		return TopicName;
	}

	public int getIsDayFirst() {
		return IsDayFirst;
	}

	public int getIsTopicFirst() {
		return IsTopicFirst;
	}
}
