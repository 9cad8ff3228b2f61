/*
 * A knowledge base topic with its ID, name and image URL, read-only.
 */
package com.app.sister.bean.library;

/**
 * 知识库主题
 */
public class JsonTopic {
	private String TopicID;
	private String TopicName;
	private String ImgUrl;

	public String getTopicID() {
		return TopicID;
	}

	public String getTopicName() {
		return TopicName;
	}

	public String getImgUrl() {
		return ImgUrl;
	}
}
