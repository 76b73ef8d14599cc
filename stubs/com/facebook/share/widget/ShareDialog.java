// Stand-in for the Facebook SDK's ShareDialog. No dialog is shown and nothing is posted: a share
// succeeds when a Facebook user is signed in (LoginManager.setSignedInUserId) and is cancelled
// otherwise. The outcome reaches the callback registered for the activity on the main looper.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    private static final String TAG = "ShareDialog";

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        CallbackManagerImpl manager = (CallbackManagerImpl) callbackManager;
        manager.bindToActivity(mActivity);
        manager.registerHandler(CallbackManagerImpl.SHARE_REQUEST_CODE, new CallbackManagerImpl.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public static void show(Activity activity, ShareLinkContent content) {
        CallbackManagerImpl manager = CallbackManagerImpl.find(activity, CallbackManagerImpl.SHARE_REQUEST_CODE);
        boolean signedIn = LoginManager.getSignedInUserId() != null;
        Log.d(TAG, "Share " + content + ": " + (signedIn ? "shared" : "cancelled, no Facebook user signed in"));
        if (manager != null) {
            manager.deliverLater(CallbackManagerImpl.SHARE_REQUEST_CODE,
                    signedIn ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        }
    }
}
