// Stand-in for the novoda image loader (com.novoda.imageloader.core.ImageManager), a small working
// replacement: getLoader().load(view) reads the URL from the view's tag (see ImageTagFactory), fetches and
// decodes the image on a background thread (any URL that java.net.URL opens: http, https, file), keeps the
// last few in memory, and sets the bitmap on the view on the main thread if the view still shows that URL.
// A URL that fails leaves the view as it is.
package com.novoda.imageloader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageManager {
	private static final ExecutorService WORKERS = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "image-loader");
		t.setDaemon(true);
		return t;
	});
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
	private final Loader loader = new Loader();

	public ImageManager(Context context) {
	}

	public Loader getLoader() {
		return loader;
	}

	public static class Loader {
		public void load(final ImageView view) {
			if (!(view.getTag() instanceof String)) {
				return;
			}
			final String url = (String) view.getTag();
			Bitmap cached = CACHE.get(url);
			if (cached != null) {
				view.setImageBitmap(cached);
				return;
			}
			final Handler main = new Handler(Looper.getMainLooper());
			WORKERS.execute(() -> {
				final Bitmap bitmap = fetch(url);
				if (bitmap == null) {
					return;
				}
				CACHE.put(url, bitmap);
				main.post(() -> {
					if (url.equals(view.getTag())) {
						view.setImageBitmap(bitmap);
					}
				});
			});
		}

		private static Bitmap fetch(String url) {
			try {
				URLConnection connection = new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				try (InputStream in = connection.getInputStream()) {
					return BitmapFactory.decodeStream(in);
				}
			} catch (Exception e) {
				Log.w("ImageManager", "cannot load " + url + ": " + e);
				return null;
			}
		}
	}
}
