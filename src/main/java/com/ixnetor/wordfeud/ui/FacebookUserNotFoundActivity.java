/*
 * Offers a user who has signed in through Facebook two ways forward: create a new player account
 * from the Facebook token, or sign in to an existing player account and link it. The token, its
 * expiry and the Facebook user id come from the launching intent and are kept in fields for both
 * paths. Creating an account goes through the service, and this activity receives the outcome
 * through the callback methods. Linking hands off to the login screen, and its result is passed
 * straight back to this activity's caller.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.CreateUserFromFacebookTask;
import com.ixnetor.wordfeud.service.WordFeudService;

public class FacebookUserNotFoundActivity extends BaseActivity implements CreateUserFromFacebookTask.CreateUserFromFacebookCallback {

    private String mFacebookAccessToken;
    private long mFacebookAccessExpires;
    private String mFacebookUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras with all three keys; a missing long key reads as
        // 0 and a missing string key reads as null.
        Bundle extras = getIntent().getExtras();
        mFacebookAccessToken = extras.getString("facebookAccessToken");
        mFacebookAccessExpires = extras.getLong("facebookAccessExpires");
        mFacebookUserId = extras.getString("facebookUserId");

        setContentView(R.layout.facebook_user_not_found);
        setupViewBackground();
        setupNewWordfeudPlayerButton();
        setupLinkToWordfeudPlayerButton();
    }

    private void setupViewBackground() {
        View layout = findViewById(R.id.FacebookUserNotFoundLayout);
        layout.setBackgroundDrawable(new WelcomeDrawable());
    }

    private void setupNewWordfeudPlayerButton() {
        Button newWordfeudPlayerButton = (Button) findViewById(R.id.FacebookNewWordfeudPlayerButton);
        newWordfeudPlayerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newWordfeudPlayer();
            }
        });
    }

    private void newWordfeudPlayer() {
        WordFeudService service = getWordFeudService();
        // The new account name is built from the Facebook id, so an id of 12345 gives the name
        // "_fb_12345".
        String wordfeudUserName = "_fb_" + mFacebookUserId;
        // This activity is passed as the callback, so the outcome of the request arrives through
        // onUserCreated or one of the exception and error methods below.
        service.createUserFromFacebookToken(wordfeudUserName, mFacebookAccessToken, mFacebookAccessExpires, this);
        showProgressDialog(false);
    }

    private void setupLinkToWordfeudPlayerButton() {
        Button linkToWordfeudPlayerButton = (Button) findViewById(R.id.FacebookLinkToWordfeudPlayerButton);
        linkToWordfeudPlayerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                linkToExistingWordfeudPlayer();
            }
        });
    }

    private void linkToExistingWordfeudPlayer() {
        Intent loginWithExistingWordfeudUserIntent = new Intent(this, WelcomeLoginActivity.class);
        loginWithExistingWordfeudUserIntent.putExtra("facebookAccessToken", mFacebookAccessToken);
        loginWithExistingWordfeudUserIntent.putExtra("facebookAccessExpires", mFacebookAccessExpires);
        // Only the token and expiry are forwarded, not the Facebook user id, and the request code
        // 0 is not checked when the result comes back.
        startActivityForResult(loginWithExistingWordfeudUserIntent, 0);
    }

    public void onConnectionException(ConnectionException exception) {
        getDialogHandler().showConnectionException(exception, true);
    }

    public void onProtocolException(ProtocolException exception) {
        getDialogHandler().showProtocolError(exception, true);
    }

    public void onException(Exception ex) {
        getDialogHandler().showException(ex, true);
    }

    /**
     * Records success and closes the screen before the progress dialog opened in newWordfeudPlayer
     * is dismissed.
     */
    public void onUserCreated() {
        finishSuccess();
        dismissProgressDialog();
    }

    private void finishSuccess() {
        WordFeudSettings settings = getWordFeudSettings();
        // These flags let later code know that a first login succeeded and that Facebook app
        // requests should be checked.
        settings.setInitialLoginSucceeded(true);
        settings.setShouldCheckFacebookAppRequests(true);
        setResult(RESULT_OK);
        finish();
    }

    private void finishCanceled() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including the user backing out of the login screen,
        // also cancels this screen, so the caller sees the same outcome.
        if (resultCode == RESULT_OK) {
            finishSuccess();
        } else {
            finishCanceled();
        }
    }

    public void facebookCommunicationError() {
        // Signs out of Facebook before showing the message, so the user has to sign in again to
        // retry.
        logoutFromFacebook();
        getDialogHandler().showOk(R.string.facebook_comm_error, R.string.facebook_comm_error_login_message, true);
    }

}
