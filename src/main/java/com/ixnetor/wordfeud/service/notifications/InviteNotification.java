/*
 * Invitation notification that uses the inviter's username as the title and inside the formatted
 * ticker, with a fixed body string.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class InviteNotification extends WordFeudNotification {

    public InviteNotification(WordFeudNotificationDependencies dependencies) {
        super(dependencies);
    }

    @Override
    public String tickerText() throws JSONException {
        return getString(R.string.invite_notify_ticker, username());
    }

    /**
     * A payload without "username" throws JSONException, which fails both tickerText and title.
     */
    private String username() throws JSONException {
        return getPayload().getString("username");
    }

    @Override
    public String title() throws JSONException {
        return username();
    }

    @Override
    public String message() throws JSONException {
        return getString(R.string.invite_notify_message);
    }

}
