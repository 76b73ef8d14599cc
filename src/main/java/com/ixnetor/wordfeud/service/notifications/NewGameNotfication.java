/*
 * New-game notification that puts opponent() into the ticker, the title and the body, choosing the
 * body string by the payload's your_turn flag.
 */
package com.ixnetor.wordfeud.service.notifications;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;

public class NewGameNotfication extends WordFeudNotification {

    public NewGameNotfication(WordFeudNotificationDependencies dependencies) {
        super(dependencies);
    }

    @Override
    public String tickerText() throws JSONException {
        return getString(R.string.new_game_notify_ticker, opponent());
    }

    @Override
    public String title() throws JSONException {
        return getString(R.string.new_game_notify_title, opponent());
    }

    @Override
    public String message() throws JSONException {
        // getBoolean throws JSONException when your_turn is missing or is not a boolean.
        boolean yourTurn = getPayload().getBoolean("your_turn");
        return getString(yourTurn ? R.string.new_game_notify_msg_your_turn
                : R.string.new_game_notify_msg_opponents_turn, opponent());
    }

}
