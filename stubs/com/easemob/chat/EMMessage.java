package com.easemob.chat;

// Stand-in for the Easemob SDK's chat message: one text, image or voice message between the logged-in user
// and a partner, either made here to be sent or fetched from the replacement server's chat relay.

import java.util.UUID;

public class EMMessage {

	public enum Type {
		TXT, IMAGE, VOICE
	}

	public enum Status {
		SUCCESS, FAIL, INPROGRESS, CREATE
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public Status status;
	public Direct direct;

	private final Type type;
	private MessageBody body;
	String msgId;
	String from;
	String to;
	long msgTime;
	/** A received message not yet read. */
	boolean unread;

	EMMessage(Type type) {
		this.type = type;
	}

	/** A new message from the logged-in user, status CREATE, stamped now, with a local id until sent. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type);
		message.direct = Direct.SEND;
		message.status = Status.CREATE;
		message.from = EMChatManager.getInstance().currentUser;
		message.msgTime = System.currentTimeMillis();
		message.msgId = UUID.randomUUID().toString();
		return message;
	}

	/** Sets the receiving user (the partner's user id). */
	public void setReceipt(String username) {
		to = username;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public Type getType() {
		return type;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getFrom() {
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
