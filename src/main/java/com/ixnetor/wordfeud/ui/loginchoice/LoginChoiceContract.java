/*
 * Declares both sides of the login-choice screen. View lists what the presenter calls to show
 * progress, errors and navigation, and Presenter lists what the activity calls for user actions
 * and finished sub-activities.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.Date;

public interface LoginChoiceContract {
    interface View extends MvpView {
        void showProgress();

        void hideProgress();

        void showErrorMessage(Exception error);

        void showFacebookCommunicationErrorMessage();

        void navigateToLoginWithEmailOrUsername();

        void navigateToLinkFacebookUser(String facebookUserId,
                                        String accessToken,
                                        Date expires);

        void navigateToGameList();
    }

    interface Presenter extends MvpPresenter<View> {
        void loginWithFacebook();

        void loginWithEmailOrUsername();

        /**
         * The flag is true when the started activity returned RESULT_OK.
         */
        void linkFacebookUserCompleted(boolean success);

        void loginCompleted(boolean success);
    }
}
