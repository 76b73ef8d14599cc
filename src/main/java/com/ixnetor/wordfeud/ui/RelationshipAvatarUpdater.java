/*
 * Runnable that requests a relationship's avatar from the service and, when the download arrives,
 * shows it scaled to the service's avatar size with rounded corners. The image view may have been
 * recycled for another row in the meantime, so the bitmap is applied only if the view's
 * AvatarViewTag still refers to this same Relationship object.
 */
package com.ixnetor.wordfeud.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.service.WordFeudService;

public class RelationshipAvatarUpdater implements Runnable {
    private WordFeudService mWordfeudService;
    private final Relationship mRelationship;
    private ImageView mAvatarView;

    public RelationshipAvatarUpdater(WordFeudService wordfeudService, Relationship relationship,
                                     ImageView avatarView) {
        mWordfeudService = wordfeudService;
        mRelationship = relationship;
        mAvatarView = avatarView;
    }

    @Override
    public void run() {
        WordFeudService.AvatarDownloadedCallback cb = new WordFeudService.AvatarDownloadedCallback() {
            @Override
            public void onDownloaded(long userId, Bitmap avatar) {
                // The cast throws ClassCastException if the view's tag is not an AvatarViewTag.
                AvatarViewTag tag = (AvatarViewTag) mAvatarView.getTag();

                // Reference comparison: an equal but different Relationship instance does not
                // match.
                if (tag.object == mRelationship) {
                    // The tag is the same, so update the avatar
                    Bitmap avatarWithRoundedCorners = BitmapUtils.getScaledRoundedCornerBitmap(avatar, mWordfeudService.getAvatarSize());
                    mAvatarView.setImageBitmap(avatarWithRoundedCorners);
                }
            }
        };
        mWordfeudService.getAvatar(mRelationship.getId(), cb);
    }
}
