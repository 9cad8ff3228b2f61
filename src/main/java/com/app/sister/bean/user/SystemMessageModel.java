/*
 * One system message with ID, content and creation date; SystemMessageAdapter shows the date and
 * content.
 */
package com.app.sister.bean.user;

/**
 * 系统消息
 */
public class SystemMessageModel {
	private String MessageID;
	private String Content;
	private String CreatedDate;

	public String getMessageID() {
		return MessageID;
	}

	public String getContent() {
		return Content;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}
}
