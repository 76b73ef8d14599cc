/*
 * Defines the two sides of the invite flow: View holds what the presenter may ask the screen to do
 * (progress, errors, invitation outcomes, opening the options step), and Presenter holds the
 * screen events it must handle.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface AbstractPlayWithFriendContract {

    interface View extends MvpView {

        void showProgress();

        void showCancelableProgress();

        void hideProgress();

        void showErrorMessage(Exception e);

        void showProtocolErrorMessage(String errorType, String errorMessage);

        void finishWithOkResult();

        void showInviteSentDialog();

        void showTooManyGames();

        void showDuplicateInvite();

        void showUserNotFound();

        void invite(String opponentName, String opponentUsername, long opponentUserId, String flurryContext);

    }

    interface Presenter<T extends View> extends MvpPresenter<T> {
        void onInviteSentDialogDismissed();
        /**
         * inviteeAlias receives the opponent username that the options screen returns.
         */
        void onGameOptionsFinished(int boardLayout, int dictionary, String inviteeAlias, String flurryContext);
        void onPause();
    }

}
