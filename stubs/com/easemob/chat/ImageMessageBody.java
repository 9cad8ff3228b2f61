package com.easemob.chat;

// Stand-in for the Easemob SDK's image body: the local file (sent pictures, or the cached copy of one's own
// pictures fetched from the relay) and the URL where the replacement server serves it.

import java.io.File;

public class ImageMessageBody extends MessageBody {

	String localUrl;
	String remoteUrl;

	public ImageMessageBody(File localFile) {
		this.localUrl = localFile.getPath();
	}

	ImageMessageBody(String localUrl, String remoteUrl) {
		this.localUrl = localUrl;
		this.remoteUrl = remoteUrl;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}
}
