package com.ixnetor.wordfeud.ui.playwith;

import android.graphics.Bitmap;

import com.ixnetor.wordfeud.model.Relationship;

/**
 * Contract between the friend list screen and its presenter. The presenter loads and removes
 * friends on the server; the View only shows the result.
 */
public interface PlayWithFriendContract {

    interface View extends AbstractPlayWithFriendContract.View {

        /**
         * Adds these friends, already sorted by name, to the rows shown.
         */
        void onRelationshipsReceived(Relationship[] friends);

        void onRelationshipDeleted(long userId);

    }

    interface Presenter
            extends AbstractPlayWithFriendContract.Presenter<View> {

        void loadFriends();

        void deleteRelationship(long userId);

        Bitmap getAvatarIfCached(long userId);

        /**
         * Blocks the calling thread until the avatar is downloaded, so it must not be called on
         * the main thread. Returns null when it could not be fetched.
         */
        Bitmap downloadAvatar(long userId);

    }

}
