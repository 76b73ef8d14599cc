/*
 * Runs the login-choice flow. A Facebook login goes to the Facebook facade first, then the service
 * exchanges the resulting token, and each outcome becomes a View call. Each view call first
 * re-reads getView and is skipped when no view is attached, so results that arrive after the
 * screen detaches are dropped. On a successful service login, the token, its expiry and an
 * initial-login flag are saved to settings before navigating.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookLoginCallback;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.LoginByFacebookTask;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.Date;

public class LoginChoicePresenter
        extends MvpBasePresenter<LoginChoiceContract.View>
        implements LoginChoiceContract.Presenter {

    private static final String TAG = "LoginChoicePresenter";

    private WordFeudService mWordfeudService;
    private WordFeudSettings mSettings;
    private FacebookFacade mFacebookFacade;

    public LoginChoicePresenter(WordFeudService wordfeudService,
                                WordFeudSettings settings,
                                FacebookFacade facebookFacade) {
        mWordfeudService = wordfeudService;
        mSettings = settings;
        mFacebookFacade = facebookFacade;
    }

    @Override
    public void loginWithFacebook() {
        // Facebook errors go straight to showErrorMessage with no progress to hide, since progress
        // is shown only once the service call starts.
        mFacebookFacade.login(new FacebookLoginCallback() {
            @Override
            public void onSuccess(String accessToken, Date expires) {
                loginToWordfeudWithFacebook(accessToken, expires);
            }

            @Override
            public void onError(Exception error) {
                LoginChoiceContract.View view = getView();
                if (view != null) {
                    view.showErrorMessage(error);
                }
            }
        });
    }

    @Override
    public void loginWithEmailOrUsername() {
        LoginChoiceContract.View view = getView();
        if (view != null) {
            view.navigateToLoginWithEmailOrUsername();
        }
    }

    @Override
    public void linkFacebookUserCompleted(boolean success) {
        LoginChoiceContract.View view = getView();
        // A failed or cancelled result leaves the user on this screen without any message.
        if (view != null && success) {
            view.navigateToGameList();
        }
    }

    @Override
    public void loginCompleted(boolean success) {
        LoginChoiceContract.View view = getView();
        if (view != null && success) {
            view.navigateToGameList();
        }
    }

    private void loginToWordfeudWithFacebook(String accessToken, Date expires) {
        // With no view attached the service call is never made, and the token from Facebook is
        // dropped.
        LoginChoiceContract.View view = getView();
        if (view != null) {
            view.showProgress();
            mWordfeudService.loginWithFacebookAccessToken(accessToken,
                    expires.getTime(),
                    new LoginByFacebookCallback(accessToken, expires));
        }
    }

    /**
     * A non-static inner class, so its methods can call the presenter's getView; each login
     * attempt gets its own instance.
     */
    private class LoginByFacebookCallback implements LoginByFacebookTask.LoginByFacebookCallback {

        private final String mAccessToken;
        private final Date mExpires;

        public LoginByFacebookCallback(String accessToken, Date expires) {
            mAccessToken = accessToken;
            mExpires = expires;
        }

        @Override
        public void facebookUserNotRegistered(String facebookUserId) {
            LoginChoiceContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.navigateToLinkFacebookUser(facebookUserId, mAccessToken, mExpires);
            }
        }

        @Override
        public void facebookCommunicationError() {
            LoginChoiceContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showFacebookCommunicationErrorMessage();
            }
        }

        @Override
        public void onLoggedIn(String accessToken, long accessExpires) {
            // Settings are written even when the view is detached; only the navigation depends on
            // the view.
            mSettings.setFacebookAccessToken(accessToken);
            mSettings.setFacebookAccessExpires(accessExpires);
            mSettings.setInitialLoginSucceeded(true);
            LoginChoiceContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.navigateToGameList();
            }
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            showError(e);
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            showError(e);
        }

        /**
         * Only this catch-all path is logged; connection and protocol errors reach the dialog
         * without a log entry.
         */
        @Override
        public void onException(Exception e) {
            Log.e(TAG, "Got exception when logging in to Wordfeud using Facebook", e);
            showError(e);
        }

        /**
         * Hides the progress shown at the start of the service login before showing the error.
         */
        private void showError(Exception e) {
            LoginChoiceContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showErrorMessage(e);
            }
        }
    }
}
