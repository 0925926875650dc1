// Stand-in for the Easemob chat SDK 2.x chat manager (com.easemob.chat.EMChatManager), the chat/sign-in
// service. It holds, in memory for the life of the process: the accounts (createAccountOnServer makes one),
// the logged-in account (login succeeds for a held account with its password, else fails) and the
// conversations (a text sent from A to B lands in A's conversation with B and in B's with A).
// Callbacks arrive on the main thread. disconnect(error) is how a run stands for a lost connection.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
	static final int ERROR_USER_EXISTS = -1015;
	static final int ERROR_INVALID_ACCOUNT = -1;
	static final int ERROR_LOGIN = -1005;
	static final int ERROR_NOT_LOGGED_IN = -1003;

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			throw new EaseMobException(ERROR_INVALID_ACCOUNT, "username and password are required");
		}
		if (accounts.containsKey(username)) {
			throw new EaseMobException(ERROR_USER_EXISTS, "user already exists: " + username);
		}
		accounts.put(username, password);
	}

	public void login(String username, String password, final EMCallBack callback) {
		boolean ok;
		synchronized (this) {
			ok = username != null && password != null && password.equals(accounts.get(username));
			if (ok) {
				currentUser = username;
			}
		}
		if (!ok) {
			main().post(() -> callback.onError(ERROR_LOGIN, "invalid username or password"));
			return;
		}
		main().post(() -> {
			callback.onSuccess();
			for (EMConnectionListener l : connectionListeners) {
				l.onConnected();
			}
		});
	}

	public void logout() {
		currentUser = null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** The connection of the logged-in account is lost: listeners hear onDisconnected(error). */
	public void disconnect(final int error) {
		main().post(() -> {
			for (EMConnectionListener l : connectionListeners) {
				l.onDisconnected(error);
			}
		});
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public void loadAllConversations() {
		// conversations are held in memory already
	}

	/** The logged-in account's conversation with user (created empty on first use). */
	public synchronized EMConversation getConversation(String user) {
		return conversationOf(currentUser == null ? "" : currentUser, user);
	}

	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		final String from = currentUser;
		if (from == null) {
			main().post(() -> callback.onError(ERROR_NOT_LOGGED_IN, "not logged in"));
			return;
		}
		message.from = from;
		message.msgTime = System.currentTimeMillis();
		synchronized (this) {
			conversationOf(from, message.getTo()).messages.add(message);
			if (!from.equals(message.getTo())) {
				conversationOf(message.getTo(), from).messages.add(message);
			}
		}
		main().post(callback::onSuccess);
	}

	private static Handler main() {
		return new Handler(Looper.getMainLooper());
	}

	private EMConversation conversationOf(String owner, String peer) {
		Map<String, EMConversation> byPeer = conversations.get(owner);
		if (byPeer == null) {
			byPeer = new HashMap<String, EMConversation>();
			conversations.put(owner, byPeer);
		}
		EMConversation conversation = byPeer.get(peer);
		if (conversation == null) {
			conversation = new EMConversation(peer);
			byPeer.put(peer, conversation);
		}
		return conversation;
	}
}
