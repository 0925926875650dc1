/*
 * Runs AsyncHttpPost on DefaultThreadPool with a recording callback, then waits until the reply
 * arrives. The result code passed in must come back unchanged, on the main looper. A second case
 * points BaseRequest.serverUrl at a closed local port and expects an empty string, with the code
 * still delivered.
 */
package com.selsalia.app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.selsalia.app.Backend;
import com.selsalia.app.utils.RequestParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A request goes to the configured server and its reply comes back on the main looper with its code. */
@RunWith(RobolectricTestRunner.class)
public class AsyncHttpPostTest {

	/**
	 * Records only the two-argument callback and ignores the one-argument one. json stays null
	 * until the callback fires, and post() waits on exactly that.
	 */
	static class Reply implements ThreadCallBack {
		String json;
		int code;
		boolean onMain;

		@Override
		public void onCallBackFromThread(String result, int resultCode) {
			json = result;
			code = resultCode;
			// Checked when the callback runs, so it shows whether the reply was posted back to the
			// main thread rather than delivered on the pool thread.
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		@Override
		public void onCallbackFromThread(String str) {
		}
	}

	/**
	 * Sends a single flag=1 parameter, then waits up to 10000 ms for json to be set. If it never
	 * is, the Reply comes back with json still null and the asserts that follow fail.
	 */
	private Reply post(String url, int code) {
		Reply reply = new Reply();
		List<RequestParameter> parameter = new ArrayList<RequestParameter>();
		parameter.add(new RequestParameter("flag", "1"));
		DefaultThreadPool.getInstance().execute(new AsyncHttpPost(reply, url, parameter, false, "", false, 5000, 5000, code));
		Backend.idleUntil(() -> reply.json != null, 10000);
		return reply;
	}

	@Test
	public void replyReachesTheCallbackOnTheMainLooperWithItsCode() {
		Backend.start();
		// The URL names a different host, yet a status-1 reply is expected, because the request
		// goes to the server that Backend.start set up.
		Reply reply = post("http://203.0.113.10:808/index.php/Home/Version/index", 7);
		assertEquals(7, reply.code);
		assertTrue(reply.onMain);
		assertTrue(reply.json, reply.json.contains("\"status\":1"));
	}

	@Test
	public void unreachableServerGivesAnEmptyResult() {
		Backend.start();
		// Port 1 on loopback refuses the connection. The failure arrives as an empty string, not
		// null, which also ends the wait in post(), and code 3 is still delivered.
		BaseRequest.serverUrl = "http://127.0.0.1:1";
		Reply reply = post("http://203.0.113.1:808/index.php/Home/Version/index", 3);
		assertEquals("", reply.json);
		assertEquals(3, reply.code);
	}
}
