/*
 * A hot topic label with its ID, image URL and display name.
 */
package com.app.sister.bean.tribe;

/**
 * 热门话题标签
 */
public class AppUserTopicLabelBean {
	private String ID;
	private String ImgUrl;// 标签图片
	private String LabelName;// 标签名

	public String getID() {
		return ID;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public String getLabelName() {
		return LabelName;
	}
}
