package com.selsalia.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's one settings file, "user_info", whatever name a caller gives ("config" or none), so
 * that it is the file SharePreferencesUtil's "user_info" callers (login, auto-login) read: plain
 * values (account, password...), and Serializable objects (the user under user_info1, the chosen
 * city under selcter_city, the city list under last_city) kept as Base64 of their Java serialization.
 */
public class PreferencesUtils {
	private static final String NAME = "user_info";
	private SharedPreferences preferences;

	public PreferencesUtils(Context context) {
		this(context, NAME);
	}

	public PreferencesUtils(Context context, String name) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	/**
	 * Stores a Serializable object (a null removes the key).
	 */
	public void putObject(String key, Object object) {
		if (object == null) {
			preferences.edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP))
					.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The object stored under key, or null when there is none or it no longer reads.
	 */
	public Object getObject(String key) {
		String text = preferences.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text,
					Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
