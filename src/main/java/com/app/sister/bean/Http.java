/*
 * Carries one network result: response body, status code, message and a last-page flag that stays
 * false unless the four-argument constructor sets it.
 */
package com.app.sister.bean;

/**
 * 一次网络请求的结果，由HttpHelper交给监听器
 */
public class Http {
	public String data;// 返回数据
	public int code;// 返回码
	public String msg;// 返回信息
	public boolean islast;// 是否最后一页

	public Http(String data, int code, String msg) {
		this.data = data;
		this.code = code;
		this.msg = msg;
	}

	public Http(String data, int code, String msg, boolean islast) {
		this(data, code, msg);
		this.islast = islast;
	}
}
