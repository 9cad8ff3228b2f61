package com.easemob.chat;

// Stand-in for the Easemob SDK's conversation: the messages between the logged-in user and one partner,
// oldest first, in one list that stays the same object while the relay adds to it.

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username) {
		this.username = username;
	}

	/** The partner's user id. */
	public String getUserName() {
		return username;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	/** Marks every received message read (kept for the user across logins). */
	public void resetUnreadMsgCount() {
		for (EMMessage message : messages) {
			if (message.unread) {
				message.unread = false;
				EMChatManager.getInstance().markRead(message.msgId);
			}
		}
	}

	/** Adds a message in time order (after those with the same or an earlier time). */
	public void addMessage(EMMessage message) {
		int i = messages.size();
		while (i > 0 && messages.get(i - 1).msgTime > message.msgTime) {
			i--;
		}
		messages.add(i, message);
	}

	/** Deletes a message; the relay's copy is not shown again to this user. */
	public void removeMessage(String msgId) {
		EMMessage message = getMessage(msgId);
		if (message != null) {
			messages.remove(message);
			EMChatManager.getInstance().markDeleted(msgId);
		}
	}

	EMMessage getMessage(String msgId) {
		for (EMMessage message : messages) {
			if (message.msgId.equals(msgId)) {
				return message;
			}
		}
		return null;
	}
}
