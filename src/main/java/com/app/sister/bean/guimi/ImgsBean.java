/*
 * One topic image. ImgContent and ImgExt describe the image as the server knows it, while
 * LocalImageContent keeps a path used only on the client. Serializable lets lists of it be passed
 * as Intent extras.
 */
package com.app.sister.bean.guimi;

import java.io.Serializable;

/**
 * 话题图片，列表作为Serializable参数"imgs"传递
 */
public class ImgsBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ImgContent;// 图片地址
	private String ImgExt;// 扩展名
	private String LocalImageContent;// 本地图片路径（客户端用）

	public String getImgContent() {
		return ImgContent;
	}

	public void setImgContent(String imgContent) {
		ImgContent = imgContent;
	}

	public void setImgExt(String imgExt) {
		ImgExt = imgExt;
	}

	public String getLocalImageContent() {
		return LocalImageContent;
	}

	public void setLocalImageContent(String localImageContent) {
		LocalImageContent = localImageContent;
	}
}
