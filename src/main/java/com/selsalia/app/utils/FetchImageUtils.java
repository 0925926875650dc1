package com.selsalia.app.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Gets a picture for an activity: from the gallery or from the camera. The activity hands its
 * onActivityResult on to this class, which answers the callback for its own request codes only.
 */
public class FetchImageUtils {
	private static final int REQUEST_GALLERY = 0x3021;
	private static final int REQUEST_CAMERA = 0x3022;
	private static final int MAX_SIDE = 1024;

	public interface OnPickFinishedCallback {
		void onPickSuccessed(Bitmap bm);

		void onPickFailed();
	}

	private final Activity activity;
	private OnPickFinishedCallback callback;

	public FetchImageUtils(Activity activity) {
		this.activity = activity;
	}

	public void doPickPhotoFromGallery(OnPickFinishedCallback callback) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		start(intent, REQUEST_GALLERY, callback);
	}

	public void doTakePhoto(OnPickFinishedCallback callback) {
		start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, callback);
	}

	private void start(Intent intent, int requestCode, OnPickFinishedCallback callback) {
		this.callback = callback;
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			callback.onPickFailed();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) || callback == null) {
			return;
		}
		Bitmap bm = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			if (requestCode == REQUEST_GALLERY) {
				bm = decode(data.getData());
			} else if (data.getExtras() != null) {
				// Without EXTRA_OUTPUT the camera hands back its picture in the "data" extra.
				bm = (Bitmap) data.getExtras().get("data");
			}
		}
		if (bm != null) {
			callback.onPickSuccessed(bm);
		} else {
			callback.onPickFailed();
		}
	}

	/** Decodes the picture at uri, scaled down by powers of two to at most MAX_SIDE a side. */
	private Bitmap decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = activity.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = activity.getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bm;
		} catch (Exception e) {
			return null;
		}
	}
}
