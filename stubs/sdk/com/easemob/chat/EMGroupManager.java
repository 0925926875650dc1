// Stand-in for the Easemob chat SDK 2.x group manager (com.easemob.chat.EMGroupManager). Nothing in the app
// creates a chat group, so there are none to load or fetch.
package com.easemob.chat;

public class EMGroupManager {
	private static final EMGroupManager INSTANCE = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void loadAllGroups() {
	}

	public void getGroupsFromServer() {
	}
}
