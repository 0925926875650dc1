// Stand-in for the Easemob chat SDK 2.x contact manager (com.easemob.chat.EMContactManager): the contacts of
// each account, in memory. addContact makes the two accounts contacts of each other.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds each account's contacts in memory; addContact links both accounts at once, unlike Easemob,
 * which only sends a request the other user must accept.
 */
public class EMContactManager {
	private static final EMContactManager INSTANCE = new EMContactManager();
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public synchronized List<String> getContactUserNames() throws EaseMobException {
		return new ArrayList<String>(contactsOf(loggedIn()));
	}

	public synchronized void addContact(String username, String reason) throws EaseMobException {
		String me = loggedIn();
		contactsOf(me).add(username);
		contactsOf(username).add(me);
	}

	private String loggedIn() throws EaseMobException {
		String me = EMChatManager.getInstance().getCurrentUser();
		if (me == null) {
			throw new EaseMobException(EMChatManager.ERROR_NOT_LOGGED_IN, "not logged in");
		}
		return me;
	}

	private Set<String> contactsOf(String user) {
		Set<String> set = contacts.get(user);
		if (set == null) {
			set = new LinkedHashSet<String>();
			contacts.put(user, set);
		}
		return set;
	}
}
