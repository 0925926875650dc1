// Stand-in for the Easemob chat SDK 2.x message (com.easemob.chat.EMMessage), text messages only: getBody()
// is the text. The sender and time are set when EMChatManager.sendMessage sends it.
package com.easemob.chat;

public class EMMessage {
	String from;
	private final String to;
	private final String body;
	long msgTime;

	private EMMessage(String body, String to) {
		this.body = body;
		this.to = to;
	}

	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(text, to);
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getBody() {
		return body;
	}

	public long getMsgTime() {
		return msgTime;
	}
}
