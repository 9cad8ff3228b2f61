package com.easemob;

// Stand-in for the Easemob SDK's result callback (see com.easemob.chat.EMChatManager for which thread calls it).

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
