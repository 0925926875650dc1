/*
 * Declares two result callbacks for worker threads, one with a result code; it extends
 * Serializable.
 */
package com.selsalia.app.net;

import java.io.Serializable;

/**
 * 异步线程回调
 */

public interface ThreadCallBack extends Serializable{
	public void onCallBackFromThread(String result, int resultCode);

	public void onCallbackFromThread(String str);
}
