/*
 * Uploads a local file to a bucket derived from the server address and returns the file's address
 * before the upload finishes.
 */
package com.app.sister.oss;

import android.content.Context;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.aliyun.mbaas.oss.storage.TaskHandler;
import com.app.sister.service.http.HttpParam;

/**
 * OSS 文件上传
 */
public class OSSCommon {

	/** 存储在服务器根地址下的 files/ */
	private OSSBucket bucket;

	public OSSCommon(Context context) {
		// Cuts the length of api/ off the end of HttpParam.ADDRESS before files/ is appended.
		String root = HttpParam.ADDRESS.substring(0, HttpParam.ADDRESS.length() - "api/".length());
		bucket = new OSSBucket(root + "files/");
	}

	/**
	 * 后台上传文件，立即返回文件上传后的访问地址。
	 *
	 * @param localPath 本地文件
	 * @param objectKey 存储名字，如 tribe_image/GUID.jpg
	 * @param fileType  扩展名，如 jpg
	 */
	public String sendData(String localPath, String objectKey, String fileType, TaskHandler handler,
			SaveCallback callback) {
		OSSFile ossFile = new OSSFile(bucket, objectKey);
		// A jpg extension is sent as image/jpeg; any other extension is used as is, so png gives
		// image/png.
		ossFile.setUploadFilePath(localPath, "image/" + ("jpg".equals(fileType) ? "jpeg" : fileType));
		ossFile.uploadInBackground(callback);
		// Returned while the upload may still be running; only the callback reports the outcome.
		return ossFile.getResourceURL();
	}
}
