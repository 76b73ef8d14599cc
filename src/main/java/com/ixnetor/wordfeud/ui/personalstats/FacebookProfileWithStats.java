/*
 * Wraps a Facebook profile and its game statistics as a FriendWithStats, taking the name from the
 * profile and the user id and won, lost and tied counts from the stats. Its avatar updater asks
 * the service for the avatar by user id and, once downloaded, sets the bitmap only if the image
 * view is still tagged with this same object.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixnetor.wordfeud.facebook.FacebookProfile;
import com.ixnetor.wordfeud.model.FacebookProfileStats;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarViewTag;

public class FacebookProfileWithStats implements FriendWithStats {
    private FacebookProfile mProfile;
    private FacebookProfileStats mStats;

    public FacebookProfileWithStats(FacebookProfile profile, FacebookProfileStats stats) {
        mProfile = profile;
        mStats = stats;
    }

    @Override
    public String getPresentationName() {
        return mProfile.getName();
    }

    @Override
    public int getGamesWon() {
        return mStats.getGamesWon();
    }

    @Override
    public int getGamesLost() {
        return mStats.getGamesLost();
    }

    @Override
    public int getGamesTied() {
        return mStats.getGamesTied();
    }

    @Override
    public long getUserId() {
        return mStats.getUserId();
    }

    @Override
    public Object getTagObjectForAvatarView() {
        // The outer instance itself is the identity token that the updater's callback compares
        // against, so it must stay the same object for the whole life of this wrapper.
        return FacebookProfileWithStats.this;
    }

    @Override
    public Runnable createAvatarViewUpdater(WordFeudService wordfeudService, ImageView avatarView) {
        return new AvatarViewUpdater(wordfeudService, avatarView);
    }

    public class AvatarViewUpdater implements Runnable {
        private WordFeudService mWordfeudService;
        private ImageView mAvatarView;

        public AvatarViewUpdater(WordFeudService wordfeudService, ImageView avatarView) {
            mWordfeudService = wordfeudService;
            mAvatarView = avatarView;
        }

        /**
         * Draws nothing itself: it only starts the request, and the view changes later inside the
         * callback.
         */
        public void run() {
            WordFeudService.AvatarDownloadedCallback cb = new WordFeudService.AvatarDownloadedCallback() {
                public void onDownloaded(long userId, Bitmap avatar) {
                    // only update the avatar if the view is not being reused
                    if (((AvatarViewTag) mAvatarView.getTag()).object == getTagObjectForAvatarView()) {
                        mAvatarView.setImageBitmap(avatar);
                    }
                }
            };

            mWordfeudService.getAvatar(getUserId(), cb);
        }
    }
}
