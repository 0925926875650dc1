package android.support.asy.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class ImageCache {

	/**
	 * The folder uniqueName in the app's external cache when external storage is mounted, else
	 * in its internal cache. It is created, since callers write files straight into it.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File cache = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cache = context.getExternalCacheDir();
		}
		if (cache == null) {
			cache = context.getCacheDir();
		}
		File dir = new File(cache, uniqueName);
		dir.mkdirs();
		return dir;
	}
}
