/*
 * Shared base for the app's activities. onCreate builds an ActivityComponent from the application
 * component, injects the fields, registers Facebook login and share callbacks, and marks the
 * activity running until onDestroy. Subclasses reach the service, settings and dialog handler
 * through getters that resolve the Lazy fields on first use. Facebook sharing is a chain:
 * connectAccountToFacebook logs in if needed and associates the account through WordFeudService,
 * then doShareGameStateOnFacebook fetches share parameters and opens the share dialog.
 * Relationship calls also run asynchronously, and their callbacks hold the activity weakly and
 * drop results once it is gone or no longer running.
 */
package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.di.ActivityComponent;
import com.ixnetor.wordfeud.di.ActivityModule;
import com.ixnetor.wordfeud.di.DaggerActivityComponent;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.facebook.FacebookLoginCallback;
import com.ixnetor.wordfeud.facebook.FacebookShareDialogCallback;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Invitation;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.AbstractAssociateFacebookUserCallback;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.personalstats.FriendStatsActivity;
import com.ixnetor.wordfeud.ui.personalstats.PersonalStatsActivity;

import dagger.Lazy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Silences the lint warning for an activity class that is not declared in the manifest; subclasses
 * extend it, and it also receives accept and reject events from ReceivedInvitationDialog.
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity implements
        ReceivedInvitationDialog.ReceivedInvitationDialogListener {

    private static final String TAG = "BaseActivity";
    /**
     * Opened with ACTION_VIEW by launchHelp, so whichever app handles the link shows it.
     */
    private static final String HELP_URL = "https://game.example/help/";

    /**
     * Each Lazy is filled with DoubleCheck.lazy by the injector, so the provider runs on the first
     * get() and that instance is kept; reach these through the getters rather than the fields.
     */
    @Inject Lazy<DialogHandler> mDialogHandler;
    @Inject Lazy<WordFeudSettings> mSettings;
    @Inject Lazy<WordFeudService> mWordFeudService;
    @Inject Lazy<FacebookFriendsStorage> mFacebookFriendsStorage;
    /**
     * Unlike the Lazy fields, these two are resolved during injection, so mFacebookFacade is ready
     * for the callback setup that follows inject in onCreate.
     */
    @Inject AvatarSizeCalculator mAvatarSizeCalculator;
    @Inject FacebookFacade mFacebookFacade;

    /**
     * Stays null until getInviteBroadcastReceiver first creates it; it is cached so register and
     * unregister use the same instance.
     */
    private BroadcastReceiver mInviteBroadcastReceiver;
    /**
     * True from the end of onCreate until onDestroy; async callbacks check it through isRunning
     * before touching dialogs.
     */
    private boolean mIsRunning;

    /**
     * The service is stopped before login and restarted only in onSuccess, so on a login error it
     * stays stopped while the error is shown.
     */
    protected void authorizeOnFacebookAndResumeService() {
        getWordFeudService().stop();
        mFacebookFacade.login(new FacebookLoginCallback() {
            @Override
            public void onSuccess(String accessToken, Date expires) {
                getWordFeudSettings().setFacebookAccessToken(accessToken);
                // Stored as epoch milliseconds from the Date.
                getWordFeudSettings().setFacebookAccessExpires(expires.getTime());
                getWordFeudService().start();
            }

            @Override
            public void onError(Exception error) {
                getDialogHandler().showException(error, false);
            }
        });
    }

    /**
     * Also called from DefaultAssociateFacebookUserCallback.showMessage when the Facebook account
     * does not match the user.
     */
    protected void logoutFromFacebook() {
        mFacebookFacade.logout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One component per activity, combining the application component with an ActivityModule
        // bound to this activity; inject must run before any injected field is used, including the
        // mFacebookFacade calls just below.
        ActivityComponent activityComponent = DaggerActivityComponent.builder()
                .applicationComponent(getWordFeudApplication().getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build();
        activityComponent.inject(this);
        // Default login callback: success needs no handling here, and errors are shown only while
        // the activity is running.
        mFacebookFacade.setFacebookLoginCallback(new FacebookLoginCallback() {
            @Override
            public void onSuccess(String accessToken, Date expires) {
            }

            @Override
            public void onError(Exception error) {
                if (isRunning()) {
                    getDialogHandler().showException(error, false);
                }
            }
        });
        // Share results are only logged on success or cancel; this callback is cleared again in
        // onDestroy.
        mFacebookFacade.setFacebookShareCallback(new FacebookShareDialogCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "Successfully shared game on Facebook");
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Share game on Facebook was cancelled");
            }

            @Override
            public void onError(Exception error) {
                String errorTitle = getString(R.string.facebook_error);
                // The error text from the exception is inserted into the localized message.
                String errorMessage = getString(R.string.share_game_on_facebook_error_message,
                        error.getMessage());
                Log.e(TAG, "Error when sharing game on Facebook: " + error, error);
                if (isRunning()) {
                    // Show error dialog
                    mDialogHandler.get().showOk(errorTitle, errorMessage, true);
                }
            }
        });

        // Set only after the callbacks are in place.
        mIsRunning = true;
        // canShowLandscapeOrientationOnPhone is called from inside onCreate, so a subclass
        // override must not depend on state that the subclass sets up after super.onCreate.
        ActivityHelper.initializeActivity(this, canShowLandscapeOrientationOnPhone());
    }

    @Override
    public void setContentView(int layoutResID) {
        // Action bar setup runs right after each layout set by resource id; the other
        // setContentView overloads are not overridden and skip it.
        super.setContentView(layoutResID);
        ActivityHelper.setupSupportActionBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The running flag is cleared here, so async results arriving after destruction are
        // ignored by the callbacks that check isRunning.
        dismissProgressDialog();
        mIsRunning = false;
        mFacebookFacade.setFacebookShareCallback(null);
    }

    /**
     * Default keeps phones out of landscape; subclasses return true to allow it.
     */
    protected boolean canShowLandscapeOrientationOnPhone() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code (including REQUEST_CODE_CHAT from
        // launchChatActivity), is also handed to the Facebook facade.
        mFacebookFacade.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up runs actionBarHomeSelected, but the call still falls through to super, so the
        // return value is always super's.
        if (item.getItemId() == android.R.id.home)
            actionBarHomeSelected();

        return super.onOptionsItemSelected(item);
    }

    public WordFeudApplication getWordFeudApplication() {
        // Cast assumes the application class is WordFeudApplication.
        return (WordFeudApplication) getApplication();
    }

    protected WordFeudService getWordFeudService() {
        return mWordFeudService.get();
    }

    public WordFeudSettings getWordFeudSettings() {
        return mSettings.get();
    }

    /**
     * Default up behaviour is to finish; subclasses override to navigate elsewhere.
     */
    protected void actionBarHomeSelected() {
        finish();
    }

    protected void launchHelp() {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(HELP_URL));
        startActivity(i);
    }

    protected void launchSettingsActivity() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    protected void launchStatisticsActivity() {
        Intent intent = new Intent(this, PersonalStatsActivity.class);
        startActivity(intent);
    }

    protected void launchFriendsStatisticsActivity() {
        Intent intent = new Intent(this, FriendStatsActivity.class);
        startActivity(intent);
    }

    protected void launchChatActivity(long id) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("com.ixnetor.wordfeud.GAME_ID", id);
        // The result comes back through onActivityResult with request code REQUEST_CODE_CHAT.
        startActivityForResult(intent, ActivityRequestCodes.REQUEST_CODE_CHAT);
    }

    protected void launchFinishedGamesActivity(long[] gameIds) {
        Intent intent = new Intent(this, FinishedGamePagerActivity.class);
        // Game ids are passed as a long array under the "game_ids" extra.
        intent.putExtra("game_ids", gameIds);
        startActivity(intent);
    }

    protected boolean isRunning() {
        return mIsRunning;
    }


    /**
     * This method will issue an async call to WordFeud API object via the instance of
     * {@link WordFeudService}.
     * <p/>
     * If login to Facebook succeeds then a call to WordFeud API will be issued to associate user
     * account with Facebook. Instances of {@link com.ixnetor.wordfeud.service.WordFeudService.AssociateFacebookUserCallback}
     * that are used as parameter to this method should handle the callbacks given when this
     * method reaches a result.
     */
    protected void connectAccountToFacebook(final WordFeudService.AssociateFacebookUserCallback callback) {
        // make sure authenticated on facebook first
        mFacebookFacade.loginIfNecessary(new FacebookLoginCallback() {
            @Override
            public void onSuccess(String accessToken, Date expires) {
                // The expiry goes to the service in epoch milliseconds; the caller's callback
                // receives the association result.
                getWordFeudService().associateFacebookUser(accessToken, expires.getTime(), callback);
            }

            @Override
            public void onError(Exception error) {
                getDialogHandler().showException(error, false);
            }
        });
    }

    /**
     * Returns true if we have a facebook profile associated with our user
     *
     * @return true if we have a facebook profile associated
     */
    protected boolean userHasFacebookProfile() {
        // Reads the stored settings flag only; no request is made.
        return getWordFeudSettings().isConnectedToFacebook();
    }

    /**
     * Show the share over facebook dialog with info on this game
     */
    protected void shareGameStateOnFacebook(final Game game) {
        // make sure we are associated with facebook
        connectAccountToFacebook(new DefaultAssociateFacebookUserCallback(this) {
            // super runs first, dismissing the progress dialog and storing the association in
            // settings when the activity is running, and then the share starts.
            @Override
            public void onAssociationMade(String accessToken, long accessExpires) {
                super.onAssociationMade(accessToken, accessExpires);
                doShareGameStateOnFacebook(game);
            }
        });
    }

    /**
     * Logs the selected context into flurry. For example, the context of an association might be the
     * first game move made by the player.
     */
    protected void logFacebookAssociationWithFlurryContext(String context) {
        // Sends one "Associate_Facebook" event whose single parameter "context" carries the
        // caller's label.
        final Map<String, String> params = new HashMap<>();
        params.put("context", context);
        FlurryAgent.logEvent("Associate_Facebook", params);
    }

    private void doShareGameStateOnFacebook(final Game game) {
        // asynchronously get the parameters from word feud service and then
        // open the create facebook dialog with the parameters
        showProgressDialog(false);
        // The service expects seconds, so milliseconds are divided by 1000 with truncation, e.g.
        // 1500000000123 ms becomes 1500000000 s.
        long timestampInSeconds = game.getUpdated().getTime() / 1000;
        getWordFeudService().getShareOnFacebookParams(game.getId(), timestampInSeconds,
                new WordFeudService.GetShareOnFacebookParamsCallback() {
                    @Override
                    public void onShareOnFacebookParams(Bundle params) {
                        // If the activity has been destroyed, the result is dropped rather than
                        // opening a dialog on a finished activity.
                        if (!isRunning()) {
                            return;
                        }
                        dismissProgressDialog();
                        showFacebookDialog(params);
                    }

                    @Override
                    public void onProtocolException(ProtocolException e) {
                        getDialogHandler().showProtocolError(e, true);
                    }

                    @Override
                    public void onException(Exception e) {
                        getDialogHandler().showException(e, true);
                    }

                    @Override
                    public void onConnectionException(ConnectionException e) {
                        getDialogHandler().showConnectionException(e, true);
                    }
                });
    }

    /**
     * Shows the facebook dialog with the information about the current game. The information that
     * we use to show in the dialog is received from the parameters.
     *
     * @param params from word feud api
     */
    private void showFacebookDialog(Bundle params) {
        // build up the parameters that we need to send to Facebook
        Uri contentUrl = Uri.parse(params.getString("link"));
        // Keys map from the service bundle: link is the content URL, picture the image, caption
        // becomes the title and name the description.
        Uri imageUrl = Uri.parse(params.getString("picture"));
        String contentTitle = params.getString("caption");
        String contentDescription = params.getString("name");

        mFacebookFacade.showFacebookShareLinkDialog(contentUrl, imageUrl, contentTitle, contentDescription);
    }

    protected void showProgressDialog(boolean cancelable) {
        // These wrappers keep the dialog handler access in one place for this class and
        // subclasses.
        getDialogHandler().showProgressDialog(cancelable);
    }

    protected void dismissProgressDialog() {
        getDialogHandler().dismissProgressDialog();
    }

    public DialogHandler getDialogHandler() {
        return mDialogHandler.get();
    }

    private void showReceivedInvitationDialog(Invitation invitation) {
        ReceivedInvitationDialog.showDialog(this, invitation);
    }

    protected void registerForInviteNotifications() {
        // Pair with unregisterForInvitesNotifications; each invitation in the broadcast opens its
        // own dialog.
        getLocalBroadcastManager().registerReceiver(getInviteBroadcastReceiver(),
                new IntentFilter("com.ixnetor.wordfeud.invites.RECEIVE_INVITES"));

        // whenever this activity is started we try to send notifications for pending invites
        getWordFeudService().getInviteRepository().sendNotificationForPendingInvites();
    }

    protected void unregisterForInvitesNotifications() {
        getLocalBroadcastManager().unregisterReceiver(mInviteBroadcastReceiver);
    }

    protected LocalBroadcastManager getLocalBroadcastManager() {
        // LocalBroadcastManager is obtained per call from the base context.
        return LocalBroadcastManager.getInstance(getBaseContext());
    }

    private BroadcastReceiver getInviteBroadcastReceiver() {
        if (mInviteBroadcastReceiver == null) {
            mInviteBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The action is checked again even though the filter already selects it.
                    if ("com.ixnetor.wordfeud.invites.RECEIVE_INVITES".equals(intent.getAction())) {

                        // got a bundle of invitations, process each one by one
                        ArrayList<Invitation> invitations = intent.getParcelableArrayListExtra(
                                "com.ixnetor.wordfeud.invites.Invites");
                        // One dialog per invitation in the bundle, so several invites open several
                        // dialogs.
                        for (Invitation invitation : invitations) {
                            showReceivedInvitationDialog(invitation);
                        }
                    }
                }
            };
        }
        return mInviteBroadcastReceiver;
    }

    @Override
    public void onInvitationAccepted(Invitation invitation) {
        WordFeudService wfservice = getWordFeudService();
        // The invite is removed from the local repository right after the request, without waiting
        // for any server result; rejection follows the same steps.
        wfservice.acceptInvitation(invitation.getId());
        wfservice.getInviteRepository().removeInvite(invitation);
    }

    @Override
    public void onInvitationRejected(Invitation invitation) {
        WordFeudService wfservice = getWordFeudService();
        wfservice.rejectInvitation(invitation.getId());
        wfservice.getInviteRepository().removeInvite(invitation);
    }

    public FacebookFriendsStorage getFacebookFriendsStorage() {
        return mFacebookFriendsStorage.get();
    }

    protected void listRelationships(int relationshipType) {
        // The dialog is cancelable; the callback dismisses it on success.
        showProgressDialog(true);
        getWordFeudService().listRelationships(new MyListRelationshipsCallback(this, relationshipType));
    }

    /**
     * Holds the activity weakly so a pending request does not keep a destroyed activity alive;
     * each method returns early when the activity is collected or not running.
     */
    private static class MyListRelationshipsCallback implements WordFeudService.ListRelationshipsCallback {

        private WeakReference<BaseActivity> mActivity;
        private final int mRelationshipType;

        public MyListRelationshipsCallback(BaseActivity activity, int relationshipType) {
            mActivity = new WeakReference<>(activity);
            mRelationshipType = relationshipType;
        }

        @Override
        public void onSuccess(Relationship[] relationships) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }

            activity.dismissProgressDialog();
            // filterFriendsSorted keeps only relations of the requested type, sorted, before
            // handing them to the subclass hook.
            activity.onRelationshipsReceived(Relationship.filterFriendsSorted(relationships, mRelationshipType));
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }
            activity.getDialogHandler().showConnectionException(e, true);
        }

        @Override
        public void onException(Exception e) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }
            activity.getDialogHandler().showException(e, true);
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }
            activity.getDialogHandler().showProtocolError(e, true);
        }
    }

    /**
     * Public and non-final so callers such as shareGameStateOnFacebook can subclass it and add
     * follow-up steps after the default handling.
     */
    public static class DefaultAssociateFacebookUserCallback implements WordFeudService.AssociateFacebookUserCallback {

        private final WeakReference<BaseActivity> mActivity;

        public DefaultAssociateFacebookUserCallback(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onAssociationMade(String accessToken, long accessExpires) {
            BaseActivity activity = getRunningActivity();
            if (activity != null) {
                activity.dismissProgressDialog();
                WordFeudSettings settings = activity.getWordFeudSettings();
                // The token and its expiry are recorded in settings through registerAssociation,
                // which marks the user as connected for later checks.
                AbstractAssociateFacebookUserCallback.registerAssociation(settings, accessToken, accessExpires);
            }
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            BaseActivity activity = getRunningActivity();
            if (activity != null) {
                // Shows only the exception's message text, unlike the other handlers that pass the
                // exception itself.
                activity.getDialogHandler().showProtocolError(e.getMessage(), true);
            }
        }

        @Override
        public void onFacebookCommunicationError() {
            BaseActivity activity = getRunningActivity();
            if (activity != null) {
                String title = activity.getString(R.string.facebook_comm_error);
                String message = activity.getString(R.string.facebook_comm_error_generic_message);
                activity.getDialogHandler().showOk(title, message, true);
            }
        }

        @Override
        public void onException(Exception e) {
            BaseActivity activity = getRunningActivity();
            if (activity != null) {
                activity.getDialogHandler().showException(e, true);
            }
        }

        @Override
        public void onOtherFacebookAccount() {
            // The no-argument callbacks delegate with a null runnable, so nothing extra runs when
            // the user presses ok.
            onOtherFacebookAccount(null);
        }

        @Override
        public void onOverrideFacebookAccountAttempt() {
            onOverrideFacebookAccountAttempt(null);
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            BaseActivity activity = getRunningActivity();
            if (activity != null) {
                activity.getDialogHandler().showConnectionException(e, true);
            }
        }

        /**
         * Similar to {@link #onOverrideFacebookAccountAttempt()} but with the possibility
         * to specify a runnable to run when the user presses "ok".
         */
        public void onOverrideFacebookAccountAttempt(Runnable okRunnable) {
            showMessage(okRunnable, R.string.wrong_facebook_profile,
                    R.string.wrong_facebook_profile_message);
        }

        /**
         * Similar to {@link #onOtherFacebookAccount()} but with the possibility
         * to specify a runnable to run when the user presses "ok".
         */
        public void onOtherFacebookAccount(Runnable okRunnable) {
            showMessage(okRunnable, R.string.linked_to_another_user,
                    R.string.linked_to_another_user_message);
        }

        private void showMessage(Runnable okRunnable, int titleId, int messageId) {
            BaseActivity activity = getRunningActivity();
            if (activity != null) {
                // The Facebook session is logged out before the message so the mismatched account
                // is not kept.
                activity.logoutFromFacebook();
                activity.getDialogHandler().showOk(titleId, messageId,
                        true, okRunnable);
            }
        }

        /**
         * Returns null when the activity has been collected or has passed onDestroy; every handler
         * here goes through it.
         */
        private BaseActivity getRunningActivity() {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                activity = null;
            }
            return activity;
        }
    }

    /**
     * Empty hook; subclasses override to display the filtered list.
     */
    protected void onRelationshipsReceived(Relationship[] relationships) {
    }

    protected void deleteRelationship(long userId) {
        showProgressDialog(true);
        // Progress is cancelable; on success onRelationshipDeleted receives the user id.
        getWordFeudService().deleteRelationship(userId, new MyDeleteRelationshipCallback(this));
    }

    /**
     * Empty hook called after a delete, or when the server reports the relation was already gone.
     */
    protected void onRelationshipDeleted(long userId) {
    }

    /**
     * Same weak-reference and running checks as MyListRelationshipsCallback.
     */
    private static class MyDeleteRelationshipCallback implements WordFeudService.DeleteRelationshipCallback {

        private final WeakReference<BaseActivity> mActivity;

        public MyDeleteRelationshipCallback(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onDeleted(long relatedUserId) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }
            activity.dismissProgressDialog();
            activity.onRelationshipDeleted(relatedUserId);
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }
            activity.getDialogHandler().showProtocolError(e, true);
        }

        @Override
        public void onRelationshipNotFound(long relatedUserId) {
            // A relation that was not found is treated as already deleted, so the UI updates the
            // same way in both cases.
            onDeleted(relatedUserId);
        }

        @Override
        public void onException(Exception e) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }
            activity.getDialogHandler().showException(e, true);
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            BaseActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning()) {
                return;
            }
            activity.getDialogHandler().showConnectionException(e, true);
        }
    }
}
