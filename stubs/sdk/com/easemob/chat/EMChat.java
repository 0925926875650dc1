// Stand-in for the Easemob chat SDK 2.x entry point (com.easemob.chat.EMChat). The chat stand-in keeps its
// accounts, contacts and conversations in memory, so init has nothing to set up.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}
}
