package com.selsalia.app.social;

import static com.selsalia.app.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsalia.app.Backend;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.UserLoginActivity;
import com.selsalia.app.net.DefaultThreadPool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Test helper for the message, meetup, friend and personal jobs: log in, open screens, read and press them. */
final class Social {
	private Social() {
	}

	/** Logs in through the login screen; the screen it opens next (the main tabs) is returned, not started. */
	static Intent login(String phone, String password) {
		UserLoginActivity l = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		type(l, R.id.login_phone_input_et, phone);
		type(l, R.id.login_password_input_et, password);
		l.findViewById(R.id.login_button).performClick();
		idle(l::isFinishing);
		return next();
	}

	/** Fresh stand-in state and user 1 (小明) logged in. */
	static void start() {
		Backend.start();
		login("13800000001", "123456");
	}

	/** Starts a screen with extras given as name, value pairs (String, Integer or Boolean). */
	static <T extends Activity> T open(Class<T> c, Object... extras) {
		return open(intent(c, extras));
	}

	/** Starts the screen that an intent names, as the app started it, and lets its first replies arrive. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) {
		try {
			T a = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity started last by any screen (null if none). */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle(BooleanSupplier done) {
		Backend.idleUntil(done, 10000);
	}

	/** Lets the replies in flight arrive, and the requests they make: no request has run for 50 ms. */
	static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) DefaultThreadPool.getInstance().getPool();
		long[] quiet = { System.currentTimeMillis() };
		idle(() -> {
			if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
				quiet[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - quiet[0] > 50;
		});
	}

	/** Clicks a view and waits until a toast or the given condition shows the reply. */
	static void press(View v) {
		ShadowToast.reset();
		v.performClick();
		idle(() -> ShadowToast.getLatestToast() != null);
	}

	/** Presses a button of the dialog shown last. */
	static void dialog(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		settle();
	}

	/** The row count of the list with this id, an empty-list row not counted. */
	static int count(Activity a, int id) {
		ListAdapter r = rows((ListView) a.findViewById(id));
		return r.getCount() > 0 && r.getItem(0) == null ? 0 : r.getCount();
	}
}
