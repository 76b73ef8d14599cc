/*
 * Supplies the avatar steps of DownloadAvatarBaseTask for full-size avatars. It uses the service's
 * separate full-size cache methods, keyed by user id, and downloads through the client with the
 * given resolution string. The resolution is passed on unchanged and plays no part in the cache
 * lookup.
 */
package com.ixnetor.wordfeud.service;

import android.graphics.Bitmap;

import com.ixnetor.wordfeud.net.ConnectionException;

public class DownloadFullSizeAvatarTask extends DownloadAvatarBaseTask {

    private String mResolution;

    public DownloadFullSizeAvatarTask(String resolution, long userId, WordFeudService service,
                                      WordFeudService.AvatarDownloadedCallback cb) {
        super(userId, service, cb);
        mResolution = resolution;
    }

    @Override
    protected Bitmap getAvatarIfCached() {
        return mService.getFullSizeAvatarIfCached(mUserId);
    }

    @Override
    protected void cacheAvatar(byte[] data) {
        mService.cacheFullSizeAvatar(mUserId, data);
    }

    @Override
    protected byte[] downloadAvatar() throws ConnectionException {
        return mService.getClient().downloadFullAvatar(mResolution, mUserId);
    }

}
