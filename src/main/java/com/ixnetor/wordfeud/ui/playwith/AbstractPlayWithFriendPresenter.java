/*
 * Sends a game invitation once the options are chosen and turns the service's callbacks into view
 * updates. onGameOptionsFinished installs connection, protocol and invite listeners on the shared
 * service before starting the request, and onPause sets all three to null. Each view update first
 * checks getView() for null, because callbacks can arrive when no view is attached. A successful
 * request runs showProgress, then hideProgress with the invite-sent dialog; dismissing that dialog
 * calls finishWithOkResult.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.DefaultConnectionListener;
import com.ixnetor.wordfeud.ui.DefaultProtocolListener;
import com.ixnetor.wordfeud.ui.ErrorHandler;

public abstract class AbstractPlayWithFriendPresenter<V extends AbstractPlayWithFriendContract.View> extends MvpBasePresenter<V>
        implements ErrorHandler, AbstractPlayWithFriendContract.Presenter<V> {

    protected WordFeudService mWordfeudService;
    protected WordFeudSettings mSettings;

    protected AbstractPlayWithFriendPresenter(WordFeudService wordfeudService, WordFeudSettings settings) {
        mWordfeudService = wordfeudService;
        mSettings = settings;
    }

    /**
     * Hides progress before showing the error, so the spinner from InviteHandler.start never stays
     * over the message; with no view attached, the error is dropped.
     */
    @Override
    public void handleError(Exception e) {
        V view = getView();
        if (view != null) {
            view.hideProgress();
            view.showErrorMessage(e);
        }
    }

    public void handleProtocolError(String errorType, String errorMessage) {
        V view = getView();
        if (view != null) {
            view.hideProgress();
            view.showProtocolErrorMessage(errorType, errorMessage);
        }
    }

    /**
     * Protected so subclasses can report a sent invite through the same hide-then-dialog sequence.
     */
    protected void handleInviteSent() {
        V view = getView();
        if (view != null) {
            view.hideProgress();
            view.showInviteSentDialog();
        }
    }

    @Override
    public void onInviteSentDialogDismissed() {
        V view = getView();
        if (view != null) {
            view.finishWithOkResult();
        }
    }

    @Override
    public void onGameOptionsFinished(int boardLayout, int dictionary, String inviteeAlias, String flurryContext) {
        // A new handler is made for each request and holds the options for that single invitation.
        InviteHandler inviteHandler = new InviteHandler(inviteeAlias, boardLayout, dictionary, flurryContext);

        mWordfeudService.setConnectionListener(new DefaultConnectionListener(this));
        mWordfeudService.setProtocolListener(new DefaultProtocolListener(this));
        mWordfeudService.setInviteListener(inviteHandler);

        // Called after all three listeners are in place, so any outcome of newInvitation has
        // somewhere to go.
        inviteHandler.start();
    }

    @Override
    public void onPause() {
        mWordfeudService.setConnectionListener(null);
        mWordfeudService.setProtocolListener(null);
        mWordfeudService.setInviteListener(null);
    }

    /**
     * Receives the outcome of one invitation. It implements the whole InviteListener, but only the
     * outcomes of sending an invite change the view.
     */
    private class InviteHandler implements WordFeudService.InviteListener {

        private String mInviteeAlias;
        private int mBoardLayout;
        private int mDictionary;
        private String mFlurryContext;

        InviteHandler(String inviteeAlias, int boardLayout, int dictionary, String flurryContext) {
            mInviteeAlias = inviteeAlias;
            mBoardLayout = boardLayout;
            mDictionary = dictionary;
            mFlurryContext = flurryContext;
        }

        public void start() {
            V view = getView();
            // With no view attached, no request is sent, though the listeners set just before stay
            // installed.
            if (view != null) {
                view.showProgress();
                mWordfeudService.newInvitation(mInviteeAlias, mBoardLayout, mDictionary, mFlurryContext);
            }
        }

        @Override
        public void onInviteSent() {
            handleInviteSent();
        }

        @Override
        public void onGameLimitExceeded() {
            V view = getView();
            if (view != null) {
                view.hideProgress();
                view.showTooManyGames();
            }
        }

        @Override
        public void onDuplicateInvite(String usernameOrEmail) {
            V view = getView();
            if (view != null) {
                view.hideProgress();
                view.showDuplicateInvite();
            }
        }

        @Override
        public void onUserNotFound(String usernameOrEmail) {
            V view = getView();
            if (view != null) {
                view.hideProgress();
                view.showUserNotFound();
            }
        }

        /**
         * Accepting and rejecting invitations are not part of sending one, so these callbacks are
         * ignored.
         */
        @Override
        public void onAcceptInviteDone(long gameId) {
            // Do nothing
        }

        @Override
        public void onRejectInviteDone() {
            // Do nothing
        }

    }

}
