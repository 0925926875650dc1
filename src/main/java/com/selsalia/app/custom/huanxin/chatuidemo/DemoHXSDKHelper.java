/*
 * Eager singleton that reports a chat login whenever the chat manager has a current user. It keeps
 * no state of its own.
 */
package com.selsalia.app.custom.huanxin.chatuidemo;

import com.easemob.chat.EMChatManager;

/**
 * 环信帮助类：当前是否已登录聊天服务器
 */
public class DemoHXSDKHelper {
	private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
