/*
 * Lets the user choose between logging in with email or username and logging in with Facebook.
 * Button clicks go to the presenter, which calls back through the View methods to navigate or show
 * errors. Results of the activities it starts come back through onActivityResult and go to the
 * Facebook facade or the presenter. Dependencies come from a per-activity component that also
 * supplies the presenter, and a timed analytics event spans onStart to onStop.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.di.ActivityModule;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.ui.ActivityRequestCodes;
import com.ixnetor.wordfeud.ui.FacebookUserNotFoundActivity;
import com.ixnetor.wordfeud.ui.MvpBaseActivity;
import com.ixnetor.wordfeud.ui.WelcomeActivity;
import com.ixnetor.wordfeud.ui.WelcomeDrawable;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.ui.dialog.SimpleDialogFragment;

import java.util.Date;

public class LoginChoiceActivity
        extends MvpBaseActivity<LoginChoiceContract.View, LoginChoiceContract.Presenter>
        implements LoginChoiceContract.View {

    /**
     * logEvent and endTimedEvent share this name so that both refer to the same timed event.
     */
    private static final String LOGIN_CHOICE_VIEW_OPEN_FLURRY_EVENT = "LoginChoice_View_Open";

    private LoginChoiceComponent mLoginChoiceComponent;

    /**
     * Package-visible so the members injector can assign it.
     */
    FacebookFacade mFacebookFacade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // createPresenter dereferences mLoginChoiceComponent, so the component is built before the
        // base class's onCreate runs.
        injectDependencies();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_choice);
        // Binding has to follow setContentView, because the binder looks up the views in the
        // inflated layout.
        ButterKnife.bind(this);
        setupViewBackground();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.logEvent(LOGIN_CHOICE_VIEW_OPEN_FLURRY_EVENT, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent(LOGIN_CHOICE_VIEW_OPEN_FLURRY_EVENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The facade is asked first, so its request codes take priority over the app's own codes.
        if (mFacebookFacade.isFacebookRequestCode(requestCode)) {
            mFacebookFacade.onActivityResult(requestCode, resultCode, data);
        }
        else if (requestCode == ActivityRequestCodes.REQUEST_CODE_LINK_FACEBOOK_USER) {
            getPresenter().linkFacebookUserCompleted(resultCode == Activity.RESULT_OK);
        }
        else if (requestCode == 0) {
            getPresenter().loginCompleted(resultCode == Activity.RESULT_OK);
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public LoginChoiceContract.Presenter createPresenter() {
        return mLoginChoiceComponent.presenter();
    }

    @Override
    public void navigateToLoginWithEmailOrUsername() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToGameList() {
        // Every successful route ends here and marks the user as new. finish removes this screen,
        // so Back does not return to it.
        Intent intent = new Intent(this, WordFeudActivity.class);
        intent.putExtra("new_user", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void navigateToLinkFacebookUser(String facebookUserId,
                                           String accessToken,
                                           Date expires) {
        Intent linkFacebookUser = new Intent(this, FacebookUserNotFoundActivity.class);
        linkFacebookUser.putExtra("facebookUserId", facebookUserId);
        linkFacebookUser.putExtra("facebookAccessToken", accessToken);
        // The expiry is sent as milliseconds through getTime; a null expires throws
        // NullPointerException here.
        linkFacebookUser.putExtra("facebookAccessExpires", expires.getTime());
        startActivityForResult(linkFacebookUser, ActivityRequestCodes.REQUEST_CODE_LINK_FACEBOOK_USER);
    }

    @Override
    public void showFacebookCommunicationErrorMessage() {
        SimpleDialogFragment dialog =
                new SimpleDialogFragment.Builder(this)
                        .setTitle(R.string.facebook_comm_error)
                        .setMessage(R.string.facebook_comm_error_login_message)
                        .create();
        // showOnce stops a second identical error dialog from stacking if this is called again
        // while one is showing.
        dialog.showOnce(getSupportFragmentManager());
    }

    @OnClick(R.id.LoginOldMethodButton)
    public void onLoginOldMethodClicked() {
        getPresenter().loginWithEmailOrUsername();
    }

    @OnClick(R.id.LoginWithFacebookButton)
    public void onLoginWithFacebookButtonClicked() {
        getPresenter().loginWithFacebook();
    }

    private void setupViewBackground() {
        View layout = findViewById(R.id.LoginChoiceLayout);
        Drawable background = new WelcomeDrawable();
        layout.setBackgroundDrawable(background);
    }

    private void injectDependencies() {
        WordFeudApplication application = (WordFeudApplication) getApplication();
        mLoginChoiceComponent =
                DaggerLoginChoiceComponent.builder()
                        .applicationComponent(application.getApplicationComponent())
                        .activityModule(new ActivityModule(this))
                        .build();
        mLoginChoiceComponent.inject(this);
    }
}
