/*
 * Loads one user's avatar bitmap, from a cache first and otherwise from the network, and passes it
 * to a callback. run() fixes the order of the steps, and subclasses supply the cache lookup, the
 * raw download and the cache write. Downloaded bytes are cached before they are decoded, so the
 * cache receives the raw image data rather than the Bitmap.
 */
package com.ixnetor.wordfeud.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixnetor.wordfeud.net.ConnectionException;

public abstract class DownloadAvatarBaseTask implements Runnable {

    private static final String TAG = "DownloadAvatarBaseTask";

    protected long mUserId;
    protected WordFeudService mService;
    private WordFeudService.AvatarDownloadedCallback mCallback;

    public DownloadAvatarBaseTask(long userId, WordFeudService service, WordFeudService.AvatarDownloadedCallback cb) {
        mUserId = userId;
        mService = service;
        mCallback = cb;
    }

    @Override
    public void run() {
        Bitmap avatar = getAvatarIfCached();
        if (avatar == null)
            avatar = downloadAvatarToCache();

        // When neither the cache nor the download yields a bitmap, the callback is not called at
        // all.
        if (avatar != null)
            runCallback(avatar);
    }

    private Bitmap downloadAvatarToCache() {
        Bitmap result = null;

        try {
            byte[] data = downloadAvatar();
            if (data != null) {
                cacheAvatar(data);
                // A download that returns null skips both caching and decoding and leaves the
                // result null.
                result = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (ConnectionException e) {
            Log.e(TAG, "Error while downloading avatar to cache. Avatar will not be displayed.", e);
        }

        return result;
    }

    private void runCallback(final Bitmap avatar) {
        if (mCallback != null) {
            // The callback is posted through the service's runOnMainThread() rather than being
            // called directly on the thread running this task.
            mService.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onDownloaded(mUserId, avatar);
                }
            });
        }
    }

    protected abstract Bitmap getAvatarIfCached();

    protected abstract byte[] downloadAvatar() throws ConnectionException;

    protected abstract void cacheAvatar(byte[] data);

}
