/*
 * Logs an existing player in by email or username, and can link a Facebook access token passed in
 * the launching intent to that account. performLogin validates the input and calls loginByEmail or
 * loginByUsername. The service answers through mLoginListener, which is registered only between
 * onResume and onPause. While the password field is not visible, the app's unique id is sent as
 * the password, and the first wrong-password answer reveals the field and the reset controls. A
 * successful login either returns RESULT_OK at once or, when a token was supplied, first
 * associates that token with the account.
 */
package com.ixnetor.wordfeud.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.model.validator.UserLoginValidator;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.HashMap;
import java.util.Map;

public class WelcomeLoginActivity extends BaseActivity implements WordFeudService.ConnectionListener,
		WordFeudService.ProtocolListener {
	private static final String LOGIN_VIEW_OPEN_FLURRY_EVENT = "LoginView_Open";
	
	private EditText mEmailOrUsernameEdit;
	private EditText mPasswordEdit;
	private TextView mResetPasswordText;
	private Button mResetPasswordButton;
	
	/**
	 * Counts only the login requests actually sent to the service. It is reported with the timed
	 * view event on stop and with the reset-password event.
	 */
	private int mDebugLoginAttempts;
	
	/**
	 * Set only from the intent extras. A non-null token makes a successful login go on to link the
	 * account instead of finishing.
	 */
	private String mFacebookAccessToken;
	private long mFacebookAccessExpires;
	
	/**
	 * Runs when the Facebook association is refused. It calls undoSavedLoginData with the current
	 * settings and closes with RESULT_CANCELED, so WelcomeActivity stays open.
	 */
	private Runnable mFailedAssociationHandler = new Runnable() {
		public void run() {
			getWordFeudService().undoSavedLoginData(getWordFeudSettings());
			setResult(RESULT_CANCELED);
			finish();
		}
	};
	
	private WordFeudService.LoginListener mLoginListener = new DefaultLoginListener() {
		public void onInvalidUsername(String reason) {
			String title = getString(R.string.invalid_username);			
			getDialogHandler().showOk(title, reason, true);
		}
		
		public void onInvalidPassword(String reason) {
			String title = getString(R.string.invalid_password);			
			getDialogHandler().showOk(title, reason, true);
		}
		
		public void onInvalidEmailAddress() {
			getDialogHandler().showOk(R.string.invalid_email,
					R.string.invalid_email_message,
					true);
		}
		
		public void onUnknownEmail() {
			getDialogHandler().showOk(R.string.unknown_user,
					R.string.unknown_email_message,
					true);
		}
		
		public void onUnknownUsername() {
			getDialogHandler().showOk(R.string.unknown_user,
					R.string.unknown_username_message,
					true);
		}
		
		// When a token is present, the result waits until associateFacebookUser reports back.
		// Without a token, the login alone completes the screen.
		public void onLoggedIn() {
			if (isLinkingFacebookUser()) {
				associateFacebookUser();
			}
			else {
				dismissProgressDialog();
				setResult(RESULT_OK);
				finish();
			}
		}
		
		public void onWrongPassword() {
			handleWrongPassword();
		}
		
		public void onPasswordResetInitiated() {
			// The button is disabled after the reset is started, so it cannot be requested again
			// from this screen instance.
			mResetPasswordButton.setEnabled(false);
			
			getDialogHandler().showOk(R.string.password_recovery,
					R.string.password_recovery_message,
					true);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_login);
		
		View layout = findViewById(R.id.WelcomeLayout);
		layout.setBackgroundDrawable(new WelcomeDrawable());
		
		mEmailOrUsernameEdit = (EditText)findViewById(R.id.EmailOrUsernameEdit);
		mEmailOrUsernameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {			
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					performLogin();
				}
				
				// Returns false even when a login was started, which leaves the default editor
				// handling in place.
				return false;
			}
		});
		
		Button loginButton = (Button)findViewById(R.id.LoginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				performLogin();
			}
		});
		
		mPasswordEdit = (EditText)findViewById(R.id.PasswordEdit);
		mPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {	
				if (actionId == EditorInfo.IME_ACTION_GO) {
					performLogin();
				}
				
				return false;
			}			
		});
		
		mResetPasswordText = (TextView)findViewById(R.id.ResetPasswordText);
		mResetPasswordButton = (Button)findViewById(R.id.ResetPasswordButton);
		mResetPasswordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				performResetPassword();
			}	
		});
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mFacebookAccessToken = extras.getString("facebookAccessToken");
			// getLong returns 0 when the key is absent, so the expiry is 0 if only the token was
			// supplied.
			mFacebookAccessExpires = extras.getLong("facebookAccessExpires");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Same pairing as onResume: while paused, no service callback reaches this screen.
		getWordFeudService().setConnectionListener(null);
		getWordFeudService().setProtocolListener(null);
		getWordFeudService().setLoginListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		getWordFeudService().setConnectionListener(this);
		getWordFeudService().setProtocolListener(this);
		getWordFeudService().setLoginListener(mLoginListener);
	}	

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.logEvent(LOGIN_VIEW_OPEN_FLURRY_EVENT, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the timed view event and attaches the number of login attempts made while the
		// screen was open.
		FlurryAgent.endTimedEvent(LOGIN_VIEW_OPEN_FLURRY_EVENT, getLoginAttemptsAsFlurryParams());
	}

	private void performLogin() {
		String password = getPassword();
		
		// An empty password is refused locally, with no progress dialog and no service call.
		if (password.length() == 0) {
			getDialogHandler().showOk(R.string.invalid_password,
					R.string.empty_password_message,
					false);
		}
		else {
			String emailOrUsername = mEmailOrUsernameEdit.getText().toString();
			
			if (!isEmail(emailOrUsername) && !UserLoginValidator.isUsernameLengthValid(emailOrUsername)) {
				String errorMessage = getString(R.string.invalid_username_length,
						3,
						18);
				
				String errorTitle = getString(R.string.invalid_username);
				
				getDialogHandler().showOk(errorTitle, errorMessage, false);
			}
			else {
				showProgressDialog(false);
				
				// The same email test picks the request to send. The attempt counter below rises
				// only after a request has actually gone out.
				if (isEmail(emailOrUsername)) {
					getWordFeudService().loginByEmail(emailOrUsername, password);
				}
				else {
					getWordFeudService().loginByUsername(emailOrUsername, password);
				}
				
				mDebugLoginAttempts++;
			}
		}
	}
	
	private boolean isEmail(String text) {
		// A loose test: any text containing both an @ and a dot counts as an email.
		return text.contains("@") && text.contains(".");
	}
	
	// While the password field is hidden, the app's unique id is tried as password
	private String getPassword() {
		return (mPasswordEdit.getVisibility() == View.VISIBLE) ?
				mPasswordEdit.getText().toString() :
				WordFeudConfig.UNIQUE_ID;
	}
	
	private void handleWrongPassword() {
		dismissProgressDialog();
		
		// A wrong password while the field is hidden means the unique id was rejected, so the
		// field and the reset controls are shown and focus moves to the field. Any later wrong
		// password shows the incorrect-password dialog instead.
		if (mPasswordEdit.getVisibility() == View.GONE) {
			mPasswordEdit.setVisibility(View.VISIBLE);
			mResetPasswordText.setVisibility(View.VISIBLE);
			mResetPasswordButton.setVisibility(View.VISIBLE);

			// With NEXT, the username field no longer sends GO, so pressing its action key moves
			// on to the password field instead of starting a login.
			mEmailOrUsernameEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			mPasswordEdit.requestFocus();
		}
		else {
			getDialogHandler().showOk(R.string.incorrect_password,
					R.string.incorrect_password_message,
					false);
		}
	}

	private void performResetPassword() {
		getDialogHandler().showProgressDialog(false);
		
		String emailOrUsername = mEmailOrUsernameEdit.getText().toString();
		// The same email test as performLogin chooses which reset request is sent. The answer
		// arrives through onPasswordResetInitiated.
		if (isEmail(emailOrUsername)) {
			getWordFeudService().initPasswordResetByEmail(emailOrUsername);
		}
		else {
			getWordFeudService().initPasswordResetByUsername(emailOrUsername);
		}
		
		FlurryAgent.logEvent("ResetPassword_Tapped", getLoginAttemptsAsFlurryParams());
	}
	
	private Map<String, String> getLoginAttemptsAsFlurryParams() {
		// Builds a fresh map on each call, holding the attempt count as a string.
		Map<String, String> params = new HashMap<String, String>();
		params.put("login_attempts", String.valueOf(mDebugLoginAttempts));
		
		return params;
	}
	
	private void associateFacebookUser() {
		logFacebookAssociationWithFlurryContext("Login");
		
		getWordFeudService().associateFacebookUser(mFacebookAccessToken,
				mFacebookAccessExpires,
				new BaseActivity.DefaultAssociateFacebookUserCallback(this) {
					public void onAssociationMade(String accessToken, long accessExpires) {
						// The base handling runs first. The screen then closes with RESULT_OK,
						// which also makes WelcomeActivity finish.
						super.onAssociationMade(accessToken, accessExpires);
						setResult(RESULT_OK);
						finish();
					}
					
					public void onOverrideFacebookAccountAttempt() {
						// Both refusal cases pass mFailedAssociationHandler to the base class
						// handling for that case.
						super.onOverrideFacebookAccountAttempt(mFailedAssociationHandler);
					}
					
					public void onOtherFacebookAccount() {
						super.onOtherFacebookAccount(mFailedAssociationHandler);
					}
				});
	}
	
	private boolean isLinkingFacebookUser() {
		// True only when the launching intent carried a facebookAccessToken extra.
		return mFacebookAccessToken != null;
	}

	public void onProtocolError(String message) {
		getDialogHandler().showProtocolError(message, true);
	}

	public void onConnectionException(ConnectionException e) {
		getDialogHandler().showConnectionException(e, true);
	}
}
