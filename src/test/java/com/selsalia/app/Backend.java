package com.selsalia.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selsalia.app.net.BaseRequest;
import com.selsalia.app.net.DefaultThreadPool;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Test helper: the backend stand-in, one per class loader, with fresh seed state for each test. */
public final class Backend {
	private static BackendServer server;

	private Backend() {
	}

	/** Starts the stand-in on an ephemeral port if needed, resets its state and points the app at it. */
	public static synchronized BackendServer start() {
		settle();
		if (server == null) {
			server = BackendServer.start(0);
		}
		server.reset();
		BaseRequest.serverUrl = server.getUrl();
		return server;
	}

	/** Waits until no request of an earlier test is on its way and its reply ran. */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) DefaultThreadPool.getInstance().getPool();
		idleUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (replies are posted to it from a pool thread) until done or the timeout. */
	public static void idleUntil(BooleanSupplier done, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean() || System.currentTimeMillis() > end) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
