/*
 * Given to the random-request confirmation dialog; when run, it ends the new-game screen with
 * RESULT_OK.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;

class RandomRequestDoneRunnable implements Runnable
{
    final RandomRequestHandler handler;

    RandomRequestDoneRunnable(RandomRequestHandler handler)
    {
        this.handler = handler;
    }

    public void run()
    {
        handler.activity.setResult(Activity.RESULT_OK);
        handler.activity.finish();
    }
}
