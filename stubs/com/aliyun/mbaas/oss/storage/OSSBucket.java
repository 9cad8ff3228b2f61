package com.aliyun.mbaas.oss.storage;

// Stand-in for the Aliyun OSS mBaaS SDK's bucket: here the bucket is the replacement server's storage,
// named by its base URL (e.g. http://127.0.0.1:PORT/files/).

public class OSSBucket {

	private final String baseUrl;

	public OSSBucket(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	String getBaseUrl() {
		return baseUrl;
	}
}
