// Stand-in for the Facebook SDK's LoginManager. No login screen is shown and nothing leaves the
// device. The Facebook user the device is signed in as is set by a run or test with
// setSignedInUserId (none by default). A login then succeeds at once with the token
// "fbtoken:<that id>" (which the stand-in game server reads as naming that Facebook user) and makes
// it the current AccessToken; with no signed-in user the login is cancelled. The outcome reaches
// the registered callback on the main looper, through the CallbackManager of the calling activity.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LoginManager {

    private static final String TAG = "LoginManager";
    private static final String EXTRA_TOKEN = "token";
    private static final String EXTRA_EXPIRES = "expires";
    private static final long TOKEN_LIFETIME_MILLIS = TimeUnit.DAYS.toMillis(60);

    private static LoginManager sInstance;
    private static volatile String sSignedInUserId;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /** For runs and tests: the Facebook user id that logins sign in as, or null for none. */
    public static void setSignedInUserId(String facebookUserId) {
        sSignedInUserId = facebookUserId;
    }

    public static String getSignedInUserId() {
        return sSignedInUserId;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerHandler(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.ResultHandler() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_TOKEN)) {
                            AccessToken accessToken = new AccessToken(data.getStringExtra(EXTRA_TOKEN),
                                    new Date(data.getLongExtra(EXTRA_EXPIRES, 0)));
                            AccessToken.setCurrentAccessToken(accessToken);
                            callback.onSuccess(new LoginResult(accessToken));
                        } else {
                            callback.onCancel();
                        }
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        CallbackManagerImpl callbackManager =
                CallbackManagerImpl.find(activity, CallbackManagerImpl.LOGIN_REQUEST_CODE);
        if (callbackManager == null) {
            Log.w(TAG, "No login callback registered; login of " + activity + " dropped.");
            return;
        }
        String userId = sSignedInUserId;
        Intent data = new Intent();
        int resultCode = Activity.RESULT_CANCELED;
        if (userId != null) {
            data.putExtra(EXTRA_TOKEN, "fbtoken:" + userId);
            data.putExtra(EXTRA_EXPIRES, System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
            resultCode = Activity.RESULT_OK;
        }
        Log.d(TAG, "Login with " + permissions + ": " + (userId != null ? "signed in as " + userId : "cancelled"));
        callbackManager.deliverLater(CallbackManagerImpl.LOGIN_REQUEST_CODE, resultCode, data);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
