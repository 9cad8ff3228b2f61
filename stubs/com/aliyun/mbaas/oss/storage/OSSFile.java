package com.aliyun.mbaas.oss.storage;

// Stand-in for the Aliyun OSS mBaaS SDK's object: uploads a local file with PUT <bucket URL><key> on a
// worker thread, reporting progress per chunk (the last one has current == total), then success or failure.

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.OSSResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OSSFile {

	private final OSSBucket bucket;
	private final String objectKey;
	private String filePath;
	private String contentType;

	public OSSFile(OSSBucket bucket, String objectKey) {
		this.bucket = bucket;
		this.objectKey = objectKey;
	}

	public void setUploadFilePath(String filePath, String contentType) {
		this.filePath = filePath;
		this.contentType = contentType;
	}

	/** The object's public URL (where the storage serves it once uploaded). */
	public String getResourceURL() {
		return bucket.getBaseUrl() + objectKey;
	}

	/**
	 * Returns nothing and cannot be cancelled, unlike the SDK's, which returns a TaskHandler.
	 */
	public void uploadInBackground(final SaveCallback callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					File file = new File(filePath);
					int total = (int) file.length();
					// No signature or Authorization header is sent, whereas the OSS SDK signs each
					// request with its token generator.
					HttpURLConnection conn = (HttpURLConnection) new URL(getResourceURL()).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("PUT");
					conn.setRequestProperty("Content-Type", contentType);
					conn.setFixedLengthStreamingMode(total);
					InputStream in = new FileInputStream(file);
					OutputStream out = conn.getOutputStream();
					byte[] buf = new byte[8192];
					int n;
					int done = 0;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						done += n;
						callback.onProgress(objectKey, done, total);
					}
					in.close();
					out.close();
					int code = conn.getResponseCode();
					if (code / 100 == 2) {
						callback.onSuccess(objectKey);
					} else {
						String body = "";
						InputStream err = conn.getErrorStream();
						if (err != null) {
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							while ((n = err.read(buf)) != -1) {
								bytes.write(buf, 0, n);
							}
							err.close();
							body = bytes.toString("UTF-8");
						}
						callback.onFailure(objectKey, new OSSException(objectKey, new OSSResponseInfo(code,
								conn.getResponseMessage(), conn.getHeaderField("x-oss-request-id"),
								conn.getURL().getHost(), body)));
					}
				} catch (IOException e) {
					callback.onFailure(objectKey, new OSSException(objectKey, e));
				}
			}
		}.start();
	}
}
