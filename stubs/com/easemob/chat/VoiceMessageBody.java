package com.easemob.chat;

// Stand-in for the Easemob SDK's voice body: a voice file's URL and its length in seconds (the relay carries
// no length, so messages fetched from it have 0).

public class VoiceMessageBody extends MessageBody {

	private final String remoteUrl;
	private final int length;

	VoiceMessageBody(String remoteUrl, int length) {
		this.remoteUrl = remoteUrl;
		this.length = length;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public int getLength() {
		return length;
	}
}
