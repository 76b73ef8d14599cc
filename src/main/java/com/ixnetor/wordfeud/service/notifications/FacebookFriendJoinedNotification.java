/*
 * Notification that a Facebook friend has joined, built from full_name, with the same formatted
 * string serving as title and ticker. Tapping it opens the main activity with the friend's
 * username, full name and Facebook user id as extras.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.app.PendingIntent;
import android.content.Intent;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class FacebookFriendJoinedNotification extends WordFeudNotification {

    public FacebookFriendJoinedNotification(WordFeudNotificationDependencies dependencies) {
        super(dependencies);
    }

    @Override
    public String tickerText() throws JSONException {
        return title();
    }

    @Override
    public String title() throws JSONException {
        return getString(R.string.fb_friend_joined_notification_title, getFacebookFriendName());
    }

    @Override
    public String message() throws JSONException {
        return getString(R.string.fb_friend_joined_notification_message, getFacebookFriendName());
    }

    @Override
    protected PendingIntent createPendingIntentForNotification() throws JSONException {
        Intent intent = wordfeudActivityIntent();
        intent.putExtra("com.ixnetor.wordfeud.USERNAME", getPayload().getString("username"));
        intent.putExtra("com.ixnetor.wordfeud.FULL_NAME", getFacebookFriendName());
        intent.putExtra("com.ixnetor.wordfeud.FB_ID", getFacebookUserId());
        // The fixed request code 0 with FLAG_UPDATE_CURRENT makes later notifications of this kind
        // reuse one PendingIntent, replacing its extras with the newest friend's.
        return PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private String getFacebookFriendName() throws JSONException {
        return getPayload().getString("full_name");
    }

    private String getFacebookUserId() throws JSONException {
        return getPayload().getString("fb_user_id");
    }

}
