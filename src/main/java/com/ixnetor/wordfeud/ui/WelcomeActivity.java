/*
 * Shows the first-run account screen, where a new player signs up with a username and email or
 * moves on to a separate login screen. onCreate takes the settings and the shared service from the
 * application. The activity registers itself and a login listener with that service only between
 * onResume and onPause, and it answers the service's callbacks by showing dialogs or by finishing.
 * A successful sign-up, or an OK result from the login screen, records that the initial login
 * succeeded and returns RESULT_OK to the caller.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.validator.UserLoginValidator;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.service.WordFeudService;

public class WelcomeActivity extends Activity implements WordFeudService.ConnectionListener,
        WordFeudService.ProtocolListener {
    private static final String ACCOUNT_VIEW_OPEN_FLURRY_EVENT = "AccountView_Open";
    private static final String PRIVACY_URL = "https://boardgame.example/privacy/";
    private static final String TERMS_OF_SERVICE_URL = "https://boardgame.example/tos/";

    @BindView(R.id.EmailEdit)
    EditText mEmailEdit;
    @BindView(R.id.UsernameEdit)
    EditText mUsernameEdit;

    private WordFeudService mService;
    private WordFeudSettings mSettings;
    /**
     * Used both for the progress dialog that performSignup opens and for every error dialog in
     * this screen.
     */
    private DialogHandler mDialogHandler = new DialogHandler(this);

    /**
     * Receives the service's answers to createUser. Each rejection handled here shows an OK dialog
     * titled by the failure, and only onUserCreated completes the screen.
     */
    private WordFeudService.LoginListener mLoginListener = new DefaultLoginListener() {
        @Override
        public void onInvalidUsername(String reason) {
            String title = getString(R.string.invalid_username);

            mDialogHandler.showOk(title, reason, true);
        }

        @Override
        public void onInvalidPassword(String reason) {
            String title = getString(R.string.invalid_password);

            mDialogHandler.showOk(title, reason, true);
        }

        @Override
        public void onUsernameTaken() {
            mDialogHandler.showOk(R.string.username_taken, R.string.username_taken_message, true);
        }

        @Override
        public void onEmailTaken() {
            mDialogHandler.showOk(R.string.email_taken, R.string.email_taken_message, true);
        }

        @Override
        public void onInvalidEmailAddress() {
            mDialogHandler.showOk(R.string.invalid_email, R.string.invalid_email_message, true);
        }

        @Override
        public void onUserCreated() {
            finishSuccess();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WordFeudApplication wordFeudApp = (WordFeudApplication)getApplication();
        mSettings = wordFeudApp.getSettings();
        mService = wordFeudApp.getWordFeudService();

        setContentView(R.layout.welcome);
        // Must follow setContentView, because binding looks up EmailEdit, UsernameEdit and the
        // four buttons in the inflated layout.
        ButterKnife.bind(this);

        View layout = findViewById(R.id.WelcomeLayout);
        layout.setBackgroundDrawable(new WelcomeDrawable());

        ActivityHelper.initializeActivity(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged as a timed event so the time the screen stays visible is measured. onStop ends
        // the same event.
        FlurryAgent.logEvent(ACCOUNT_VIEW_OPEN_FLURRY_EVENT, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent(ACCOUNT_VIEW_OPEN_FLURRY_EVENT);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Listeners are removed while the activity is paused so that service callbacks do not
        // reach a screen that is not in front. onResume puts them back.
        mService.setConnectionListener(null);
        mService.setProtocolListener(null);
        mService.setLoginListener(null);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mService.setConnectionListener(this);
        mService.setProtocolListener(this);
        mService.setLoginListener(mLoginListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK counts, and the request code is ignored. A successful return from the
        // login screen therefore finishes this screen too, while a cancelled one leaves it open.
        if (resultCode == RESULT_OK) {
            finishSuccess();
        }
    }

    @OnClick(R.id.SignupButton)
    protected void performSignup() {
        // The progress dialog is opened before validation, so it is shown even when the length
        // check fails and an error dialog follows.
        mDialogHandler.showProgressDialog(false);

        String username = mUsernameEdit.getText().toString();

        if (!UserLoginValidator.isUsernameLengthValid(username)) {
            // The 3 and 18 fill the length bounds in the message. They are written here and not
            // read from UserLoginValidator.
            String errorMessage = getString(
                    R.string.invalid_username_length,
                    3,
                    18);

            String errorTitle = getString(R.string.invalid_username);

            mDialogHandler.showOk(errorTitle, errorMessage, true);
        } else {
            String email = mEmailEdit.getText().toString();
            // New accounts get the app's unique id as their password
            String password = WordFeudConfig.UNIQUE_ID;

            // The outcome arrives later through mLoginListener, not as a return value.
            mService.createUser(username, email, password);
        }
    }

    @OnEditorAction(R.id.UsernameEdit)
    protected boolean onUsernameAction(int actionId) {
        boolean performedAction = false;

        // Only the GO action starts sign-up and returns true to mark the action as consumed. Any
        // other action returns false, so the TextView's default handling runs.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            performSignup();
            performedAction = true;
        }

        return performedAction;
    }

    private void finishSuccess() {
        // Shared end of both success paths. The settings flag is stored before the result is set
        // and the activity closes.
        mDialogHandler.dismissProgressDialog();
        mSettings.setInitialLoginSucceeded(true);
        setResult(RESULT_OK);
        finish();
    }

    @OnClick(R.id.LoginButton)
    protected void launchLoginActivity() {
        Intent intent = new Intent(this, WelcomeLoginActivity.class);
        // Started for a result so that onActivityResult can finish this screen once login
        // succeeds.
        startActivityForResult(intent, RESULT_CANCELED);
    }

    @OnClick(R.id.PrivacyButton)
    protected void launchPrivacyPolicy() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_URL));
        startActivity(intent);
    }

    @OnClick(R.id.TermsButton)
    protected void launchTermsOfService() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_OF_SERVICE_URL));
        startActivity(intent);
    }

    @Override
    public void onProtocolError(String message) {
        // Protocol and connection failures from the service go straight to the dialog handler.
        mDialogHandler.showProtocolError(message, true);
    }

    @Override
    public void onConnectionException(ConnectionException e) {
        mDialogHandler.showConnectionException(e, true);
    }
}
