// Stand-in for the Facebook SDK's GameRequestDialog. No picker is shown: the request (its message
// and data) goes from the signed-in Facebook user (the current AccessToken) to each of that user's
// friends (GraphRequest.setFriends), as a request of the application that the manifest's meta-data
// com.facebook.sdk.ApplicationName names. The recipients find it in Graph "me/apprequests".
package com.facebook.share.widget;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

    private static final String APPLICATION_NAME = "com.facebook.sdk.ApplicationName";

    private final Activity mActivity;

    public GameRequestDialog(Activity activity) {
        mActivity = activity;
    }

    public void show(GameRequestContent content) {
        String applicationName;
        try {
            applicationName = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(APPLICATION_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Log.d("GameRequestDialog", "Game request " + content + " of " + applicationName);
        GraphRequest.sendAppRequests(AccessToken.getCurrentAccessToken(), applicationName,
                content.getMessage(), content.getData());
    }
}
