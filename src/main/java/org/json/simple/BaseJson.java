package org.json.simple;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * Turns JSON text into the type of a TypeToken with Gson; JSON keys fill the fields of the same
 * name. Bitmap fields (imgInfo) never come from JSON and are skipped.
 */
public class BaseJson {
	private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
		@Override
		public boolean shouldSkipField(FieldAttributes f) {
			return false;
		}

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			return clazz == Bitmap.class;
		}
	}).create();

	public static <T> T parser(TypeToken<T> typeToken, String json) {
		return GSON.fromJson(json, typeToken.getType());
	}
}
