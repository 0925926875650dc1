package com.selsalia.app.shop;

import static com.selsalia.app.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.selsalia.app.Backend;
import com.selsalia.app.base.YBaseAdapter;
import com.selsalia.app.common.Constants;
import com.selsalia.app.custom.R;
import com.selsalia.app.custom.activity.UserLoginActivity;
import com.selsalia.app.custom.activity.diancaneditActivity;
import com.selsalia.app.bean.GoodsAppInfo;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** Test helper for the shop, booking and order jobs: log in, open screens, read them. */
final class Shop {
	private Shop() {
	}

	/** Fresh stand-in state, an empty cart, and user 13800000001 logged in through the login screen. */
	static BackendServer login() {
		BackendServer server = Backend.start();
		Constants.GoodsApp.clear();
		UserLoginActivity l = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) l.findViewById(R.id.login_phone_input_et)).setText("13800000001");
		((EditText) l.findViewById(R.id.login_password_input_et)).setText("123456");
		l.findViewById(R.id.login_button).performClick();
		Backend.idleUntil(l::isFinishing, 10000);
		while (next(l) != null) {
			// the main tabs that the login opened
		}
		ShadowToast.reset();
		return server;
	}

	/** A dish as UProducts/lists gives it. */
	static GoodsAppInfo dish(String id, double price) {
		return new Gson().fromJson("{\"id\":\"" + id + "\",\"type\":\"1\",\"price_now\":" + price + "}", GoodsAppInfo.class);
	}

	/** Orders a dish of a shop through the order screen; returns the payment screen's intent. */
	static Intent makeOrder(int shopId, String dishId) {
		Constants.GoodsApp.add(dish(dishId, 1));
		diancaneditActivity e = open(diancaneditActivity.class, "shipId", shopId, "name", "");
		e.findViewById(R.id.tijiao_tv).performClick();
		Intent[] pay = new Intent[1];
		idle(() -> (pay[0] = next(e)) != null);
		return pay[0];
	}

	/** Starts a screen with extras given as name, value pairs. */
	static <T extends Activity> T open(Class<T> c, Object... extras) {
		return Robolectric.buildActivity(c, intent(c, extras)).setup().get();
	}

	/** Starts the screen that an intent names, as the app started it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) {
		try {
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The activity a screen started last (null if none), as started. */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static void idle(BooleanSupplier done) {
		Backend.idleUntil(done, 10000);
	}

	/** How many items a list shows (a YBaseAdapter's "empty" row not counted). */
	static int size(ListView lv) {
		ListAdapter a = rows(lv);
		return a == null ? 0 : a instanceof YBaseAdapter ? ((YBaseAdapter) a).getSize() : a.getCount();
	}
}
