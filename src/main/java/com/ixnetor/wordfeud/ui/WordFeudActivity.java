/*
 * Runs the main screen: a game list and, on tablets, a pane that shows either a board or a chat
 * for the selected game, while on phones a chosen game opens BoardActivity instead. onCreate works
 * out which game to reopen, taking it from the launching intent first, then from saved state, and
 * on tablets from the last selected game, and parks it in mResumableGameId. onResume registers the
 * listeners with WordFeudService, starts the service and requests that full game. The game request
 * listener then opens the board or the chat when the game arrives. onPause stops the service,
 * clears most of those listeners and saves the selected game id. Fragments and dialogs report user
 * actions through the interfaces the class implements, and the activity forwards them to the board
 * or chat fragment it finds by tag, or to the service.
 */
package com.ixnetor.wordfeud.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.MaintenanceMessage;
import com.ixnetor.wordfeud.model.Person;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.AutoLoginFailureCause;
import com.ixnetor.wordfeud.service.MaintenanceMessageListener;
import com.ixnetor.wordfeud.service.MaintenanceMessageNotifier;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.service.notifications.FCMSupport;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;
import com.ixnetor.wordfeud.util.AppRater;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import net.hockeyapp.android.FeedbackManager;
import net.hockeyapp.android.UpdateManager;
import net.hockeyapp.android.metrics.MetricsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of the board, chat and game-list fragments and of the
 * Facebook request, blank-tile and swap dialogs. Most callbacks either forward to the attached
 * BoardFragment or ask the service for a game.
 */
