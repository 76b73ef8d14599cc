/*
 * Shows server-supplied text as it arrives: the ticker from "summary", the title from "title" and
 * the body from "message". Each throws JSONException when its field is missing.
 */
package com.ixnetor.wordfeud.service.notifications;

import org.json.JSONException;

public class GenericNotification extends WordFeudNotification {

    public GenericNotification(WordFeudNotificationDependencies dependencies) {
        super(dependencies);
    }

    @Override
    public String tickerText() throws JSONException {
        return getPayload().getString("summary");
    }

    @Override
    public String title() throws JSONException {
        return getPayload().getString("title");
    }

    @Override
    public String message() throws JSONException {
        return getPayload().getString("message");
    }

}
