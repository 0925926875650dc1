/*
 * Holds one chat contact as four plain string fields, each with a getter and setter; nothing
 * checks or derives a value, so every field stays null until it is set.
 */
package com.selsalia.app.custom.huanxin.chatuidemo.domain;

/**
 * 聊天联系人：环信用户名、昵称、通讯录分组首字母、头像
 */
public class User {
	private String username;
	private String nick;
	private String header;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
