/*
 * Adapts the Facebook SDK to FacebookFacade for one Activity. The constructor registers a login
 * callback and a share callback on a single CallbackManager, so outcomes arrive only after the
 * activity passes its results to onActivityResult. Those SDK callbacks forward to the two mutable
 * callback fields, which login and the setters replace. A share callback must therefore be set
 * before showFacebookShareLinkDialog, and whichever login callback is current when the SDK reports
 * receives the result.
 */
package com.ixnetor.wordfeud.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

public class FacebookFacadeImpl implements FacebookFacade {

	private static final String TAG = "FacebookFacadeImpl";

	private final Activity mActivity;
	/**
	 * Shared by login and share; onActivityResult feeds it, and it dispatches to the callbacks
	 * registered in the constructor.
	 */
	private final CallbackManager mCallbackManager;
	/**
	 * Replaced by login and setFacebookLoginCallback. A login result goes to whichever callback is
	 * set when the SDK reports, so calling login again before the result arrives sends that result
	 * to the newer callback.
	 */
	private FacebookLoginCallback mCurrentLoginCallback;
	private FacebookShareDialogCallback mCurrentShareDialogCallback;

	public FacebookFacadeImpl(Activity activity) {
		mActivity = activity;
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				Log.d(TAG, "Facebook Login Manager callback: success.");
				if (mCurrentLoginCallback != null) {
					// Hands on only the token string and its expiry Date, not the LoginResult.
					mCurrentLoginCallback.onSuccess(loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getExpires());
				}
			}

			@Override
			public void onCancel() {
				// A cancelled login is only logged; the login callback gets neither onSuccess nor
				// onError.
				Log.d(TAG, "Facebook Login Manager callback: cancelled.");
			}

			@Override
			public void onError(FacebookException error) {
				Log.e(TAG, "Facebook Login Manager callback: error.", error);
				if (error instanceof FacebookAuthorizationException) {
					// After an authorization error the cached token is cleared, so
					// mustLogInToFacebook returns true and the next loginIfNecessary starts a
					// fresh login.
					AccessToken.setCurrentAccessToken(null);
				}
				if (mCurrentLoginCallback != null) {
					mCurrentLoginCallback.onError(error);
				}
			}
		});

		// This dialog instance is used here only to register the share outcome handlers with
		// mCallbackManager.
		ShareDialog shareDialog = new ShareDialog(mActivity);
		shareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
				if (mCurrentShareDialogCallback != null) {
					mCurrentShareDialogCallback.onSuccess();
				}
				else {
					Log.e(TAG, "Error: Facebook share callback onSuccess was called, but no callback was registered!");
				}
			}

			@Override
			public void onCancel() {
				if (mCurrentShareDialogCallback != null) {
					mCurrentShareDialogCallback.onCancel();
				}
				else {
					Log.e(TAG, "Error: Facebook share callback onCancel was called, but no callback was registered!");
				}
			}

			@Override
			public void onError(FacebookException e) {
				if (mCurrentShareDialogCallback != null) {
					mCurrentShareDialogCallback.onError(e);
				}
				else {
					Log.e(TAG, "Error: Facebook share callback onError was called, but no callback was registered! Error will be ignored!", e);
				}
			}
		});
	}

	@Override
	public void setFacebookLoginCallback(FacebookLoginCallback callback) {
		mCurrentLoginCallback = callback;
	}

	@Override
	public boolean mustLogInToFacebook() {
		// No current SDK token means a login is required; expiry is not checked here.
		return (AccessToken.getCurrentAccessToken() == null);
	}

	@Override
	public void loginIfNecessary(FacebookLoginCallback callback) {
		if (mustLogInToFacebook()) {
			login(callback);
		}
		else {
			// The existing token is passed straight to the callback without a login flow, and on
			// this path the callback is not stored in mCurrentLoginCallback.
			AccessToken accessToken = AccessToken.getCurrentAccessToken();
			callback.onSuccess(accessToken.getToken(), accessToken.getExpires());
		}
	}

	@Override
	public void login(FacebookLoginCallback loginCallback) {
		// Stored before the login starts so that the LoginManager callback registered in the
		// constructor can forward the result.
		mCurrentLoginCallback = loginCallback; //register callback
		LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile", "user_friends"));
	}

	@Override
	public void logout() {
		LoginManager.getInstance().logOut();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every request code is passed on; callers can use isFacebookRequestCode to decide whether
		// a result belongs to Facebook.
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isFacebookRequestCode(int requestCode) {
		return FacebookSdk.isFacebookRequestCode(requestCode);
	}

	@Override
	public void showGameRequestDialogForNonAppUsers(String message, String usernameJsonString) {
		GameRequestContent.Builder builder = new GameRequestContent.Builder();
		builder.setMessage(message);
		// The APP_NON_USERS filter limits the picker to friends who do not use the app, and the
		// JSON string is attached as request data.
		builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
		builder.setData(usernameJsonString);
		new GameRequestDialog(mActivity).show(builder.build());
	}

	@Override
	public void showFacebookShareLinkDialog(Uri contentUrl, Uri imageUrl, String contentTitle, String contentDescription) {
		// Fails fast, because without a registered callback the share outcome would only be
		// logged.
		if (mCurrentShareDialogCallback == null) {
			throw new IllegalStateException("setFacebookShareCallback must be called first (usually from Activity.onCreate())");
		}
		ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
		builder.setContentUrl(contentUrl);
		builder.setImageUrl(imageUrl);
		builder.setContentTitle(contentTitle);
		builder.setContentDescription(contentDescription);
		ShareLinkContent shareLinkContent = builder.build();
		ShareDialog.show(mActivity, shareLinkContent);
	}

	@Override
	public void setFacebookShareCallback(FacebookShareDialogCallback callback) {
		mCurrentShareDialogCallback = callback;
	}
}
