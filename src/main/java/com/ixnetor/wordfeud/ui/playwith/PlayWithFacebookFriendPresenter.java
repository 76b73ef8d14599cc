/*
 * Drives the Facebook friend screen: it logs in to Facebook when needed, loads friends from
 * storage into the view, and sends the invitation chosen on the confirmation screen to the game
 * service. Each callback fetches the view first and does nothing when it is null, so results that
 * arrive after the view is gone are dropped. Storage progress and results reach the view through
 * one shared storage callback, while each invitation gets a fresh callback that maps service
 * outcomes to view messages. Avatar lookups, cached and downloaded, are delegated to the service.
 */
package com.ixnetor.wordfeud.ui.playwith;

import android.graphics.Bitmap;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.facebook.FacebookLoginCallback;
import com.ixnetor.wordfeud.facebook.FacebookProfile;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.AbstractAssociateFacebookUserCallback;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.playwith.PlayWithFacebookFriendContract.View;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayWithFacebookFriendPresenter extends
		AbstractPlayWithFriendPresenter<View> implements PlayWithFacebookFriendContract.Presenter {
	protected FacebookFacade mFacebookFacade;
    protected FacebookFriendsStorage mFacebookFriendsStorage;
    private FacebookFriendsStorage.Callback mFacebookFriendsStorageCallback = new MyFacebookFriendsStorageCallback();
    
    private class MyFacebookFriendsStorageCallback implements FacebookFriendsStorage.Callback {
        @Override
        public void showProgressDialog() {
            View view = getView();
            if (view != null) {
                view.showProgress();
            }
        }

        @Override
        public boolean populateListOfFacebookFriends(List<FacebookProfile> profileList) {
            View view = getView();
            // With no view attached it reports false, meaning nothing was populated.
            return view == null ? false : view.populateListOfFacebookFriends(profileList);
        }

        @Override
        public void dismissTheProgressDialog() {
            View view = getView();
            if (view != null) {
                view.hideProgress();
            }
        }

        @Override
        public void onFacebookError(String errorType, String errorMessage, int errorCode, int subErrorCode, String errorRecoveryMessage, String errorUserTitle, String errorUserMessage) {
            // A Facebook error restarts login and load with false, so the login success step does
            // not hide the progress indicator on that retry.
            loadFacebookFriends(false);
        }
    }
	
	public PlayWithFacebookFriendPresenter(WordFeudService wordFeudService, WordFeudSettings settings, FacebookFacade facebookFacade, FacebookFriendsStorage storage) {
		super(wordFeudService, settings);
		mFacebookFacade = facebookFacade;
		mFacebookFriendsStorage = storage;
	}

	@Override
	public void confirmInvite(FacebookProfile facebookProfile) {
		View view = getView();
		if (view != null) {
			view.confirmInvite(facebookProfile);
		}
	}
    
    /**
     * Exceptions go to handleError and success to handleInviteSent; user-not-found, game limit and
     * duplicate invite each hide the progress shown by sendInvitation before showing their own
     * message.
     */
    private class MyNewInvitationToFacebookUserTaskCallback implements WordFeudService.NewInvitationToFacebookUserTaskCallback {
        @Override
        public void onProtocolException(ProtocolException e) {
            handleError(e);
        }

        @Override
        public void onException(Exception e) {
            handleError(e);
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            handleError(e);
        }

        @Override
        public void onInviteUserNotFound(String facebookUserName) {
            View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showUserNotFound();
            }

        }

        @Override
        public void onInviteSent() {
            handleInviteSent();
        }

        @Override
        public void onGameLimitExceeded() {
            View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showTooManyGames();
            }
        }
    
        @Override
        public void onDuplicateInvite(String facebookUserName) {
            View view = getView();
            if (view != null) {
                view.hideProgress();
                view.showDuplicateInvite();
            }
        }
    }

    @Override
    public void inviteFacebookFriends() {
        View view = getView();
        if (view != null) {
            // The request data is a JSON object with one key, username, holding the value from
            // settings, passed to the view as a string.
            JSONObject data = new JSONObject();
            try {
                data.put("username", mSettings.getUsername());
            } catch (JSONException e) {
                // JSONObject.put declares a checked JSONException, which is wrapped so this method
                // need not declare it.
                throw new RuntimeException("Error adding username to data-part of Facebook game request", e);
            }
            view.showFacebookGameRequestDialog(data.toString());
        }
    }
    
    @Override
    public void sendInvitation(String profileName, String profileUID, int boardLayout, int dictionary) {
        View view = getView();
        if (view != null) {
            view.showProgress();
            // The fixed string "Facebook_Invite" is passed along with the chosen options, and a
            // new callback object is made for each send.
            mWordfeudService.newInvitationToFacebookUser(profileName, profileUID, boardLayout, dictionary, "Facebook_Invite", new MyNewInvitationToFacebookUserTaskCallback());
        }
    }
    
    @Override
    public void loadFacebookFriends() {
        // Public entry from the view; true hides the progress indicator as soon as login succeeds.
        loadFacebookFriends(true);
    }
    
    @Override
    public Bitmap getFacebookPictureIfCached(String uID) {
        return mWordfeudService.getFacebookPictureIfCached(uID);
    }
    
    @Override
    public Bitmap downloadFacebookAvatar(String pictureURL, String uID) {
        return mWordfeudService.downloadFacebookAvatar(pictureURL, uID);
    }
    
    private void loadFacebookFriends(boolean shouldDismissProgressDialogOnSuccess) {
        View view = getView();
        if (view != null) {
            mFacebookFacade.loginIfNecessary(new FacebookLoginCallback() {

                @Override
                public void onSuccess(String access_token, Date access_token_expires) {
                    View view = getView();
                    if (view != null) {
                        // Stores the token and its expiry in milliseconds before loading; the view
                        // is fetched again because login completes in a callback, after which the
                        // view may be gone.
                        AbstractAssociateFacebookUserCallback.registerAssociation(mSettings, access_token, access_token_expires.getTime());
                        if (shouldDismissProgressDialogOnSuccess) {
                            view.hideProgress();
                        }
                        mFacebookFriendsStorage.load(mFacebookFriendsStorageCallback);
                    }
                }

                @Override
                public void onError(Exception e) {
                    handleError(e);
                }
            });
        }
    }
}
