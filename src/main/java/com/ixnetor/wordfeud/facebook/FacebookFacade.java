/*
 * Defines the Facebook operations a screen calls: logging in and out, checking for a session,
 * forwarding activity results, inviting friends who do not use the app, and showing a link share
 * dialog. Login and share outcomes reach the callbacks registered through the two setters or
 * passed to the login calls.
 */
package com.ixnetor.wordfeud.facebook;

import android.content.Intent;
import android.net.Uri;

public interface FacebookFacade {

	public void login(FacebookLoginCallback loginCallback);

	public void logout();

	public void loginIfNecessary(FacebookLoginCallback callback);

	public boolean mustLogInToFacebook();

	/**
	 * The host activity forwards its results here so that pending login or share outcomes can be
	 * delivered.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public boolean isFacebookRequestCode(int requestCode);

	public void showGameRequestDialogForNonAppUsers(String message, String usernameJsonString);

	/**
	 * setFacebookShareCallback must be called before this method, usually from Activity.onCreate().
	 */
	public void showFacebookShareLinkDialog(Uri contentUrl, Uri imageUrl, String contentTitle, String contentDescription);

	public void setFacebookLoginCallback(FacebookLoginCallback labsGameFacebookLoginCallback);

	public void setFacebookShareCallback(FacebookShareDialogCallback callback);

}
