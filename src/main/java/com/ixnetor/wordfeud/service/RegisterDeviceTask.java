/*
 * Registers a device id with a registration id on the server, repeating the request while
 * maybeLogin returns true, and reports the outcome through the callback. runCallback reads the
 * response that performTask stored.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class RegisterDeviceTask extends CallbackTask {

    private WebFeudClient.WebFeudResponse mResponse;
    private String mDeviceId;
    private String mRegistrationId;
    private WordFeudService.RegisterDeviceCallback mCallback;

    public RegisterDeviceTask(String deviceId, String registrationId, WordFeudService service, WordFeudService.RegisterDeviceCallback callback) {
        super(service, callback);
        this.mDeviceId = deviceId;
        this.mRegistrationId = registrationId;
        this.mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        do {
            mResponse = mService.getClient().registerDevice(mDeviceId, mRegistrationId);
        }
        while (maybeLogin(mResponse));
    }

    @Override
    protected void runCallback() {
        // With a null callback nothing is reported, not even a failure.
        if (mCallback != null) {
            if (mResponse.isSuccess()) {
                mCallback.onSuccess();
            }

            else {
                // Every error type, including login_required, is reported as unexpected.
                String error = mResponse.getErrorType();
                String message = mResponse.getErrorMessage();
                notifyUnexpectedErrorType(error, message);
            }
        }
    }
}
