/*
 * Parcelable contract for an indexed collection of IImage entries read through the ContentResolver
 * passed to open, with lookup and removal by position, image or Uri, per-position thumbnail checks
 * and a map of bucket ids.
 */
package com.ixnetor.wordfeud.cropping;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Parcelable;

import java.util.HashMap;

public interface IImageList extends Parcelable {
    public void open(ContentResolver c);
    public void close();
    public void deactivate();
    public int getCount();
    public boolean isEmpty();
    public boolean removeImageAt(int pos);
    public boolean removeImage(IImage image);
    public IImage getImageForUri(Uri url);
    public void checkThumbnail(int pos);
    public int getImageIndex(IImage image);
    public IImage getImageAt(int pos);
    public HashMap<String, String> getBucketIds();
}
