/*
 * Describes an opponent's move from a push payload. move_type selects among the move, swap, pass
 * and resign texts for both the ticker, which names the player, and the body, which leaves the
 * name to the title. Tapping it opens the game board.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.app.PendingIntent;
import android.content.Intent;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.ActivityHelper;

import org.json.JSONException;

public class MoveNotification extends WordFeudNotification {

    public MoveNotification(WordFeudNotificationDependencies dependencies) {
        super(dependencies);
    }

    /**
     * For "move" with points 12, the plural form for 12 is chosen and filled with the username,
     * main_word and 12. For "swap" with tile_count 3, the form for 3 is used. Any unknown
     * move_type yields an empty string.
     */
    @Override
    public String tickerText() throws JSONException {
        String message;
        // Only the "move" branch reads points and main_word, and only "swap" reads tile_count, so
        // other move types may omit those fields.
        if (moveType().equals("move")) {
            int movePoints = getPayload().getInt("points");
            String mainWord = getPayload().getString("main_word");
            message = getQuantityString(R.plurals.move_description, movePoints, username(), mainWord, movePoints);
        } else if (moveType().equals("swap")) {
            int tilesSwapped = getPayload().getInt("tile_count");
            message = getQuantityString(R.plurals.swap_description, tilesSwapped, username(), tilesSwapped);
        } else if (moveType().equals("pass")) {
            message = getString(R.string.pass_description, username());
        } else if (moveType().equals("resign")) {
            message = getString(R.string.resigned_description, username());
        } else {
            message = "";
        }
        return message;
    }

    protected String moveType() throws JSONException {
        return getPayload().getString("move_type");
    }

    @Override
    public String title() throws JSONException {
        return username();
    }

    private String username() throws JSONException {
        return getPayload().getString("username");
    }

    /**
     * Uses the same branches as tickerText, but these strings leave out the username because the
     * title already carries it. An unknown type again yields "".
     */
    @Override
    public String message() throws JSONException {
        String message;
        if (moveType().equals("move")) {
            int movePoints = getPayload().getInt("points");
            String mainWord = getPayload().getString("main_word");
            message = getQuantityString(R.plurals.notification_message_move_move, movePoints, mainWord, movePoints);
        } else if (moveType().equals("swap")) {
            int tilesSwapped = getPayload().getInt("tile_count");
            message = getQuantityString(R.plurals.notification_message_move_swap, tilesSwapped, tilesSwapped);
        } else if (moveType().equals("pass")) {
            message = getString(R.string.notification_message_move_pass);
        } else if (moveType().equals("resign")) {
            message = getString(R.string.notification_message_move_resigned);
        } else {
            message = "";
        }
        return message;
    }

    @Override
    protected PendingIntent createPendingIntentForNotification() throws JSONException {
        Intent wordFeudActivity = wordfeudActivityIntent();
        PendingIntent intent;
        // Tablets open the main activity with the game id as the top of the stack. Phones put the
        // board activity on top of the main activity.
        if (ActivityHelper.isTablet(getContext())) {
            wordFeudActivity.putExtra("com.ixnetor.wordfeud.GAME_ID", getGameIdFromPayload());
            flagAsTopOnBackStack(wordFeudActivity);
            intent = createBackStack(wordFeudActivity);
        } else {
            Intent boardActivity = boardActivityIntent();
            flagAsTopOnBackStack(boardActivity);
            intent = createBackStack(wordFeudActivity, boardActivity);
        }
        return intent;
    }

}
