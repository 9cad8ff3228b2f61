package com.aliyun.mbaas.oss.model;

// Stand-in for the Aliyun OSS mBaaS SDK's storage reply: HTTP status, message, request id header, host
// and the reply body as text.

public class OSSResponseInfo {

	private final int code;
	private final String message;
	private final String requestId;
	private final String hostId;
	private final String responseInfoDom;

	public OSSResponseInfo(int code, String message, String requestId, String hostId, String responseInfoDom) {
		this.code = code;
		this.message = message;
		this.requestId = requestId;
		this.hostId = hostId;
		this.responseInfoDom = responseInfoDom;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getHostId() {
		return hostId;
	}

	public String getResponseInfoDom() {
		return responseInfoDom;
	}
}
