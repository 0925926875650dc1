/*
 * Declares a parcelable list of images read through a ContentResolver. Callers open it with a
 * resolver, then look up, index, count or remove IImage entries, check thumbnails and read bucket
 * ids, and close or deactivate it when done.
 */
package com.selsalia.app.crop;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.io.IOException;
import java.util.HashMap;

public interface IImageList extends Parcelable {
    public void open(ContentResolver cr);

    public void close();

    public void checkThumbnail(int index) throws IOException;

    public IImage getImageAt(int i);

    public boolean removeImageAt(int i);

    public boolean removeImage(IImage image);

    public IImage getImageForUri(Uri uri);

    public int getImageIndex(IImage image);

    public int getCount();

    public boolean isEmpty();

    public HashMap<String, String> getBucketIds();

    public void deactivate();
}
