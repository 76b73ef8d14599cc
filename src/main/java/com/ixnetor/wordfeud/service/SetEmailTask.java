/*
 * Changes the account email on the server, repeating the request after a successful auto login,
 * and stores the new address in settings only when the server accepts it. runCallback turns the
 * response into the matching callback, with invalid_email and email_taken as the known failures.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class SetEmailTask extends CallbackTask {
	
	private String mEmail;
	private WordFeudService.SetEmailCallback mCallback;
	private WebFeudClient.WebFeudResponse mResponse;
	
	public SetEmailTask(String username, WordFeudService service, WordFeudService.SetEmailCallback callback) {
		super(service, callback);
		mEmail = username;
		mCallback = callback;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		do {
			mResponse = mService.getClient().setEmail(mEmail);
		} while (maybeLogin(mResponse));
		if (mResponse.isSuccess()) {
			// Settings change only on success, so a rejected address leaves the stored one as it
			// was.
			mService.getSettings().setEmail(mEmail);
		}
	}

	@Override
	protected void runCallback() {
		// With no callback, no outcome is reported, unexpected errors included.
		if (mCallback != null) {
			if (mResponse.isSuccess()) {
				mCallback.onDidSetEmail(mEmail);
			} else {
				String errorType = mResponse.getErrorType();
				String errorMessage = mResponse.getErrorMessage();
				if (errorType.equals("invalid_email")) {
					mCallback.onInvalidEmail(errorMessage);
				}
				else
				if (errorType.equals("email_taken")) {
					mCallback.onEmailTaken();
				} else {
					notifyUnexpectedErrorType(errorType, errorMessage);
				}
			}
		}
	}
}
