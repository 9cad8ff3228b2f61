/*
 * Runs a one-to-one chat over the Easemob conversation keyed by the peer's id. initView reads the
 * intent extras and wires the send and picture buttons. initData, after checking that a user is
 * logged in, binds ChatAdapter to the conversation's live message list. Sending is deferred:
 * addMessage only appends a message in CREATE state and notifies the adapter, and the observer
 * registered in initData then sends every outgoing CREATE message. Each send callback, whether it
 * succeeds or fails, hops to the UI thread and calls refreshMessages, which reloads conversations,
 * clears the unread count and scrolls to the end.
 */
package com.app.sister.activity.guimi;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.app.sister.R;
import com.app.sister.SisterApplication;
import com.app.sister.activity.BaseActivity;
import com.app.sister.adapter.guimi.ChatAdapter;
import com.app.sister.util.StringUtil;
import com.app.sister.util.TakePictureUtil;
import com.app.sister.util.ToastUtil;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.MessageBody;
import com.easemob.chat.TextMessageBody;

import java.io.File;
import java.util.List;

/**
 * 私信聊天：和extra "id"的用户对话（"name"为标题，"photo"为对方头像）
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

	/** 正在播放的语音消息id，由VoicePlayClickListener设置 */
	public String playMsgId;

	private String toUserId;
	private String toUserPhoto;

	private ListView listView_chat;
	private EditText editText_chat;

	private EMConversation conversation;
	/** 会话里的消息列表（同一个对象，收到的新消息也加在里面） */
	private List<EMMessage> messageList;
	private ChatAdapter chatAdapter;

	@Override
	protected void initView() {
		addContent(R.layout.activity_chat);
		toUserId = getIntent().getStringExtra("id");
		toUserPhoto = getIntent().getStringExtra("photo");
		setTitleText(getIntent().getStringExtra("name"));
		setLeftDefault();
		setRight2Miss();

		listView_chat = (ListView) findViewById(R.id.listView_chat);
		editText_chat = (EditText) findViewById(R.id.editText_chat);
		findViewById(R.id.button_chat_send).setOnClickListener(this);
		findViewById(R.id.button_chat_picture).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 未登录时先去登录
		if (SisterApplication.getInstance().currUser == null) {
			// conversation and chatAdapter stay null on this path, so the rest of initData must
			// not run.
			goLoginBack();
			finish();
			return;
		}
		conversation = EMChatManager.getInstance().getConversation(toUserId);
		messageList = conversation.getAllMessages();
		chatAdapter = new ChatAdapter(messageList, this,
				SisterApplication.getInstance().currUser.getUser_photo(), toUserPhoto, conversation);
		// 新建的消息和点了"重发"的消息状态为CREATE，列表刷新时发送出去
		chatAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				sendCreatedMessages();
			}
		});
		listView_chat.setAdapter(chatAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// conversation is null when initData returned early for a logged-out user, so the refresh
		// is skipped for that finishing instance.
		if (conversation != null) {
			refreshMessages();
		}
	}

	/** 从聊天服务器取新消息，标记已读并滚到最后 */
	private void refreshMessages() {
		EMChatManager.getInstance().loadAllConversations();
		conversation.resetUnreadMsgCount();
		// Like every notifyDataSetChanged here, this also fires the observer, so each refresh
		// starts a new scan for CREATE messages.
		chatAdapter.notifyDataSetChanged();
		// Scrolls to the last row, whose index is count - 1.
		listView_chat.setSelection(chatAdapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_chat_send:
			String content = editText_chat.getText().toString();
			// Input made only of spaces is rejected with a toast, and the typed text is kept.
			if (StringUtil.isAllSpace(content)) {
				ToastUtil.showShotToast(getString(R.string.chat_content_empty));
				return;
			}
			// The input box is cleared only when the message was queued; if the chat server is not
			// connected, the typed text stays.
			if (addMessage(EMMessage.Type.TXT, new TextMessageBody(content))) {
				editText_chat.setText("");
			}
			break;
		case R.id.button_chat_picture:
			TakePictureUtil.pickPicture(this);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = TakePictureUtil.getPicture(this, requestCode, resultCode, data, false);
		// Only a non-empty path goes on to compression and sending.
		if (path != null && path.length() > 0) {
			// 压缩后的副本，读不出图片时为null
			path = TakePictureUtil.saveCompressionImage(path, false,
					getExternalFilesDir(Environment.DIRECTORY_DCIM).getPath());
			if (path != null) {
				addMessage(EMMessage.Type.IMAGE, new ImageMessageBody(new File(path)));
			}
		}
	}

	/** 新消息加入会话，刷新列表时发送 */
	private boolean addMessage(EMMessage.Type type, MessageBody body) {
		// 聊天服务器还没登录好时消息没有发送人
		if (EMChatManager.getInstance().getCurrentUser() == null) {
			ToastUtil.showShotToast(getString(R.string.chat_not_connected));
			return false;
		}
		// createSendMessage gives an outgoing message, which sendCreatedMessages picks out by
		// direct SEND and status CREATE.
		EMMessage message = EMMessage.createSendMessage(type);
		message.setReceipt(toUserId);
		message.addBody(body);
		// Adding to the conversation also adds to messageList, and the notify that follows
		// triggers the send observer.
		conversation.addMessage(message);
		chatAdapter.notifyDataSetChanged();
		listView_chat.setSelection(chatAdapter.getCount() - 1);
		return true;
	}

	/** 发送自己的状态为CREATE的消息，发完后刷新（对方的新消息也一起取回） */
	private void sendCreatedMessages() {
		// Walks the whole conversation every time, so messages put back to CREATE by a resend are
		// picked up along with new ones.
		for (EMMessage message : messageList) {
			if (message.status == EMMessage.Status.CREATE && message.direct == EMMessage.Direct.SEND) {
				EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
					@Override
					public void onSuccess() {
						// The callback may run off the UI thread, so the list is refreshed through
						// runOnUiThread.
						refreshOnUiThread();
					}

					@Override
					public void onError(int code, String message) {
						// A failed send also refreshes, so the row can show its new status.
						refreshOnUiThread();
					}

					@Override
					public void onProgress(int progress, String status) {
					}
				});
			}
		}
	}

	private void refreshOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skipped once the activity is finishing, because a late send callback can arrive
				// after the user has left.
				if (!isFinishing()) {
					refreshMessages();
				}
			}
		});
	}
}
