/*
 * Unregisters a device id on the server, repeating the request after a successful auto login; it
 * changes no local state. runCallback reports success, invalid_id with the id that was sent, or
 * any other error as a protocol error; with no callback, nothing is reported.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class UnregisterDeviceTask extends CallbackTask {
	
	private String mDeviceId;
	private WordFeudService.UnregisterDeviceCallback mCallback;
	private WebFeudClient.WebFeudResponse mResponse;

	public UnregisterDeviceTask(String deviceId, WordFeudService service, WordFeudService.UnregisterDeviceCallback callback) {
		super(service, callback);
		mDeviceId = deviceId;
		mCallback = callback;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		do {
			mResponse = mService.getClient().unregisterDevice(mDeviceId);
		} while (maybeLogin(mResponse));
	}

	@Override
	protected void runCallback() {
		if (mCallback != null) {
			if (mResponse.isSuccess()) {
				mCallback.onSuccess();
			} else {
				String errorType = mResponse.getErrorType();
				String errorMessage = mResponse.getErrorMessage();
				if (errorType.equals("invalid_id")) {
					mCallback.onInvalidDeviceId(mDeviceId);
				} else {
					notifyUnexpectedErrorType(errorType, errorMessage);
				}
			}
		}
	}

}
