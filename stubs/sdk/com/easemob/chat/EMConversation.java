// Stand-in for the Easemob chat SDK 2.x conversation (com.easemob.chat.EMConversation): the messages the
// logged-in account exchanged with one user, oldest first, held by the chat stand-in.
package com.easemob.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMConversation {
	private final String userName;
	final List<EMMessage> messages = new CopyOnWriteArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}
}
