/*
 * Reads from the server whether public statistics are allowed, and reports the answer through this
 * class's own callback interface. performTask() turns the integer "enable" field into a boolean: 0
 * gives false, and any other value, such as 1 or -1, gives true. runCallback() reports that flag
 * on success, or the server error otherwise.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class GetPublicStatisticsAllowedTask extends CallbackTask {

    private GetPublicStatisticsAllowedCallback mCallback;
    private boolean mPublicStatisticsAllowed;
    private WebFeudClient.WebFeudResponse mResponse;

    public GetPublicStatisticsAllowedTask(WordFeudService service,
                                          GetPublicStatisticsAllowedCallback callback) {
        super(service, callback);
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        mResponse = mService.getClient().getPublicStatisticsAllowed();
        if (mResponse.isSuccess()) {
            mPublicStatisticsAllowed = mResponse.getContent().getInt("enable") != 0;
        }
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            mCallback.onDidReceivePublicStatsAllowed(mPublicStatisticsAllowed);
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();

            notifyUnexpectedErrorType(error, message);
        }
    }

    /**
     * Adds one method for the boolean answer to the generic callback methods.
     */
    public interface GetPublicStatisticsAllowedCallback extends WordFeudService.GenericCallback {
        void onDidReceivePublicStatsAllowed(boolean publicStatisticsAllowed);
    }

}
