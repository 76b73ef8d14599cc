// Stand-in for the Facebook SDK's GameRequestDialog. No dialog is shown and no request is sent;
// the request is only logged (the app registers no callback for its outcome).
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(GameRequestContent content) {
        Log.d("GameRequestDialog", "Game request from " + mActivity + " not sent (stand-in): " + content);
    }
}
