// Stand-in for the Easemob chat SDK 2.x background service (com.easemob.chat.EMChatService). The chat
// stand-in needs no connection of its own, so the service only runs.
package com.easemob.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EMChatService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
