/*
 * Supplies the avatar steps of DownloadAvatarBaseTask for an avatar of a requested size. The cache
 * lookup and cache write go through the service's avatar cache using only the user id, while the
 * download also passes mAvatarSize to the client.
 */
package com.ixnetor.wordfeud.service;

import android.graphics.Bitmap;

import com.ixnetor.wordfeud.net.ConnectionException;

public class DownloadAvatarTask extends DownloadAvatarBaseTask {

    private int mAvatarSize;

    public DownloadAvatarTask(long userId, int avatarSize, WordFeudService service,
                              WordFeudService.AvatarDownloadedCallback cb) {
        super(userId, service, cb);
        this.mAvatarSize = avatarSize;
    }

    @Override
    protected Bitmap getAvatarIfCached() {
        return mService.getAvatarIfCached(mUserId);
    }

    @Override
    protected void cacheAvatar(byte[] data) {
        mService.cacheAvatar(mUserId, data);
    }

    @Override
    protected byte[] downloadAvatar() throws ConnectionException {
        return mService.getClient().downloadAvatar(mUserId, mAvatarSize);
    }

}
