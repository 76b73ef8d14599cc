/*
 * Start screen offering Facebook login or the traditional login flow. The Facebook path obtains an
 * access token through BaseActivity.loginWithFacebook and sends it to WordFeudService;
 * MyLoginByFacebookCallback handles the outcome, storing token and expiry on success, sending an
 * unregistered Facebook user to FacebookUserNotFoundActivity and showing errors as dialogs. The
 * traditional path opens WelcomeActivity. Both child screens use request code 0, and an OK result
 * from either ends in finishSuccess, which marks the first login done and opens WordFeudActivity
 * as a new user. A timed analytics event spans onStart to onStop.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.LoginByFacebookTask;

public class LoginChoiceActivity extends BaseActivity {
    private static final String TAG = "LoginChoiceActivity";
    private static final String LOGIN_CHOICE_VIEW_OPEN_FLURRY_EVENT = "LoginChoice_View_Open";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_choice);

        setupViewBackground();
        setupLoginWithFacebookButton();
        setupTraditionalLoginButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
       super.onStart();
       // Passing true makes this a timed event, closed in onStop, so it measures how long the
       // screen stays visible.
       FlurryAgent.logEvent(LOGIN_CHOICE_VIEW_OPEN_FLURRY_EVENT, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent(LOGIN_CHOICE_VIEW_OPEN_FLURRY_EVENT);
    }

    private void setupLoginWithFacebookButton() {
        Button button = (Button) findViewById(R.id.LoginWithFacebookButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithFacebook(new BaseActivity.FacebookResumptionTask() {
                    @Override
                    public void resume(AccessToken accessToken) {
                        onSuccessfulFacebookLogin(accessToken);
                    }
                });
            }
        });
    }

    private void setupTraditionalLoginButton() {
        Button button = (Button) findViewById(R.id.LoginOldMethodButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginChoiceActivity.this, WelcomeActivity.class);
                startActivityForResult(intent, 0);
            }
        });
    }

    private void setupViewBackground() {
        View root = (View) findViewById(R.id.LoginChoiceLayout);
        root.setBackgroundDrawable(new WelcomeDrawable());
    }

    final void onSuccessfulFacebookLogin(AccessToken accessToken) {
        showProgressDialog(false);
        String token = accessToken.getToken();
        // The expiry Date is turned into epoch milliseconds before being passed on and later
        // forwarded as an extra.
        long expiresAt = accessToken.getExpires().getTime();

        getWordFeudService().loginWithFacebookAccessToken(
                token, expiresAt, new MyLoginByFacebookCallback(
                        token, expiresAt));
    }

    /**
     * Sets RESULT_OK for a caller that started this screen for a result, then replaces itself with
     * WordFeudActivity flagged "new_user".
     */
    final void finishSuccess() {
        getWordFeudSettings().setInitialLoginSucceeded(true);
        setResult(Activity.RESULT_OK);
        Intent intent = new Intent(this, WordFeudActivity.class);
        intent.putExtra("new_user", true);
        startActivity(intent);
        finish();
    }

    /**
     * Keeps the token and expiry that were sent to the server so they can be forwarded if the
     * Facebook user turns out not to be registered.
     */
    class MyLoginByFacebookCallback implements LoginByFacebookTask.LoginByFacebookCallback {
        private final String mAccessToken;
        private final long mExpires;

        MyLoginByFacebookCallback(String accessToken, long expires) {
            mAccessToken = accessToken;
            mExpires = expires;
        }

        @Override
        public void facebookUserNotRegistered(String facebookUserId) {
            dismissProgressDialog();
            Intent intent = new Intent(LoginChoiceActivity.this, FacebookUserNotFoundActivity.class);
            intent.putExtra("facebookUserId", facebookUserId);
            intent.putExtra("facebookAccessToken", mAccessToken);
            intent.putExtra("facebookAccessExpires", mExpires);
            // Uses request code 0 like WelcomeActivity, so an OK result from either screen is
            // handled the same way in onActivityResult.
            startActivityForResult(intent, 0);
        }

        @Override
        public void facebookCommunicationError() {
            getDialogHandler().showOk(R.string.facebook_comm_error,
                    R.string.facebook_comm_error_login_message, true);
        }

        @Override
        public void onLoggedIn(String accessToken, long accessExpires) {
            // Stores the token and expiry passed back in this callback rather than the copies held
            // in the fields.
            getWordFeudSettings().setFacebookAccessToken(accessToken);
            getWordFeudSettings().setFacebookAccessExpires(accessExpires);
            dismissProgressDialog();
            finishSuccess();
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            getDialogHandler().showProtocolError(e.getMessage(), true);
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            getDialogHandler().showConnectionException(e, true);
        }

        @Override
        public void onException(Exception e) {
            getDialogHandler().showException(e, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Code 0 covers both WelcomeActivity and FacebookUserNotFoundActivity; any result other
        // than OK leaves the user on this screen.
        case 0:
            if (resultCode == Activity.RESULT_OK) {
                finishSuccess();
            }
            break;

        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
