/*
 * Fetches the newest maintenance message for the app's language code, and parses it in
 * runCallback() rather than in performTask(). A message whose "type" is "new_version" becomes a
 * NewVersionMaintenanceMessage; anything else becomes a plain MaintenanceMessage. Both kinds get
 * an id, text, sent date and Android version name. A parse error reaches the callback as a
 * ProtocolException, while a failed response calls no callback method here.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.MaintenanceMessage;
import com.ixnetor.wordfeud.model.NewVersionMaintenanceMessage;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLatestMaintenanceMessageTask extends CallbackTask {

    private WordFeudService.GetLatestMaintenanceMessageCallback mCallback;
    private WebFeudClient.WebFeudResponse mResponse;

    public GetLatestMaintenanceMessageTask(WordFeudService service,
                                           WordFeudService.GetLatestMaintenanceMessageCallback callback) {
        super(service, callback);
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException,
                                        JSONException,
                                        ProtocolException {
        // A single request is made, without a maybeLogin() retry loop.
        mResponse = mService.getClient().getLatestMaintenanceMessage(WordFeudService
                .getLanguageCode());
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            try {
                mCallback.onSuccess(parse(mResponse.getContent()));
            } catch (JSONException e) {
                // Only a fixed message reaches the callback; the JSONException itself is not
                // attached.
                mCallback.onProtocolException(new ProtocolException("failed parsing data from " +
                                                                                   "server"));
            }
        }
    }

    private MaintenanceMessage parse(JSONObject content) throws JSONException {
        JSONObject messageJson = content.getJSONObject("message");
        MaintenanceMessage message;
        // Any missing field among type, id, text, sent or android_version throws JSONException,
        // and no message is delivered.
        if (isNewVersionMessage(messageJson))
            message = new NewVersionMaintenanceMessage();
        else
            message = new MaintenanceMessage();
        message.setId(messageJson.getLong("id"));
        message.setText(messageJson.getString("text"));
        // Date(long) reads "sent" as milliseconds since the epoch.
        message.setDate(new Date(messageJson.getLong("sent")));
        message.setVersionName(messageJson.getString("android_version"));

        return message;
    }

    private boolean isNewVersionMessage(JSONObject messageJson) throws JSONException {
        // The match is exact and case-sensitive, so a "type" such as "New_Version" yields a plain
        // MaintenanceMessage.
        return messageJson.getString("type").equals("new_version");
    }

}
