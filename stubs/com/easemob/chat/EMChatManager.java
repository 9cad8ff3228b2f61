package com.easemob.chat;

// Stand-in for the Easemob SDK's EMChatManager: keeps the logged-in user's conversations and sends and
// fetches messages through the replacement server's chat relay ({sister.api}Chat/SendMessage, Chat/GetMessages).

/*
 * What the stand-in offers (the only members; the app's chat screen uses these):
 *   EMChatManager.getInstance()
 *   void login(String user, String pwd, EMCallBack cb)  any non-empty pair; cb on a worker thread.
 *   void logout(EMCallBack cb)                          forgets the user and the conversations; cb at once.
 *   String getCurrentUser()                             the logged-in user id, null before login completes
 *       (messages made then would have no sender).
 *   void loadAllConversations()                         synchronous: fetches the user's messages from the
 *       relay and adds the new ones to the kept conversations, keyed by the partner's user id. A received
 *       message is unread until its conversation's resetUnreadMsgCount() (call it after each load while
 *       the conversation is on screen).
 *   Hashtable<String, EMConversation> getAllConversations()
 *   EMConversation getConversation(String username)     the kept one, or a new empty one that is then kept.
 *   boolean deleteConversation(String username)
 *   void sendMessage(EMMessage msg, EMCallBack cb)      status INPROGRESS, then (worker thread) an image's
 *       local file is uploaded, the relay stores the message, msgId becomes the relay's MsgId, status
 *       SUCCESS and cb.onSuccess(); or status FAIL and cb.onError(). The caller adds msg to its
 *       conversation itself. A message in any status (e.g. CREATE after "resend") can be sent again.
 *   int getUnreadMsgsCount()                            all conversations' unread messages.
 *   EMConversation: getUserName(), getAllMessages() (a list that stays the same object, oldest first),
 *       getLastMessage(), getUnreadMsgCount(), resetUnreadMsgCount(), addMessage(EMMessage),
 *       removeMessage(String msgId).
 *   EMMessage.createSendMessage(EMMessage.Type.TXT or IMAGE) (from the logged-in user, status CREATE, time
 *       now), setReceipt(String partnerId), addBody(new TextMessageBody(text) or new ImageMessageBody(File));
 *       getters and the public fields status and direct.
 * Read and deleted marks are kept per user in SharedPreferences "emchat_<user>" (needs EMChat.init), and the
 * user's own pictures fetched from the relay are cached in the cache dir.
 */

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.UUID;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	volatile String currentUser;
	private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private Set<String> readIds = new HashSet<String>();
	private Set<String> deletedIds = new HashSet<String>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Failures always use code -1, where Easemob reports its EMError codes, and the password is
	 * never checked against a server.
	 */
	public void login(final String userName, final String password, final EMCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				if (userName == null || userName.length() == 0 || password == null || password.length() == 0) {
					callback.onError(-1, "user name or password is empty");
					return;
				}
				synchronized (EMChatManager.this) {
					if (!userName.equals(currentUser)) {
						conversations.clear();
					}
					currentUser = userName;
					readIds = new HashSet<String>(prefs().getStringSet("read", new HashSet<String>()));
					deletedIds = new HashSet<String>(prefs().getStringSet("deleted", new HashSet<String>()));
				}
				callback.onSuccess();
			}
		}.start();
	}

	public synchronized void logout(EMCallBack callback) {
		currentUser = null;
		conversations.clear();
		callback.onSuccess();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * Holds the manager's lock across a blocking POST to the relay, whereas Easemob's
	 * loadAllConversations reads its local database; a relay or parse error ends the load
	 * silently, keeping whatever it had already added.
	 */
	public synchronized void loadAllConversations() {
		if (currentUser == null) {
			return;
		}
		try {
			JSONObject request = new JSONObject();
			request.put("User", currentUser);
			JSONArray list = new JSONArray(post("Chat/GetMessages", request).get("data").toString());
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				String msgId = item.getString("MsgId");
				if (deletedIds.contains(msgId)) {
					continue;
				}
				EMMessage message = new EMMessage(EMMessage.Type.valueOf(item.getString("Type")));
				message.msgId = msgId;
				message.from = item.getString("From");
				message.to = item.getString("To");
				message.msgTime = item.getLong("MsgTime");
				message.status = EMMessage.Status.SUCCESS;
				message.direct = currentUser.equals(message.from) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
				EMConversation conversation = getConversation(
						message.direct == EMMessage.Direct.SEND ? message.to : message.from);
				if (conversation.getMessage(msgId) != null) {
					continue;
				}
				String content = item.getString("Content");
				if (message.getType() == EMMessage.Type.TXT) {
					message.addBody(new TextMessageBody(content));
				} else if (message.getType() == EMMessage.Type.IMAGE) {
					// 自己发的图片按本地文件显示: 取一份到缓存
					message.addBody(new ImageMessageBody(
							message.direct == EMMessage.Direct.SEND ? cache(content) : null, content));
				} else {
					message.addBody(new VoiceMessageBody(content, 0));
				}
				message.unread = message.direct == EMMessage.Direct.RECEIVE && !readIds.contains(msgId);
				conversation.addMessage(message);
			}
		} catch (IOException e) {
			// 网络不通时保留已有会话
		} catch (JSONException e) {
		}
	}

	public Hashtable<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/**
	 * Easemob deletes the conversation from its local database; here its message ids are saved as
	 * deleted so later loads skip them, and false comes only when no conversation is kept under
	 * that name.
	 */
	public synchronized boolean deleteConversation(String username) {
		EMConversation conversation = conversations.remove(username);
		if (conversation == null) {
			return false;
		}
		for (EMMessage message : conversation.getAllMessages()) {
			deletedIds.add(message.msgId);
		}
		prefs().edit().putStringSet("deleted", new HashSet<String>(deletedIds)).apply();
		return true;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	/**
	 * onProgress is never called, while Easemob reports image upload progress through it; every
	 * failure comes as code -1 with the exception text.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		new Thread() {
			@Override
			public void run() {
				try {
					String content;
					if (message.getType() == EMMessage.Type.IMAGE) {
						ImageMessageBody body = (ImageMessageBody) message.getBody();
						if (body.remoteUrl == null) {
							body.remoteUrl = upload(new File(body.localUrl));
						}
						content = body.remoteUrl;
					} else {
						content = ((TextMessageBody) message.getBody()).getMessage();
					}
					JSONObject request = new JSONObject();
					request.put("From", message.from);
					request.put("To", message.to);
					request.put("Type", message.getType().name());
					request.put("Content", content);
					request.put("MsgTime", message.msgTime);
					JSONObject data = new JSONObject(post("Chat/SendMessage", request).get("data").toString());
					message.msgId = data.getString("MsgId");
					message.status = EMMessage.Status.SUCCESS;
					callback.onSuccess();
				} catch (Exception e) {
					message.status = EMMessage.Status.FAIL;
					callback.onError(-1, e.toString());
				}
			}
		}.start();
	}

	synchronized void markRead(String msgId) {
		readIds.add(msgId);
		prefs().edit().putStringSet("read", new HashSet<String>(readIds)).apply();
	}

	synchronized void markDeleted(String msgId) {
		deletedIds.add(msgId);
		prefs().edit().putStringSet("deleted", new HashSet<String>(deletedIds)).apply();
	}

	private SharedPreferences prefs() {
		return EMChat.getInstance().context.getSharedPreferences("emchat_" + currentUser, Context.MODE_PRIVATE);
	}

	/**
	 * The relay base comes from the sister.api system property; Easemob uses its own servers and
	 * needs no such setting.
	 */
	private static String api() {
		return System.getProperty("sister.api", "http://api.app.example/api/");
	}

	/** The server root: {api} without its trailing "api/". */
	private static String root() {
		return api().substring(0, api().length() - "api/".length());
	}

	private static JSONObject post(String path, JSONObject body) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(api() + path).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(conn.getInputStream(), bytes);
		JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
		if (reply.getInt("code") != 1) {
			throw new IOException(reply.optString("msg"));
		}
		return reply;
	}

	/** Uploads a picture to the server's storage under a new key and returns its URL. */
	private static String upload(File file) throws IOException {
		String name = file.getName();
		String url = root() + "files/chat/" + UUID.randomUUID().toString()
				+ (name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("PUT");
		copy(new FileInputStream(file), conn.getOutputStream());
		if (conn.getResponseCode() / 100 != 2) {
			throw new IOException("upload failed: " + conn.getResponseCode());
		}
		return url;
	}

	/** A local copy of a picture at url, downloaded once into the cache dir. */
	private static String cache(String url) throws IOException {
		File file = new File(EMChat.getInstance().context.getCacheDir(), "chat_" + url.substring(url.lastIndexOf('/') + 1));
		if (!file.exists()) {
			File part = new File(file.getPath() + ".part");
			copy(new URL(url).openStream(), new FileOutputStream(part));
			part.renameTo(file);
		}
		return file.getPath();
	}

	/** Copies in to out and closes both. */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		out.close();
	}
}
