package com.app.sister.service.http;

/**
 * 接口回调，HttpHelper在主线程调用
 */
public interface HttpResponseListener {

	/**
	 * @param data   code为1时是返回的data，否则为整个返回内容
	 * @param code   返回码
	 * @param msg    返回信息
	 * @param islast 是否最后一页
	 * @param id     请求标识
	 */
	void httpResponse(String data, int code, String msg, boolean islast, int id);
}
