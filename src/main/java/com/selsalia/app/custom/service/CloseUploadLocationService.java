/*
 * Declares a started service that offers no binding and implements ThreadCallBack with both
 * callbacks left empty, so any results delivered to it are ignored.
 */
package com.selsalia.app.custom.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.selsalia.app.net.ThreadCallBack;

public class CloseUploadLocationService extends Service implements ThreadCallBack {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCallbackFromThread(String result) {

	}

	@Override
	public void onCallBackFromThread(String resultJson, int requestCode) {

	}

}
