/*
 * Every login-service callback has an empty body, so an instance ignores all login, sign-up,
 * password-reset and auto-login outcomes. A subclass can override only the callbacks it needs.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.wordfeud.service.AutoLoginFailureCause;
import com.ixnetor.wordfeud.service.WordFeudService;

public class DefaultLoginListener
implements WordFeudService.LoginListener {

	@Override
	public void onInvalidUsername(String message) { }

	@Override
	public void onInvalidPassword(String message) { }

	@Override
	public void onUsernameTaken() { }

	@Override
	public void onEmailTaken() { }

	@Override
	public void onInvalidEmailAddress() { }

	@Override
	public void onUnknownEmail() { }

	@Override
	public void onUnknownUsername() { }

	@Override
	public void onUnknownId() { }

	@Override
	public void onLoggedIn() { }

	@Override
	public void onUserCreated() { }

	@Override
	public void onWrongPassword() { }

	@Override
	public void onFacebookCommunicationError() { }

	/**
	 * The failure cause is discarded.
	 */
	@Override
	public void onAutoLoginFailed(AutoLoginFailureCause cause) { }

	@Override
	public void onPasswordResetInitiated() { }
}
