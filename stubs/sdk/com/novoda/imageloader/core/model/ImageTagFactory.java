// Stand-in for the novoda image loader's tag factory (com.novoda.imageloader.core.model.ImageTagFactory).
// The tag that the callers put on an ImageView is the image's URL itself, a String (one caller assigns
// build(url, context) to a String); ImageManager's loader reads it back from the view.
package com.novoda.imageloader.core.model;

import android.content.Context;

public class ImageTagFactory {
	public static ImageTagFactory newInstance() {
		return new ImageTagFactory();
	}

	public String build(String url, Context context) {
		return url;
	}
}
