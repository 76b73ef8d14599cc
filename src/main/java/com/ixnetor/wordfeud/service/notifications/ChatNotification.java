/*
 * Builds a chat-message notification from a push payload. The sender's username is the title, and
 * the message text is formatted into both the ticker and the body strings. Tapping it opens the
 * chat for the game in the payload. Each accessor throws JSONException when its payload field is
 * missing.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.app.PendingIntent;
import android.content.Intent;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.ActivityHelper;

import org.json.JSONException;

public class ChatNotification extends WordFeudNotification {

    public ChatNotification(WordFeudNotificationDependencies dependencies) {
        super(dependencies);
    }

    @Override
    public String tickerText() throws JSONException {
        return getString(R.string.chat_notify_ticker, username(), chatMessage());
    }

    @Override
    public String title() throws JSONException {
        return username();
    }

    protected String username() throws JSONException {
        return getPayload().getString("username");
    }

    @Override
    public String message() throws JSONException {
        String chatMessage = chatMessage();
        return getString(R.string.chat_notify_message, chatMessage);
    }

    protected String chatMessage() throws JSONException {
        return getPayload().getString("message");
    }

    @Override
    protected PendingIntent createPendingIntentForNotification() throws JSONException {
        Intent wordfeudActivity = wordfeudActivityIntent();
        PendingIntent intent;
        // On tablets, the main activity alone carries the game id and a chat flag and is marked as
        // the top of the stack. On phones, the chat activity is the top, with the main and board
        // activities beneath it.
        if (ActivityHelper.isTablet(getContext())) {
            wordfeudActivity.putExtra("com.ixnetor.wordfeud.GAME_ID", getGameIdFromPayload());
            wordfeudActivity.putExtra("chat", true);
            flagAsTopOnBackStack(wordfeudActivity);
            intent = createBackStack(wordfeudActivity);
        } else {
            Intent boardActivity = boardActivityIntent();
            Intent chatActivity = chatActivityIntent();
            flagAsTopOnBackStack(chatActivity);
            intent = createBackStack(wordfeudActivity, boardActivity, chatActivity);
        }
        return intent;
    }
}
