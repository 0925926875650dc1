/*
 * Adds nothing to YBaseAdapter: the constructor hands every argument to it, so data, empty-list
 * handling and row views all come from the base class.
 */
package com.selsalia.app.adapter;

import android.content.Context;
import android.widget.ListView;

import com.selsalia.app.base.YBaseAdapter;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class headPingLunAdapter extends YBaseAdapter{

	public headPingLunAdapter(Context context, ListView listview,
			String flag, ImageTagFactory imageTagFactory,
			ImageManager imageManager) {
		super(context, listview, flag, imageTagFactory, imageManager);
	}

 
}
