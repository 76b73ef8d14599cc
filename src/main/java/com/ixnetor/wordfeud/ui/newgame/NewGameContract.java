/*
 * Contract between the new-game screen and its presenter. The View side lets the presenter add the
 * tournament row, open each invite screen, show result or error dialogs and close the screen. The
 * Presenter side receives lifecycle calls, row taps and activity results from the screen.
 */
package com.ixnetor.wordfeud.ui.newgame;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface NewGameContract {
    interface View extends MvpView {
        void addTournamentButton();

        void navigateToInviteFriend();

        void navigateToInviteFacebookFriend();

        void navigateToInviteContact();

        void navigateToPlayerSearch();

        void navigateToTournament();

        void navigateToRandomGame();

        void showRandomRequestCreatedMessage();

        void showGameLimitExceeded();

        void showRandomRequestLimitExceeded();

        void finish();

        void hideProgress();

        void showErrorMessage(Exception error);
    }

    interface Presenter extends MvpPresenter<View> {
        void onPause();

        void onResume();

        void initialize();

        void inviteFacebookFriend();

        void inviteFriend();

        void inviteContact();

        void inviteRandomOpponent();

        void findPlayer();

        void joinTournament();

        /**
         * Both values come from the game-options result and are 0 when the extras are missing.
         */
        void createRandomGame(int dictionary, int boardLayout);

        /**
         * True when the launched invite screen ended with RESULT_OK.
         */
        void onInvitationCompleted(boolean result);

        void onRandomRequestCreatedDialogDismissed();
    }
}
