package com.aliyun.mbaas.oss.callback;

// Stand-in for the Aliyun OSS mBaaS SDK's upload callback (called on the upload's worker thread).

import com.aliyun.mbaas.oss.model.OSSException;

public interface SaveCallback {

	void onSuccess(String objectKey);

	void onProgress(String objectKey, int current, int total);

	void onFailure(String objectKey, OSSException ossException);
}
