package com.aliyun.mbaas.oss.model;

// Stand-in for the Aliyun OSS mBaaS SDK's upload error: OSS_EXCEPTION when the storage server refused the
// object (with its reply), LOCAL_EXCEPTION when the file or the connection failed.

public class OSSException extends Exception {

	public enum ExceptionType {
		OSS_EXCEPTION, LOCAL_EXCEPTION
	}

	private final ExceptionType exceptionType;
	private final String objectKey;
	private final OSSResponseInfo ossRespInfo;

	public OSSException(String objectKey, OSSResponseInfo ossRespInfo) {
		super(ossRespInfo.getCode() + " " + ossRespInfo.getMessage());
		this.exceptionType = ExceptionType.OSS_EXCEPTION;
		this.objectKey = objectKey;
		this.ossRespInfo = ossRespInfo;
	}

	public OSSException(String objectKey, Exception cause) {
		super(cause);
		this.exceptionType = ExceptionType.LOCAL_EXCEPTION;
		this.objectKey = objectKey;
		this.ossRespInfo = null;
	}

	public ExceptionType getExceptionType() {
		return exceptionType;
	}

	public String getObjectKey() {
		return objectKey;
	}

	public OSSResponseInfo getOssRespInfo() {
		return ossRespInfo;
	}
}
