/*
 * Decides what each new-game action does and reacts to server outcomes. Most actions simply tell
 * the attached view to navigate. A Facebook invite first logs in and links the account when
 * settings report no Facebook connection, then retries itself. A random game is requested through
 * WordFeudService, and its outcome arrives later through RandomRequestHandler. That handler,
 * together with connection and protocol listeners that route errors to handleError, is registered
 * only between onResume and onPause. Every view call is guarded by a getView() null check, so
 * callbacks arriving while no view is attached are dropped.
 */
package com.ixnetor.wordfeud.ui.newgame;

import com.flurry.android.FlurryAgent;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookLoginCallback;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.AbstractAssociateFacebookUserCallback;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.DefaultConnectionListener;
import com.ixnetor.wordfeud.ui.DefaultProtocolListener;
import com.ixnetor.wordfeud.ui.ErrorHandler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewGamePresenter extends MvpBasePresenter<NewGameContract.View> implements ErrorHandler, NewGameContract.Presenter {
    /**
     * One handler instance is reused on every resume, while the connection and protocol listeners
     * are created anew each time.
     */
    private final RandomRequestHandler mRandomRequestHandler = new RandomRequestHandler();
    private WordFeudService mWordfeudService;
    private WordFeudSettings mSettings;
    private FacebookFacade mFacebookFacade;

    public NewGamePresenter(WordFeudService wordfeudService, WordFeudSettings settings, FacebookFacade facebookFacade) {
        mWordfeudService = wordfeudService;
        mSettings = settings;
        mFacebookFacade = facebookFacade;
    }

    @Override
    public void onPause() {
        // With the listeners cleared, random-request outcomes and errors arriving while paused are
        // not delivered to this presenter.
        mWordfeudService.setRandomRequestListener(null);
        mWordfeudService.setConnectionListener(null);
        mWordfeudService.setProtocolListener(null);
    }

    @Override
    public void onResume() {
        mWordfeudService.setRandomRequestListener(mRandomRequestHandler);
        mWordfeudService.setConnectionListener(new DefaultConnectionListener(this));
        mWordfeudService.setProtocolListener(new DefaultProtocolListener(this));
    }

    @Override
    public void initialize() {
        NewGameContract.View view = getView();
        if (view != null) {
            // Does nothing unless a view is attached, so the tournament row is added only if the
            // view attaches before initialize runs.
            if (mSettings.getUserMayJoinTournaments()) {
                view.addTournamentButton();
            }
        }
    }

    @Override
    public void inviteFacebookFriend() {
        NewGameContract.View view = getView();
        if (view != null) {
            if (!mSettings.isConnectedToFacebook()) {
                FlurryAgent.logEvent("Select_FB_Friends_Not_Associated");
                Map<String, String> flurryParams = new HashMap<>();
                flurryParams.put("context", "Invite");
                FlurryAgent.logEvent("Associate_Facebook", flurryParams);
                // On login success, the token and its expiry in epoch milliseconds are sent to be
                // associated with the account, and the invite is then retried. The retry reaches
                // the friend screen only if isConnectedToFacebook now reports true; otherwise it
                // starts the login flow again.
                mFacebookFacade.loginIfNecessary(new FacebookLoginCallback() {
                    @Override
                    public void onSuccess(String accessToken, Date expires) {
                        mWordfeudService.associateFacebookUser(accessToken, expires.getTime(), new AbstractAssociateFacebookUserCallback(mSettings, mFacebookFacade) {
                            @Override
                            public void onAssociationMade() {
                                NewGameContract.View view = getView();
                                if (view != null) {
                                    inviteFacebookFriend();
                                }
                            }

                            @Override
                            public void onException(Exception e) {
                                handleError(e);
                            }
                        });
                    }

                    @Override
                    public void onError(Exception error) {
                        handleError(error);
                    }
                });
            } else {
                view.hideProgress();
                view.navigateToInviteFacebookFriend();
            }
        }
    }

    @Override
    public void handleError(Exception exception) {
        NewGameContract.View view = getView();
        if (view != null) {
            view.hideProgress();
            view.showErrorMessage(exception);
        }
    }

    @Override
    public void inviteFriend() {
        NewGameContract.View view = getView();
        if (view != null) {
            view.navigateToInviteFriend();
        }
    }

    @Override
    public void inviteContact() {
        NewGameContract.View view = getView();
        if (view != null) {
            view.navigateToInviteContact();
        }
    }

    @Override
    public void inviteRandomOpponent() {
        NewGameContract.View view = getView();
        if (view != null) {
            view.navigateToRandomGame();
        }
    }

    @Override
    public void findPlayer() {
        NewGameContract.View view = getView();
        if (view != null) {
            view.navigateToPlayerSearch();
        }
    }

    @Override
    public void joinTournament() {
        NewGameContract.View view = getView();
        if (view != null) {
            view.navigateToTournament();
        }
    }

    @Override
    public void createRandomGame(int dictionary, int boardLayout) {
        NewGameContract.View view = getView();
        if (view != null) {
            // Progress is hidden before the request is sent. The server's answer comes back
            // through RandomRequestHandler.
            view.hideProgress();
            mWordfeudService.createRandomRequest(dictionary, boardLayout);
        }
    }

    @Override
    public void onInvitationCompleted(boolean result) {
        NewGameContract.View view = getView();
        if (view != null) {
            // A false result leaves the screen open so the player can choose another option.
            if (result) {
                view.finish();
            }
        }
    }

    @Override
    public void onRandomRequestCreatedDialogDismissed() {
        NewGameContract.View view = getView();
        if (view != null) {
            view.finish();
        }
    }

    /**
     * Receives random-request outcomes from the service while registered. A game created at once
     * closes the screen. A queued request shows a confirmation whose dismissal then closes the
     * screen. Either limit shows an error dialog and leaves the screen open.
     */
    private class RandomRequestHandler implements WordFeudService.RandomRequestListener {
        @Override
        public void onGameCreated(long id) {
            NewGameContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.finish();
            }
        }

        @Override
        public void onRandomRequestCreated(long id) {
            NewGameContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showRandomRequestCreatedMessage();
            }
        }

        @Override
        public void onGameLimitExceeded() {
            NewGameContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showGameLimitExceeded();
            }
        }

        @Override
        public void onRandomRequestLimitExceeded() {
            NewGameContract.View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showRandomRequestLimitExceeded();
            }
        }
    }
}
