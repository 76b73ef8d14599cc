/*
 * Changes the account username, repeating the request after a successful auto login for a
 * login_required error, and saves the name to settings only on success. runCallback maps
 * invalid_username and username_taken to their callbacks and any other error to a protocol error;
 * with no callback, nothing is reported.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class SetUsernameTask extends CallbackTask {
	
	private String mUsername;
	private WordFeudService.SetUsernameCallback mCallback;
	private WebFeudClient.WebFeudResponse mResponse;
	
	public SetUsernameTask(String username, WordFeudService service, WordFeudService.SetUsernameCallback callback) {
		super(service, callback);
		mUsername = username;
		mCallback = callback;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		do {
			mResponse = mService.getClient().setUsername(mUsername);
		} while (maybeLogin(mResponse));
		if (mResponse.isSuccess()) {
			// Written locally only after the server accepts it, so settings never hold a rejected
			// name.
			mService.getSettings().setUsername(mUsername);
		}
	}

	@Override
	protected void runCallback() {
		if (mCallback != null) {
			if (mResponse.isSuccess()) {
				mCallback.onDidSetUsername(mUsername);
			} else {
				String errorType = mResponse.getErrorType();
				String errorMessage = mResponse.getErrorMessage();
				if (errorType.equals("invalid_username")) {
					mCallback.onInvalidUsername(errorMessage);
				}
				else
				if (errorType.equals("username_taken")) {
					mCallback.onUsernameTaken();
				} else {
					notifyUnexpectedErrorType(errorType, errorMessage);
				}
			}
		}
	}
}
