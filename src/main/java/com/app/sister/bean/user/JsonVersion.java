/*
 * Holds the version number returned by the server, kept as text.
 */
package com.app.sister.bean.user;

/**
 * 版本信息
 */
public class JsonVersion {
	private String VersionNo;// 版本号（整数文本）

	public String getVersionNo() {
		return VersionNo;
	}
}