public class WordFeudActivity extends BaseActivity
        implements BoardFragment.OnFragmentInteractionListener,
                   ChatFragment.OnFragmentInteractionListener,
                   FacebookAppRequestDialog.DialogActionListener,
                   GameListFragment.OnFragmentInteractionListener,
                   SelectBlankTileLetterDialog.SelectBlankTileLetterDialogListener,
                   SwapDialog.SwapDialogListener
{
    /**
     * Request code passed to the Play services error dialog; its result reaches the default branch
     * of onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;
	public static final String TAG = "WordfeudActivity";

    /**
     * Serves both as the chat fragment's tag and as the intent extra key for the "open the chat
     * too" flag.
     */
    public static final String CHAT_TAG = "chat";
    /**
     * Tag of the board fragment, looked up by getBoardFragment to forward board events.
     */
    public static final String BOARD_TAG = "board";
	/**
	 * Saved-state key for the shown game id; it is written only on tablets.
	 */
	private static final String GAME_ID = "game_id";
	/**
	 * Saved-state key recording whether a chat fragment was attached when state was saved.
	 */
	private static final String CHAT_OPEN = "chat_open";

    /**
     * Request code for ConfirmGameOptionsActivity; on RESULT_OK, onActivityResult sends the
     * invitation.
     */
    private static final int REQUEST_CODE_INVITE_PLAYER = 1;
    private static final boolean SHOW_CHANGELOG = false;
    /**
     * Intent extra; when true, onCreate marks the changelog of the current version as already
     * seen.
     */
    public static final String NEW_USER = "new_user";

    /**
     * These single listener instances are registered with the service in onResume and cleared in
     * onPause, so the service calls back only while the activity is in the foreground.
     */
    private final MyGameUpdateListener mGameUpdateListener = new MyGameUpdateListener();
    private final MyInviteListener mInviteListener = new MyInviteListener();
    /**
     * Id of the game shown or selected; -1 means none. It is set when a board or chat opens, saved
     * to settings in onPause, and put into saved state on tablets.
     */
    private long mGameId = -1L;
	/**
	 * Game to open on the next onResume. onResume copies it and resets it to -1 so each id is
	 * opened once; -1 means nothing to open.
	 */
	private long mResumableGameId = -1L;
    private WordFeudService.ConnectionListener mConnectionListener =
        new WordFeudService.ConnectionListener()
        {
            @Override
            public void onConnectionException(ConnectionException e)
            {
                // Connection failures reach the user only as a long toast; nothing is retried
                // here.
                showToast(getString(R.string.connection_error));
            }
        };
	private WordFeudService.ProtocolListener mProtocolListener =
        new WordFeudService.ProtocolListener()
		{
			@Override
			public void onProtocolError(String errorMessage)
			{
				// Prefixes the server text with the localized label; for example, an error "bad
				// move" becomes "<server_error text>: bad move".
				String errorMessage2 = getString(R.string.server_error) + ": " + errorMessage;
				showToast(errorMessage2);
			}
		};
    /**
     * Turns each login outcome from the service into a dialog or toast; a successful login may
     * also register for push messages.
     */
    private WordFeudService.LoginListener mLoginListener = new DefaultLoginListener()
    {
        @Override
        public void onWrongPassword()
        {
            getDialogHandler().showLoginFailed(true);
        }

        @Override
        public void onFacebookCommunicationError()
        {
            // Sends the user through Facebook authorization again via
            // authorizeOnFacebookAndResumeService.
            authorizeOnFacebookAndResumeService();
        }

        @Override
        public void onUnknownUsername()
        {
            showToast(getString(R.string.unable_to_login_unknown_user));
        }

        @Override
        public void onUnknownEmail()
        {
            showToast(getString(R.string.unable_to_login_unknown_email_address));
        }

        @Override
        public void onLoggedIn()
        {
            Toast.makeText(WordFeudActivity.this, getText(R.string.logged_in), Toast.LENGTH_LONG).show();
            // Registers for push messages only when the device supports them and background
            // notifications are on in settings; otherwise nothing is registered.
            if (FCMSupport.isDeviceSupported(WordFeudActivity.this))
            {
                if (getWordFeudSettings().isBackgroundNotificationsEnabled())
                {
                    FCMSupport.register(WordFeudActivity.this);
                }
            }
        }

        @Override
        public void onInvalidUsername(String s)
        {
            showToast(getString(R.string.unable_to_login_invalid_username_s, s));
        }

        @Override
        public void onInvalidPassword(String s)
        {
            showToast(getString(R.string.unable_to_login_invalid_password_s, s));
        }

        @Override
        public void onInvalidEmailAddress()
        {
            showToast(getString(R.string.unable_to_login_invalid_email_address));
        }

        @Override
        public void onAutoLoginFailed(AutoLoginFailureCause failureCause)
        {
            // A Facebook communication error takes the same path as onFacebookCommunicationError.
            // Any other cause shows the login-failed dialog, whose flag is true only for
            // WRONG_PASSWORD.
            if (failureCause == AutoLoginFailureCause.FACEBOOK_COMM_ERROR)
            {
                onFacebookCommunicationError();
            }
            else
            {
                getDialogHandler().showLoginFailed(failureCause == AutoLoginFailureCause.WRONG_PASSWORD);
            }
        }

        @Override
        public void onPasswordResetInitiated()
        {
            // Confirms that a password reset was started; the third argument is passed through to
            // showOk as in the other calls.
            getDialogHandler().showOk(R.string.password_recovery, R.string.password_recovery_message,
                    true);
        }

        @Override
        public void onUnknownId()
        {
            showToast(getString(R.string.unable_to_login_unknown_user_id));
        }
    };
    /**
     * Created with a weak reference to this activity, so the service holding it does not keep the
     * activity alive.
     */
    private MaintenanceMessageListener mMaintenanceMessageListener =
            new MyMaintenanceMessageListener(this);

    /**
     * Null when the layout has no drawer_layout; every use checks for that.
     */
    private DrawerLayout mDrawerLayout;
	/**
	 * Created only when the drawer exists, and synced in onPostCreate.
	 */
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Custom action-bar title, set only on tablets; onGameStatusUpdate writes the game status into
	 * it when present.
	 */
	private TextView mActionBarTitleView;
	/**
	 * Asks onResume to open the chat along with the game; it is honoured and cleared only on
	 * tablets.
	 */
	private boolean mOpenChatFlag;
    /**
     * Created late in onCreate; used for the delayed rater prompt and for hiding the drawer hint.
     */
    private Handler mHandler;
    private InterstitialController mInterstitialController;
    private final MyChatListener mChatListener = new MyChatListener(this);
    /**
     * Facebook friend data taken from the intent. When a username is present, onResume shows the
     * invite prompt once and then clears all three fields.
     */
    private String mFacebookFriendNewUsername;
    private String mFacebookFriendFullName;
    private String mFacebookFriendProfileId;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

        // Register HockeyApp session handler
        MetricsManager.register(getApplicationContext(), getApplication(),
                getWordFeudApplication().getHockeyAppId());

        // Created before the login check, so onDestroy can destroy it even when the activity
        // finishes straight away.
        mInterstitialController = getWordFeudApplication().createInterstitialController(this);

        // Without a successful first login, the user is sent to the login choice screen and this
        // activity finishes. All of the setup below is then skipped, which leaves mHandler,
        // mDrawerLayout and the other view fields null.
        boolean initialLoginSucceeded = getWordFeudSettings().getInitialLoginSucceeded();
		if (!initialLoginSucceeded)
		{
			startWelcome();
		}
		else
		{
            if (getIntent().getBooleanExtra(NEW_USER, false))
            {
                getWordFeudSettings().setHasSeenChangeLog(WordFeudConfig.VERSION_CODE, true);
            }

            // Runs once per install on such devices. If the calculated avatar size exceeds 80, for
            // example 96, the service cache is purged; either way the flag is cleared so the check
            // does not repeat.
            if (getWordFeudSettings().isFirstLaunchOnXXHDPIDevice())
            {
                int avatarSize = mAvatarSizeCalculator.calculateAvatarSize();
                if (avatarSize > 80)
                {
                    // Large avatars are used; purge the cache
                    getWordFeudService().purgeCache();
                }
                getWordFeudSettings().setFirstLaunchOnXXHDPIDevice(false);
            }

            // The extras are removed after reading because getIntent() survives re-creation. On a
            // rotation the id then comes from saved state, which holds the currently shown game,
            // and not from the original notification.
            mResumableGameId = getIntent().getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1);
            Log.d(TAG, "Game id from intent (notification): " + mResumableGameId);
            mOpenChatFlag = getIntent().getBooleanExtra(CHAT_TAG, false);
            getIntent().removeExtra("com.ixnetor.wordfeud.GAME_ID");
            getIntent().removeExtra(CHAT_TAG);
			// Saved state is consulted only when the intent carried no game id, so a notification
			// always wins over the restored game.
			if (mResumableGameId == -1L && savedInstanceState != null)
			{
				mResumableGameId = savedInstanceState.getLong(GAME_ID, -1L);
                mOpenChatFlag = savedInstanceState.getBoolean(CHAT_OPEN, false);
                Log.d(TAG, "Game id from saved instance state: " + mResumableGameId);
			}

            mFacebookFriendNewUsername = getIntent().getStringExtra("com.ixnetor.wordfeud.USERNAME");
            mFacebookFriendFullName = getIntent().getStringExtra("com.ixnetor.wordfeud.FULL_NAME");
            mFacebookFriendProfileId = getIntent().getStringExtra("com.ixnetor.wordfeud.FB_ID");

			// Tablets fall back to the game selected at the last onPause. If there is still none,
			// an empty board with id -1 fills the board pane, so the pane is never left blank.
			if (ActivityHelper.isTablet(this))
			{
                // On tablets, fall back to the last selected game
				if (mResumableGameId == -1L)
				{
					mResumableGameId = getWordFeudSettings().getSelectedGameId();
				}
                if (mResumableGameId == -1L)
                {
                    // No game selected; show empty board
                    showGameOnBoard(-1, false);
                }
			}

            getWordFeudApplication().onWordFeudActivityCreate(this);

            // Only layouts with a drawer get a drawer toggle; the game list starts open and wires
            // itself to the drawer through setupDrawer.
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (mDrawerLayout != null)
            {
                GameListFragment glf =
                        (GameListFragment) getSupportFragmentManager().findFragmentById(R.id.list_frag);
                glf.setupDrawer(R.id.list_frag, mDrawerLayout);
                mDrawerLayout.openDrawer(findViewById(R.id.list_frag));
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
                // Invalidating the options menu on open and close reruns onPrepareOptionsMenu, so
                // menu items follow the drawer state.
                mDrawerToggle = new ActionBarDrawerToggle(
                        this,
                        mDrawerLayout,
                        R.string.open_game_list,
                        R.string.close_game_list)
                    {
                        @Override
                        public void onDrawerClosed(View drawerView)
                        {
                            super.onDrawerClosed(drawerView);
                            invalidateOptionsMenu();
                        }

                        @Override
                        public void onDrawerOpened(View drawerView)
                        {
                            super.onDrawerOpened(drawerView);
                            invalidateOptionsMenu();
                        }
                    };
                mDrawerLayout.setDrawerListener(mDrawerToggle);
            }
            else
            {
                getSupportActionBar().setTitle(R.string.wordfeud);
            }

            // Tablets get a custom action-bar view for the game status; phones are locked to
            // portrait.
            if (ActivityHelper.isTablet(this))
            {
                getSupportActionBar().setCustomView(R.layout.board_activity_action_bar_view);
                mActionBarTitleView = (TextView) getSupportActionBar().getCustomView();
            }
            else
            {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // The drawer hint starts hidden; showGameListDrawerHintTemporarily shows it later.
            setGameListDrawerHintVisible(false);

            mHandler = new Handler();
            // The app-rating check runs 2000 ms after creation, not during onCreate itself.
            mHandler.postDelayed(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AppRater.app_launched(WordFeudActivity.this);
                        }
                    },
                    2000);
        }
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
        // mDrawerToggle is null without a drawer, or when onCreate sent the user to the welcome
        // screen.
        if (mDrawerToggle != null)
        {
            mDrawerToggle.syncState();
        }
    }

    @Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Only tablets save the game id, because only they show the board inside this activity.
		// The chat flag is true when a chat fragment is attached, and onCreate reads both values
		// back when the intent has no game id.
		if (ActivityHelper.isTablet(this))
		{
			outState.putLong(GAME_ID, this.mGameId);
		}
        outState.putBoolean(CHAT_OPEN, getChatFragment() != null);
		super.onSaveInstanceState(outState);
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Tells the application that this activity is gone, then releases the interstitial
        // controller.
        getWordFeudApplication().onWordFeudActivityDestroy(this);
        mInterstitialController.destroy();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
        // Player info applies to the game in the tablet's board pane, so the item is visible only
        // on a tablet with a selected game (mGameId not -1).
        boolean showPlayerInfo = ActivityHelper.isTablet(this) && hasSelectedGame();
        menu.findItem(R.id.MenuPlayerInfo).setVisible(showPlayerInfo);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Any item not matched below goes to the superclass, which decides whether it is handled.
		boolean handled = true;
        int id = item.getItemId();
        if (id == R.id.MenuNewGameButton)
        {
            launchNewGameActivity();
        }
        else if (id == R.id.MenuSettings)
        {
            launchSettingsActivity();
        }
        else if (id == R.id.MenuHelp)
        {
            launchHelp();
        }
        else if (id == R.id.MenuStatistics)
        {
            launchStatisticsActivity();
        }
        else if (id == R.id.MenuPlayerInfo)
        {
            launchPersonInfo();
        }
        else
        {
            handled = super.onOptionsItemSelected(item);
        }
		return handled;
	}

    /**
     * Left empty so the home button does nothing in BaseActivity's handling for this screen.
     */
    @Override
    protected void actionBarHomeSelected()
    {
        // for BaseActivity
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        mResumableGameId = intent.getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1);
        mOpenChatFlag = intent.getBooleanExtra(CHAT_TAG, false);
        mFacebookFriendNewUsername = intent.getStringExtra("com.ixnetor.wordfeud.USERNAME");
        mFacebookFriendFullName = intent.getStringExtra("com.ixnetor.wordfeud.FULL_NAME");
        mFacebookFriendProfileId = intent.getStringExtra("com.ixnetor.wordfeud.FB_ID");
    }

    @Override
	protected void onResume()
	{
		super.onResume();

        checkForUpdates();

        getWordFeudApplication().onWordFeudActivityResume(this);

        // On a tablet with the chat flag set, the game opens with the board first and the chat
        // over it. Otherwise the game simply launches without adding a back-stack entry.
        WordFeudService.GameRequestListener gameRequestListener = null;
        // The pending id is copied and reset so it is requested once; a later resume without a new
        // intent opens nothing again.
        long tmpGameId = mResumableGameId;
        mResumableGameId = -1L;

        if (ActivityHelper.isTablet(this))
		{
			if (mOpenChatFlag)
			{
				gameRequestListener =
                        new OpenChatGameRequestListener(this, true);
				mOpenChatFlag = false;
			}
		}
        if (gameRequestListener == null)
        {
            gameRequestListener = new LaunchGameRequestListener(this, false);
        }

		// All listeners are attached before start() so that events raised while starting reach
		// them.
		getWordFeudService().setGameUpdateListener(mGameUpdateListener);
		getWordFeudService().setGameRequestListener(gameRequestListener);
		getWordFeudService().setInviteListener(mInviteListener);
        getWordFeudService().setChatListener(mChatListener);
        getWordFeudService().setConnectionListener(mConnectionListener);
        getWordFeudService().setProtocolListener(mProtocolListener);
		getWordFeudService().setLoginListener(mLoginListener);
        getWordFeudService().setMaintenanceMessageListener(mMaintenanceMessageListener);
		getWordFeudService().start();

        // The result comes back through the game request listener set above. For example, a tablet
        // notification with id 42 and the chat flag shows board 42, then the chat on top.
        if (tmpGameId != -1)
		{
			mGameId = tmpGameId;
			getWordFeudService().requestFullGame(tmpGameId);
		}

        // The settings flag is cleared only after a successful fetch, so a failed check is
        // repeated on the next resume.
        if (getWordFeudSettings().getShouldCheckFacebookAppRequests())
        {
            checkForFacebookAppRequests();
        }

        // The invite prompt is shown once; clearing the fields stops it from reappearing on the
        // next resume unless a new intent sets them.
        if (mFacebookFriendNewUsername != null)
        {
            askUserToInviteFacebookFriend(mFacebookFriendFullName,
                    mFacebookFriendNewUsername, mFacebookFriendProfileId);
            mFacebookFriendNewUsername = null;
            mFacebookFriendFullName = null;
            mFacebookFriendProfileId = null;
        }

        checkPlayServicesAvailability();
    }

    private void checkPlayServicesAvailability()
    {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Only errors the user can resolve get a dialog; any other failure is silently ignored
        // here.
        if (result != ConnectionResult.SUCCESS)
        {
            if(googleAPI.isUserResolvableError(result))
            {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
        }
    }

    private void askUserToInviteFacebookFriend(final String fullName, final String username, final String facebookId)
    {
        String message;
        // A Facebook-generated username is left out of the message, so only the full name is
        // shown; otherwise both name and username appear.
        if (Person.isFacebookGeneratedUsername(username))
        {
            message = getString(R.string.invite_fb_friend_to_game, fullName);
        }
        else
        {
            message = getString(R.string.invite_fb_friend_username_to_game, fullName, username);
        }

        // The click listener opens the game-options screen for this username and Facebook id; the
        // result comes back in onActivityResult as REQUEST_CODE_INVITE_PLAYER.
        getDialogHandler().show(getString(R.string.invite_facebook_friend), message,
                getString(R.string.invite), getString(R.string.no), null, false,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        openGameOptions(username, facebookId);
                    }
                }
        );
    }

    private void checkForFacebookAppRequests()
    {
        Log.d(TAG, "Should check Facebook apprequests.");
        // Without a Facebook session, the account is connected first and this method calls itself
        // again once the association is made. The second call then takes the request branch.
        if (mFacebookFacade.mustLogInToFacebook())
        {
            Log.d(TAG, "Need to open Facebook session before checking apprequests.");
            connectAccountToFacebook(new DefaultAssociateFacebookUserCallback(this)
            {
                @Override
                public void onAssociationMade(String accessToken, long accessExpires)
                {
                    super.onAssociationMade(accessToken, accessExpires);
                    checkForFacebookAppRequests();
                }
            });
        }
        else
        {
            // Fetches the user's app requests from the Graph API asynchronously; the callback runs
            // later, when the response arrives.
            GraphRequest request = GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    "me/apprequests",
                    new GraphRequest.Callback()
                    {
                        @Override
                        public void onCompleted(GraphResponse response)
                        {
                            try
                            {
                                FacebookRequestError error = response.getError();
                                // An error is only logged; the settings flag stays set, so the
                                // check is retried on the next resume.
                                if (error != null)
                                {
                                    Log.e(TAG, error.toString());
                                }
                                else
                                {
                                    // One dialog is shown per request whose application name
                                    // equals the literal below; requests for other applications
                                    // are logged and skipped.
                                    JSONArray data = response.getJSONObject().getJSONArray("data");
                                    Log.d(TAG, "Iterating " + data.length() + " apprequests.");
                                    for (int i = 0; i < data.length(); i++)
                                    {
                                        JSONObject appRequest = (JSONObject) data.get(i);
                                        JSONObject appVerificationInfo = appRequest.getJSONObject("application");
                                        String appName = appVerificationInfo.getString("name");
                                        if ("Wordfeud".equals(appName))
                                        {
                                            Log.d(TAG, "Will show dialog for Facebook "
                                                    + "apprequest with id "
                                                    + appRequest.getString("id"));
                                            FacebookAppRequestDialog.showDialog(WordFeudActivity.this, appRequest);
                                        }
                                        else
                                        {
                                            Log.d(TAG, "Ignoring apprequest for application " + appName);
                                        }
                                    }
                                    // Reached only when the whole array parsed; a JSONException
                                    // partway through leaves the flag set for a retry.
                                    getWordFeudSettings().setShouldCheckFacebookAppRequests(false);
                                }
                            }
                            catch (JSONException e)
                            {
                                Log.e(TAG, "Error while checking for Facebook app requests. Ignoring error.", e);
                            }
                        }
                    });

            request.executeAsync();
        }
    }

    @Override
    protected void onResumeFragments()
    {
        // Fragments are resumed at this point, so the changelog and the invite-notification
        // registration are handled here rather than in onResume.
        super.onResumeFragments();
        maybeShowChangeLog();
        registerForInviteNotifications();
    }

    @Override
	protected void onPause()
	{
		super.onPause();

        getWordFeudApplication().onWordFeudActivityPause(this);

        // Stops the service and detaches the listeners that onResume attached, except the
        // maintenance listener, which is not cleared here.
        getWordFeudService().stop();
		getWordFeudService().setGameUpdateListener(null);
		getWordFeudService().setGameRequestListener(null);
		getWordFeudService().setInviteListener(null);
        getWordFeudService().setChatListener(null);
        getWordFeudService().setConnectionListener(null);
        getWordFeudService().setProtocolListener(null);
		getWordFeudService().setLoginListener(null);
        unregisterForInvitesNotifications();
		// Stored so that onCreate on a tablet can reopen this game when neither the intent nor
		// saved state names one.
		getWordFeudSettings().setSelectedGameId(mGameId);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case REQUEST_CODE_INVITE_PLAYER:
                // ConfirmGameOptionsActivity returns the board and dictionary choice, both
                // defaulting to 0, and the opponent. The invitation is tagged as a response to an
                // app request.
                if (resultCode == RESULT_OK)
                {
                    Log.d(TAG, "Creating invitation as apprequest response "
                            + "after user confirmed options.");
                    int boardId = data.getIntExtra("board", 0);
                    int ruleset = data.getIntExtra("dict", 0);
                    String opponentUsername = data.getStringExtra("opponent_username");
                    getWordFeudService().newInvitation(opponentUsername, boardId, ruleset, "AppRequest_Response");
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

	private void startWelcome()
	{
		// finish() removes this activity, so back from the login choice screen does not return to
		// a screen that was never set up.
		Intent intent = new Intent(this, LoginChoiceActivity.class);
		startActivity(intent);
		finish();
	}

    private GameListFragment getGameListFragment()
    {
        return (GameListFragment) getSupportFragmentManager().findFragmentById(R.id.list_frag);
    }

    /**
     * Returns the board fragment only while it is added. A fragment found by tag but detached or
     * removed gives null, and callers then drop the event.
     */
    private BoardFragment getBoardFragment()
    {
        Fragment f = getSupportFragmentManager().findFragmentByTag(BOARD_TAG);
        if (f != null && f.isAdded())
        {
            f = (BoardFragment) f;
        }
        else
        {
            f = null;
        }
        return (BoardFragment) f;
    }

    /**
     * Same rule as getBoardFragment. onSaveInstanceState uses a non-null result as the chat-open
     * flag.
     */
    private ChatFragment getChatFragment()
    {
        Fragment f = getSupportFragmentManager().findFragmentByTag(CHAT_TAG);
        if (f != null && f.isAdded())
        {
            f = (ChatFragment) f;
        }
        else
        {
            f = null;
        }
        return (ChatFragment) f;
    }

    /**
     * On tablets the game opens in the board pane, the drawer closes with a one-time hint, and the
     * list marks the game. On phones BoardActivity is started with the id as an extra.
     */
    private void launchGame(long gameId, boolean addBackNavigation)
    {
        if (ActivityHelper.isTablet(this))
        {
            showGameOnBoard(gameId, addBackNavigation);
            if (mDrawerLayout != null)
            {
                mDrawerLayout.closeDrawer(getGameListFragment().getView());
                showGameListDrawerHintTemporarily();
            }
            getGameListFragment().selectGame(gameId);
        }
        else
        {
            Log.d(TAG, "Starting board activity for game " + gameId);
            Intent intent = new Intent(this, BoardActivity.class);
            intent.putExtra("com.ixnetor.wordfeud.GAME_ID", gameId);
            startActivity(intent);
        }
    }

    /**
     * Replacing board_frag removes whatever was there, including a chat fragment. A back-stack
     * entry is added only when asked, so back then returns to the previous pane content; an id of
     * -1 gives an empty board.
     */
    private void showGameOnBoard(long gameId, boolean addBackNavigation)
    {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.board_frag, BoardFragment.newInstance(gameId), BOARD_TAG);
        if (addBackNavigation)
        {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * The hint is shown at most once per install, because the flag is set before showing it; it is
     * hidden again after 5000 ms.
     */
    private void showGameListDrawerHintTemporarily()
    {
        if (!getWordFeudSettings().hasShownGameListDrawerHint())
        {
            getWordFeudSettings().setHasShownGameListDrawerHint();
            setGameListDrawerHintVisible(true);
            // Show the drawer hint for a short while, then hide it
            mHandler.postDelayed(
                    new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setGameListDrawerHintVisible(false);
                        }
                    },
                    5000);
        }
    }

    private void setGameListDrawerHintVisible(boolean visible)
    {
        // The hint view exists only in some layouts, so a missing view is ignored.
        View v = findViewById(R.id.DrawerHintLayout);
        if (v != null)
        {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

	private void launchNewGameActivity()
	{
		Intent intent = new Intent(this, NewGameActivity.class);
		startActivity(intent);
	}

	private void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Sends a rematch invitation to the remote player of a known game, reusing its ruleset. The
	 * board id is reduced to 0 or 1: board 0 stays 0 and any other value, for example 3, becomes
	 * 1. An unknown game id does nothing.
	 */
	private void inviteOpponent(long oldGameId)
	{
		Game game = getWordFeudService().getGame(oldGameId);
		if (game != null)
		{
			String opponentUsername = game.getRemotePlayer().getUsername();
			int boardId = 0;
			if (game.getBoardId() != 0)
			{
				boardId = 1;
			}

            int ruleset = game.getRuleset();
            getWordFeudService().newInvitation(opponentUsername, boardId, ruleset, "GameList_Rematch");
		}
	}

	/**
	 * Asks the service to make the remote player of that game a friend; the callback reports the
	 * outcome. An unknown game id does nothing.
	 */
	private void addFriend(long oldGameId)
	{
		Game game = getWordFeudService().getGame(oldGameId);
		if (game != null)
		{
            long userId = game.getRemotePlayer().getId();
            int relationshipTypeId = Relationship.RELATION_FRIEND;
			getWordFeudService()
                    .createRelationship(
                            userId,
                            relationshipTypeId,
                            new DefaultCreateRelationshipCallback(this, relationshipTypeId));
		}
	}

	private void checkForUpdates()
	{
		// The update check with HockeyApp is registered only in beta builds.
		if (WordFeudConfig.BETA)
		{
			UpdateManager.register(this, getWordFeudApplication().getHockeyAppId());
		}
	}

	private void maybeShowChangeLog()
	{
	}

    @Override
    public void onUserAcceptedRequest(String requestId, String username, String facebookUserId)
    {
        // The request is deleted as soon as the user accepts, even if the options screen is later
        // cancelled.
        Log.d(TAG, "User accepted apprequest " + requestId +
                ". Will delete it and open game options.");
        openGameOptions(username, facebookUserId);
        deleteFacebookAppRequest(requestId);
    }

    @Override
    public void onUserRejectedRequest(String requestId)
    {
        Log.d(TAG, "User rejected apprequest " + requestId + ". Will delete it.");
        deleteFacebookAppRequest(requestId);
    }

    /**
     * Started for a result: onActivityResult expects the "opponent_username" extra back and sends
     * the invitation.
     */
    private void openGameOptions(String username, String facebookUserId)
    {
        Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
        intent.putExtra("opponent_username", username);
        intent.putExtra("opponent_facebook_id", facebookUserId);
        startActivityForResult(intent, REQUEST_CODE_INVITE_PLAYER);
    }

    /**
     * Deletes the app request on Facebook asynchronously; a failure is only logged, so the request
     * may come back on a later check.
     */
    private void deleteFacebookAppRequest(final String requestId)
    {
        GraphRequest request = GraphRequest.newDeleteObjectRequest(
                AccessToken.getCurrentAccessToken(),
                requestId,
                new GraphRequest.Callback()
                {
                    @Override
                    public void onCompleted(GraphResponse response)
                    {
                        FacebookRequestError error = response.getError();
                        if (error != null)
                        {
                            Log.w(TAG, "Failed deleting apprequest with id " + requestId + ": " + error);
                        }
                        else
                        {
                            Log.d(TAG, "Deleted apprequest with id " + requestId);
                        }
                    }
                });

        request.executeAsync();
    }

    @Override
    public void onNewGameRequest()
    {
        launchNewGameActivity();
    }

    /**
     * Records the game and swaps the request listener for one that adds back navigation. This
     * replaces the listener set in onResume, so the requested game opens with a back-stack entry.
     */
    @Override
    public void onGameRequest(long gameId)
    {
        mGameId = gameId;
        getWordFeudService().setGameRequestListener(new LaunchGameRequestListener(this, true));
        getWordFeudService().requestFullGame(gameId);
    }

    /**
     * The board is not shown first here; mGameId is updated later, when the chat reports itself
     * through onChatIsOpen.
     */
    @Override
    public void onChatOpenRequest(long gameId)
    {
        getWordFeudService().setGameRequestListener(new OpenChatGameRequestListener(this, false));
        getWordFeudService().requestFullGame(gameId);
    }

    @Override
    public void onShowRecentlyFinishedGamesRequest()
    {
        // Does nothing when no finished games are cached; otherwise their ids are passed on in the
        // same order.
        Game[] games = getWordFeudService().getRecentlyFinishedGames();
        if (games.length > 0)
        {
            long[] ids = new long[games.length];
            for (int i = 0; i < games.length; i++)
            {
                ids[i] = games[i].getId();
            }
            launchFinishedGamesActivity(ids);
        }
    }

    @Override
    public void onSocialRequest(int menuItemId)
    {
        // Menu ids 1 to 3 each pick a target. When the related app is installed its own URI is
        // used, and otherwise the web address; the user then confirms in showSocialDialog.
        Intent intent;
        String messageResource;
        switch (menuItemId)
        {
            case 1:
            {
                Uri uri;
                try
                {
                    // getPackageInfo throws NameNotFoundException when the package is absent, and
                    // that exception selects the web fallback.
                    getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    uri = Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/ExampleGamePage");
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    uri = Uri.parse("https://www.facebook.com/ExampleGamePage");
                }
                intent = new Intent(Intent.ACTION_VIEW, uri);
                messageResource = getString(R.string.wordfeuds_facebook_page);
                break;
            }
            case 2:
            {
                try
                {
                    // Here any exception, not only a missing package, falls back to the web
                    // address.
                    getPackageManager().getPackageInfo("com.twitter.android", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplegame"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                catch (Exception e)
                {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplegame"));
                }
                messageResource = getString(R.string.wordfeuds_twitter_page);
                break;
            }
            case 3:
            {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://blog.game.example/"));
                messageResource = getString(R.string.wordfeuds_developer_blog);
                break;
            }
            default:
                // Any other id is a programming error and throws.
                throw new RuntimeException("Unhandled social request type " + menuItemId);
        }

        showSocialDialog(intent, messageResource);
    }

    @Override
    public void onBetaFeedbackRequest()
    {
        // Opens the HockeyApp feedback screen; the feedback manager is registered first.
        FeedbackManager.register(this, getWordFeudApplication().getHockeyAppId(), null);
        FeedbackManager.showFeedbackActivity(this);
    }

    private void showSocialDialog(final Intent intent, String title)
    {
        getDialogHandler().show(null, getString(R.string.open_title_q, title),
                getString(R.string.ok), getString(R.string.cancel), null, false,
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The intent is started only for the positive button; cancel and dismiss
                        // do nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            startActivity(intent);
                        }
                    }
                }
        );
    }

    @Override
    public void onRematchRequest(long gameId)
    {
        inviteOpponent(gameId);
    }

    @Override
    public void onAddFriendRequest(long gameId)
    {
        addFriend(gameId);
    }

    @Override
    public void onLaunchFinishedGamesActivity(long[] gameIds)
    {
        launchFinishedGamesActivity(gameIds);
    }

    @Override
    public void onErrorMessage(int titleResId, int messageResId)
    {
        // Shows the error resources supplied by the fragment in an OK dialog.
        getDialogHandler().showOk(titleResId, messageResId,
                true);
    }

    @Override
    public void onChatIsOpen(long gameId)
    {
        // Keeps mGameId and the list selection in step with the chat that just opened.
        mGameId = gameId;
        getGameListFragment().selectGame(gameId);
    }

    @Override
    public void onGameStatusUpdate(Game game)
    {
        // Refreshes the list before selecting, so the game's list entry is current.
        getGameListFragment().updateGames();
        getGameListFragment().selectGame(game.getId());

        // Only tablets have the custom title view; when it exists the default title is turned off
        // and the game status is shown in its place.
        if (mActionBarTitleView != null)
        {
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mActionBarTitleView.setText(game.getStatusMessage(this));
        }
    }

    @Override
    public void onPreCacheInterstitial()
    {
        // Both interstitial callbacks are delegated to the controller created in onCreate.
        mInterstitialController.preCacheInterstitial();
    }

    @Override
    public void onShowInterstitial()
    {
        mInterstitialController.showInterstitial();
    }

    @Override
    public void onShareGameStateOnFacebook(Game game)
    {
        shareGameStateOnFacebook(game);
    }

    @Override
    public void onAddFriend(Game game)
    {
        // Same friend request as addFriend, but it takes the Game directly instead of looking it
        // up by id.
        int relationshipTypeId = Relationship.RELATION_FRIEND;
        getWordFeudService().createRelationship(game.getRemotePlayer().getId(),
                relationshipTypeId, new DefaultCreateRelationshipCallback(this, relationshipTypeId));
    }

    @Override
    public void onLaunchChat(long gameId)
    {
        launchChat(gameId);
    }

    @Override
    public void onBoardIsOpen(long gameId)
    {
        mGameId = gameId;
        getGameListFragment().selectGame(gameId);
    }

    private void launchChat(long gameId)
    {
        // On tablets the menu is invalidated and the chat replaces the board in the pane. On
        // phones a separate chat activity is started.
        if (ActivityHelper.isTablet(this))
        {
            supportInvalidateOptionsMenu();
            showChatFragment(gameId);
        }
        else
        {
            launchChatActivity(gameId);
        }
    }

    private void showChatFragment(long gameId)
    {
        // The chat takes the board pane with a back-stack entry, so back returns to the board that
        // was there.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.board_frag, ChatFragment.newInstance(gameId), CHAT_TAG)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(null)
                .commit();
    }

    private void launchPersonInfo()
    {
        Intent i = new Intent(this, PlayerInfoActivity.class);
        // Uses the currently shown game; the menu item is visible only when one is selected.
        i.putExtra("com.ixnetor.wordfeud.GAME_ID", mGameId);
        startActivity(i);
    }

    /**
     * True when a game id has been recorded, that is, mGameId is not -1.
     */
    private boolean hasSelectedGame()
    {
        return mGameId != -1L;
    }

    @Override
    public void onTilesSelected(Set<Integer> selectedTilesOrdinals)
    {
        // The tile selection from the swap dialog is forwarded to the board; it is dropped when no
        // board is attached.
        BoardFragment boardFrag = getBoardFragment();
        if (boardFrag != null)
        {
            boardFrag.onTilesSelected(selectedTilesOrdinals);
        }
    }

    @Override
    public void onBlankTileLetterSelected(String letter)
    {
        // Blank-tile dialog results go to the board the same way, and are ignored when no board is
        // attached.
        BoardFragment boardFragment = getBoardFragment();
        if (boardFragment != null)
        {
            boardFragment.onBlankTileLetterSelected(letter);
        }
    }

    @Override
    public void onBlankTileLetterDialogCanceled()
    {
        BoardFragment boardFragment = getBoardFragment();
        if (boardFragment != null)
        {
            boardFragment.onBlankTileLetterDialogCanceled();
        }
    }

    /**
     * Static with a weak reference, so the service holding this listener does not keep the
     * activity alive. A dialog is shown only while the activity is running; otherwise the message
     * is handed back to the notifier, to be received again. Exceptions are only printed.
     */
    private static class MyMaintenanceMessageListener implements MaintenanceMessageListener
    {
        private final WeakReference<WordFeudActivity> mActivity;

        public MyMaintenanceMessageListener(WordFeudActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onNewMaintenanceMessage(MaintenanceMessageNotifier notifier, MaintenanceMessage maintenanceMessage)
        {
            // The weak reference may already be cleared, in which case the message is handed back
            // to the notifier.
            final WordFeudActivity activity = mActivity.get();
            if (activity != null && activity.isRunning())
            {
                MaintenanceMessageDialogFactory factory = new MaintenanceMessageDialogFactory(activity);
                Dialog d = factory.createDialogFor(maintenanceMessage);
                d.show();
            }
            else
            {
                notifier.unableToShowMessageToUser(maintenanceMessage);
            }
        }

        @Override
        public void onConnectionException(ConnectionException e)
        {
            System.out.println("connectionException: " + e.toString());
        }

        @Override
        public void onProtocolException(ProtocolException e)
        {
            System.out.println("protocolException: " + e.toString());
        }

        @Override
        public void onException(Exception e)
        {
            System.out.println("exception: " + e.toString());
        }
    }

    /**
     * Holds the activity weakly, like the other static listeners. Every event is ignored when the
     * activity is gone or not running.
     */
    static class MyChatListener implements WordFeudService.ChatListener
    {
        private WeakReference<WordFeudActivity> mActivity;

        public MyChatListener(WordFeudActivity activity)
        {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onChatMessagesReceived(Game game)
        {
            final WordFeudActivity activity = mActivity.get();
            if (activity != null && activity.isRunning())
            {
                // The list always hears about new messages; the chat fragment gets the game only
                // while it is attached.
                activity.getGameListFragment().onChatMessagesReceived();
                ChatFragment chatFragment = activity.getChatFragment();
                if (chatFragment != null)
                {
                    chatFragment.onChatMessagesReceived(game);
                }

                // Refresh the options menu while a board is shown
                BoardFragment boardFragment = activity.getBoardFragment();
                if (boardFragment != null)
                {
                    activity.invalidateOptionsMenu();
                }
            }
        }

        @Override
        public void onChatMessageSent(ChatMessage chatMessage)
        {
            // Sent-message and chat error events matter only to an attached chat fragment; without
            // one they are dropped.
            final WordFeudActivity activity = mActivity.get();
            if (activity != null && activity.isRunning())
            {
                ChatFragment chatFragment = activity.getChatFragment();
                if (chatFragment != null)
                {
                    chatFragment.onChatMessageSent(chatMessage);
                }
            }
        }

        @Override
        public void onErrorMessageCount()
        {
            final WordFeudActivity activity = mActivity.get();
            if (activity != null && activity.isRunning())
            {
                ChatFragment chatFragment = activity.getChatFragment();
                if (chatFragment != null)
                {
                    chatFragment.onErrorMessageCount();
                }
            }
        }

        @Override
        public void onErrorMessageLength()
        {
            final WordFeudActivity activity = mActivity.get();
            if (activity != null && activity.isRunning())
            {
                ChatFragment chatFragment = activity.getChatFragment();
                if (chatFragment != null)
                {
                    chatFragment.onErrorMessageLength();
                }
            }
        }
    }

    /**
     * Inner class using the activity's own dialog handler; dialogs are shown only while the
     * activity is running. Several outcomes are intentionally left with no reaction.
     */
    private class MyInviteListener implements WordFeudService.InviteListener
    {
        @Override
        public void onAcceptInviteDone(long gameId)
        {
        }

        @Override
        public void onGameLimitExceeded()
        {
            if (isRunning())
            {
                getDialogHandler().showOk(R.string.could_not_send_invitation,
                        R.string.too_many_games, true);
            }
        }

        @Override
        public void onDuplicateInvite(String email)
        {
            if (isRunning())
            {
                getDialogHandler().showOk(R.string.could_not_send_invitation,
                        R.string.duplicate_invite, true);
            }
        }

        @Override
        public void onUserNotFound(String email)
        {
        }

        @Override
        public void onInviteSent()
        {
            if (isRunning())
            {
                getDialogHandler().showOk(null, getString(R.string.invite_sent), true);
            }
        }

        @Override
        public void onRejectInviteDone()
        {
        }
    }

    /**
     * Opens a game's chat once the full game has arrived. With showBoardFirst the board is pushed
     * onto the back stack first, so back from the chat lands on that board.
     */
    private static class OpenChatGameRequestListener implements WordFeudService.GameRequestListener
    {
        private boolean mShowBoardFirst;
        private final WeakReference<WordFeudActivity> mWordFeudActivity;

        /**
         * Creates a new OpenChatGameRequestListener
         * @param activity The activity to launch the chat view
         * @param showBoardFirst If the board needs to be opened before the chat.
         */
        public OpenChatGameRequestListener(WordFeudActivity activity, boolean showBoardFirst)
        {
            mShowBoardFirst = showBoardFirst;
            mWordFeudActivity = new WeakReference<>(activity);
        }

        @Override
        public void onGameRequestDone(Game game)
        {
            WordFeudActivity activity = mWordFeudActivity.get();
            if (activity != null)
            {
                if (mShowBoardFirst)
                {
                    // The board id comes from the delivered game, not from mGameId.
                    activity.showGameOnBoard(game.getId(), true);
                }
                activity.launchChat(game.getId());
            }
        }
    }

    /**
     * Opens the delivered game through launchGame, only while the activity is alive and running.
     */
    private static class LaunchGameRequestListener implements WordFeudService.GameRequestListener
    {
        private WeakReference<WordFeudActivity> mActivity;
        private boolean mAddBackNavigation;

        public LaunchGameRequestListener(WordFeudActivity activity, boolean addBackNavigation)
        {
            mActivity = new WeakReference<>(activity);
            mAddBackNavigation = addBackNavigation;
        }

        @Override
        public void onGameRequestDone(Game game)
        {
            final long gameId = game.getId();
            WordFeudActivity activity = mActivity.get();
            if (activity != null && activity.isRunning())
            {
                activity.launchGame(gameId, mAddBackNavigation);
            }
        }
    }

    /**
     * Refreshes the game list, then passes each updated game whose id matches the board's current
     * game to the attached board.
     */
    private class MyGameUpdateListener implements WordFeudService.GameUpdateListener
    {
        @Override
        public void onGamesUpdated(List<Game> games)
        {
            getGameListFragment().updateGames();

            BoardFragment boardFragment = getBoardFragment();
            if (boardFragment != null)
            {
                // Games are matched by id, so only updates for the shown game reach the board.
                long currentGameId = boardFragment.getGame().getId();
                for (Game game : games)
                {
                    if (game.getId() == currentGameId)
                    {
                        boardFragment.updateGame(game);
                    }
                }
            }
        }
    }
}
