/*
 * Sets whether the user's statistics may be public with a single request, without the login retry
 * used by other tasks, and reports the result through its own callback interface. runCallback
 * passes the requested flag back on success; every error, login_required included, goes to
 * notifyUnexpectedErrorType.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class SetPublicStatisticsAllowedTask extends CallbackTask {
	
	private WebFeudClient.WebFeudResponse mResponse;
	private boolean mPublicStatisticsAllowed;
	private SetPublicStatisticsAllowedCallback mCallback;

	public SetPublicStatisticsAllowedTask(boolean publicStatisticsAllowed, WordFeudService service, SetPublicStatisticsAllowedCallback callback) {
		super(service, callback);
		mPublicStatisticsAllowed = publicStatisticsAllowed;
		mCallback = callback;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		mResponse = mService.getClient().setPublicStatisticsAllowed(mPublicStatisticsAllowed);
	}

	@Override
	protected void runCallback() {
		if (mResponse.isSuccess()) {
			mCallback.onDidSetPublicStatisticsAllowed(mPublicStatisticsAllowed);
		} else {
			String errorType = mResponse.getErrorType();
			String errorMessage = mResponse.getErrorMessage();
			notifyUnexpectedErrorType(errorType, errorMessage);
		}
	}
	
	/**
	 * Callback for this task; it also carries the members of WordFeudService.GenericCallback.
	 */
	public interface SetPublicStatisticsAllowedCallback extends WordFeudService.GenericCallback {
		void onDidSetPublicStatisticsAllowed(boolean allowed);
	}
}
