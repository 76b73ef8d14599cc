/*
 * Changes the account password by sending a hash made with Utils.getHashedPassword, repeating the
 * request after a successful auto login, and saving the plain password to settings on success.
 * runCallback reports success, invalid_password with the server's message, or any other error as a
 * protocol error.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.Utils;

import org.json.JSONException;

public class SetPasswordTask extends CallbackTask {
	
	private String mPassword;
	private WordFeudService.SetPasswordCallback mCallback;
	private WebFeudClient.WebFeudResponse mResponse;

	public SetPasswordTask(String password, WordFeudService service, WordFeudService.SetPasswordCallback callback) {
		super(service, callback);
		mPassword = password;
		mCallback = callback;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		// Hashed once, outside the loop, so a resend after auto login sends the same value.
		String hashedPassword = Utils.getHashedPassword(mPassword);
		do {
			mResponse = mService.getClient().setPassword(hashedPassword);
		} while (maybeLogin(mResponse));
		if (mResponse.isSuccess()) {
			// The unhashed password is stored, not hashedPassword.
			mService.getSettings().setPassword(mPassword);
		}
	}

	@Override
	protected void runCallback() {
		if (mCallback != null) {
			if (mResponse.isSuccess()) {
				mCallback.onDidSetPassword();
			} else {
				String errorType = mResponse.getErrorType();
				String errorMessage = mResponse.getErrorMessage();
				if (errorType.equals("invalid_password")) {
					mCallback.onInvalidPassword(errorMessage);
				}
				else {
					notifyUnexpectedErrorType(errorType, errorMessage);
				}
			}
		}
	}
}
