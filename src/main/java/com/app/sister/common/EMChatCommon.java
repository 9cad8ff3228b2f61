/*
 * Thin wrappers over the chat SDK's manager singleton for logging in, listing conversations and
 * deleting a message. The conversation list is rebuilt on every call: all conversations are
 * loaded, empty ones dropped, the rest sorted newest first by the time of their last message and
 * wrapped in EMConversationModel.
 */
package com.app.sister.common;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.sister.chat.EMConversationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 环信聊天公共方法
 */
public class EMChatCommon {

	/** 登录聊天服务器 */
	public static void emLogin(String user, String pwd, EMCallBack callBack) {
		EMChatManager.getInstance().login(user, pwd, callBack);
	}

	/**
	 * 取有消息的会话，最近聊天的在前。先从聊天服务器取新消息。
	 */
	public static List<EMConversationModel> loadConversationsWithRecentChat() {
		EMChatManager.getInstance().loadAllConversations();
		List<EMConversation> conversations = new ArrayList<EMConversation>();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
			// Skipping empty conversations means every conversation handed to the comparator below
			// has a last message to read.
			if (conversation.getAllMessages().size() != 0) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {
			@Override
			public int compare(EMConversation c1, EMConversation c2) {
				long t1 = c1.getLastMessage().getMsgTime();
				long t2 = c2.getLastMessage().getMsgTime();
				// Descending order: times 200 and 100 give -1, so the conversation last active at
				// 200 comes first.
				return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
			}
		});
		List<EMConversationModel> list = new ArrayList<EMConversationModel>();
		for (EMConversation conversation : conversations) {
			list.add(new EMConversationModel(conversation));
		}
		return list;
	}

	/** 删除会话中的一条消息 */
	public static void deleteMessage(EMConversation conversation, String msgId) {
		conversation.removeMessage(msgId);
	}
}
