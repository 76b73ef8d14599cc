package com.ixnetor.wordfeud.ui.playwith;

import android.graphics.Bitmap;

import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.service.AbstractGenericCallback;
import com.ixnetor.wordfeud.service.DownloadAvatarTask;
import com.ixnetor.wordfeud.service.WordFeudService;

/**
 * Loads the player's friends and removes a friend; the invite itself goes through the shared
 * invite flow. Every call into the view is skipped once getView() returns null.
 */
public class PlayWithFriendPresenter
        extends AbstractPlayWithFriendPresenter<PlayWithFriendContract.View>
        implements PlayWithFriendContract.Presenter {

    public PlayWithFriendPresenter(WordFeudService wordfeudService, WordFeudSettings settings) {
        super(wordfeudService, settings);
    }

    @Override
    public void loadFriends() {
        PlayWithFriendContract.View view = getView();
        if (view == null)
            return;

        view.showCancelableProgress();
        mWordfeudService.listRelationships(new ListFriendsCallback());
    }

    @Override
    public void deleteRelationship(long userId) {
        PlayWithFriendContract.View view = getView();
        if (view == null)
            return;

        view.showCancelableProgress();
        mWordfeudService.deleteRelationship(userId, new DeleteFriendCallback());
    }

    @Override
    public Bitmap getAvatarIfCached(long userId) {
        return mWordfeudService.getAvatarIfCached(userId);
    }

    @Override
    public Bitmap downloadAvatar(long userId) {
        // The task runs on the calling thread and leaves the avatar in the service's cache; with
        // no callback it reports nothing itself.
        new DownloadAvatarTask(userId, mWordfeudService.getAvatarSize(), mWordfeudService, null).run();
        return mWordfeudService.getAvatarIfCached(userId);
    }

    /**
     * AbstractGenericCallback funnels connection and protocol failures into onException, which
     * hands every failure to handleError.
     */
    private class ListFriendsCallback extends AbstractGenericCallback
            implements WordFeudService.ListRelationshipsCallback {
        @Override
        public void onSuccess(Relationship[] relationships) {
            PlayWithFriendContract.View view = getView();
            if (view == null)
                return;
            view.hideProgress();
            // Blocked users come in the same list; only friends are shown.
            view.onRelationshipsReceived(
                    Relationship.filterFriendsSorted(relationships, Relationship.RELATION_FRIEND));
        }

        @Override
        public void onException(Exception e) {
            handleError(e);
        }
    }

    private class DeleteFriendCallback extends AbstractGenericCallback
            implements WordFeudService.DeleteRelationshipCallback {
        @Override
        public void onDeleted(long relatedUserId) {
            PlayWithFriendContract.View view = getView();
            if (view == null)
                return;
            view.hideProgress();
            view.onRelationshipDeleted(relatedUserId);
        }

        @Override
        public void onRelationshipNotFound(long relatedUserId) {
            // Already gone on the server, so the row goes too.
            onDeleted(relatedUserId);
        }

        @Override
        public void onException(Exception e) {
            handleError(e);
        }
    }
}
