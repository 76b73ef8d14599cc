/*
 * Receives random-game results from the service while NewGameActivity is resumed. A created game
 * ends the screen at once with RESULT_OK. A created request ends it through its confirmation
 * dialog. Exceeding either limit shows an error dialog.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;

import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.service.WordFeudService.RandomRequestListener;

class RandomRequestHandler implements RandomRequestListener
{
    final NewGameActivity activity;

    RandomRequestHandler(NewGameActivity activity)
    {
        this.activity = activity;
    }

    public void onGameCreated(long gameId)
    {
        // NewGameActivity skips this dismissal if it has stopped running.
        activity.dismissProgressDialog();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void onGameLimitExceeded()
    {
        activity.getDialogHandler().showOk(R.string.could_not_create_game,
            R.string.too_many_games, true);
    }

    public void onRandomRequestCreated(long requestId)
    {
        activity.getDialogHandler().showOk(null,
            activity.getString(R.string.random_request_created_message), true,
            new RandomRequestDoneRunnable(this));
    }

    public void onRandomRequestLimitExceeded()
    {
        activity.getDialogHandler().showOk(R.string.could_not_create_game,
            R.string.too_many_random_requests, true);
    }
}
