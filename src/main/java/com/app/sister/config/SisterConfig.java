/*
 * Fixed addresses and application ids used elsewhere in the app, all compile-time constants.
 */
package com.app.sister.config;

public class SisterConfig {
	public static final String AUTOURL = "http://h5.app-host.example/";
	public static final String WEBAPIURL = "http://api.app-host.example/api/";
	public static final String WECHAT_APPID = "YOUR_WECHAT_APPID";
	public static final String TENCENT_APPID = "YOUR_TENCENT_APPID";
}
