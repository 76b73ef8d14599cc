/*
 * Central client service for the word game: the UI registers listeners and calls request methods,
 * and each request becomes a task submitted to one single-thread scheduler, so server calls run
 * one at a time in submission order. Games parsed from server JSON are kept in an id-keyed map
 * behind synchronized accessors, and avatar and profile-picture bytes go into bitmap caches filled
 * by a separate download pool. A periodic updater runs a user status task every 17 seconds, making
 * every twelfth run a full one, and an hourly job runs the maintenance message notifier. The login
 * methods store credentials in the settings before submitting a task, because the login helpers
 * read them back from there. The notify methods forward outcomes to whichever listener is
 * currently set and do nothing when none is.
 */
package com.ixnetor.wordfeud.service;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Board;
import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.FacebookProfileStats;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.MainWord;
import com.ixnetor.wordfeud.model.MaintenanceMessage;
import com.ixnetor.wordfeud.model.Move;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.model.Rack;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.model.TileSet;
import com.ixnetor.wordfeud.model.User;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.Protocol;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.net.WebFeudClient.WebFeudResponse;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;
import com.ixnetor.wordfeud.util.BitmapCache;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Owns the schedulers, the listeners, the game map and the caches; every public request method
 * returns at once and delivers its result later through a listener or callback.
 */
public class WordFeudService
{
    /**
     * Outcomes of the login, account creation and password reset flows, reported through the
     * notify methods further down.
     */
    public interface LoginListener
    {
        void onLoggedIn();

        void onUserCreated();

        /**
         * Receives the cause when a login from stored credentials fails, as opposed to a login the
         * user typed in.
         */
        void onAutoLoginFailed(AutoLoginFailureCause failureCause);

        void onPasswordResetInitiated();

        void onUnknownId();

        void onUnknownEmail();

        void onUnknownUsername();

        void onUsernameTaken();

        /**
         * The reason text is passed through unchanged from the caller of notifyInvalidPassword.
         */
        void onInvalidPassword(String reason);

        void onEmailTaken();

        void onInvalidEmailAddress();

        void onWrongPassword();

        void onInvalidUsername(String reason);

        void onFacebookCommunicationError();
    }

    public interface ConnectionListener
    {
        void onConnectionException(ConnectionException ex);
    }

    public interface ProtocolListener
    {
        void onProtocolError(String error);
    }

    public interface GameUpdateListener
    {
        void onGamesUpdated(List<Game> updatedGames);
    }

    public interface GameRequestListener
    {
        void onGameRequestDone(Game game);
    }

    public interface RandomRequestListener
    {
        void onRandomRequestLimitExceeded();

        void onGameLimitExceeded();

        void onRandomRequestCreated(long requestId);

        void onGameCreated(long gameId);
    }

    /**
     * Results of move, pass, swap and resign requests; the illegal-move variants carry the
     * server's error detail.
     */
    public interface MoveListener
    {
        void onMove(Game newState);

        void onPass(Game newState);

        void onResign(Game newState);

        /**
         * Receives the tiles the player asked to swap along with the resulting game state.
         */
        void onSwap(Game endState, Tile tilesToSwap[]);

        void onNotYourTurn();

        void onUnableToSwap();

        void onIllegalMove();

        void onIllegalTileCombination(String errorCode);

        /**
         * Receives the rejected words and the cross words they formed.
         */
        void onIllegalWords(ArrayList<String> illegalWords, ArrayList<String> crossWords);

        void onError(Exception e);
    }

    public interface ChatListener
    {
        void onChatMessagesReceived(Game g);

        void onChatMessageSent(ChatMessage message);

        void onErrorMessageCount();

        void onErrorMessageLength();
    }

    public interface InviteListener
    {
        void onUserNotFound(String usernameOrEmail);

        void onInviteSent();

        void onGameLimitExceeded();

        void onAcceptInviteDone(long gameId);

        void onRejectInviteDone();

        void onDuplicateInvite(String usernameOrEmail);
    }

    /**
     * Error paths shared by the callback interfaces that extend it; each request reports either
     * one of these or its own success method.
     */
    public interface GenericCallback
    {
        void onConnectionException(ConnectionException ex);

        void onProtocolException(ProtocolException ex);

        void onException(Exception ex);
    }

    public interface ListRelationshipsCallback extends GenericCallback
    {
        void onSuccess(Relationship result[]);
    }

    public interface CreateRelationshipCallback extends GenericCallback
    {
        void onAlreadyExists();

        void onCreated(Relationship relationship);

        /**
         * Gets the raw error code and message when creating a relationship fails in a way this
         * interface has no specific method for.
         */
        void onProtocolError(String code, String error);
    }

    public interface UnregisterDeviceCallback extends GenericCallback
    {
        void onInvalidDeviceId(String deviceId);

        void onSuccess();
    }

    public interface RegisterDeviceCallback extends GenericCallback
    {
        void onSuccess();
    }

    public interface ResumeNotificationsCallback extends GenericCallback
    {
        void onSuccess();
    }

    public interface UserSearchCallback extends GenericCallback
    {
        void onNoMatch();

        void onUsersFound(ArrayList<User> users);
    }

    public interface SetUsernameCallback extends GenericCallback
    {
        void onUsernameTaken();

        void onDidSetUsername(String username);

        void onInvalidUsername(String reason);
    }

    public interface SetEmailCallback extends GenericCallback
    {
        void onEmailTaken();

        void onDidSetEmail(String email);

        void onInvalidEmail(String email);
    }

    public interface SetPasswordCallback extends GenericCallback
    {
        void onDidSetPassword();

        void onInvalidPassword(String reason);
    }

    public interface UploadAvatarCallback extends GenericCallback
    {
        void onDidUploadAvatar();

        void onInvalidAvatarImage();

        void onAvatarFileSizeError();

        void onAvatarImageSizeError();
    }

    /**
     * Unlike most callbacks here it does not extend GenericCallback, so it has no method for
     * reporting a failed download.
     */
    public interface AvatarDownloadedCallback
    {
        /**
         * Called with the downloaded avatar of a user.
         *
         * @param userId The user ID of the avatar.
         */
        void onDownloaded(long userId, Bitmap bitmap);
    }

    public interface DeleteRelationshipCallback extends GenericCallback
    {
        void onDeleted(long relatedUserId);

        void onRelationshipNotFound(long relatedUserId);
    }

    public interface AssociateFacebookUserCallback extends GenericCallback
    {
        void onOtherFacebookAccount();

        /**
         * Receives the token and its expiry once the association is made.
         */
        void onAssociationMade(String fbAccessToken, long fbAccessExpires);

        void onFacebookCommunicationError();

        void onOverrideFacebookAccountAttempt();
    }

    public interface GetShareOnFacebookParamsCallback extends GenericCallback
    {
        void onShareOnFacebookParams(Bundle params);
    }

    public interface NewInvitationToFacebookUserTaskCallback extends GenericCallback {
        void onInviteUserNotFound(String facebookUserName);
        void onInviteSent();
        void onGameLimitExceeded();
        void onDuplicateInvite(String facebookUserName);
    }

    public interface GetFacebookProfileStatsCallback extends GenericCallback {
        void onFacebookProfileStatsRetrieved(ArrayList<FacebookProfileStats> facebookProfileStats);
    }

    public interface GetLatestMaintenanceMessageCallback extends GenericCallback
    {
        void onSuccess(MaintenanceMessage message);
    }

    public interface GetPublicProfileCallback extends GenericCallback
    {
        void onPublicProfileRetrieved(Map<String, Integer> publicProfileStats);
    }

    public interface GetTournamentsWebPageContentCallback extends GenericCallback
    {
        void onSuccess(String content);
    }

    private static final String TAG = "WordFeudService";

    /**
     * Public delay in milliseconds, available to callers that retry a request.
     */
    public static final int RETRY_DELAY = 1000;

    /**
     * Also the minimum gap shouldRunUpdater requires since the last completed notification check.
     */
    private static final int UPDATE_DELAY = 17 * 1000; // number of ms between
                                                       // updates

    private static final int MAINTENANCE_MESSAGE_UPDATE_DELAY = 60 * 60 * 1000;

    /**
     * Size of the pool in mDownloadBitmapExecutor, so at most four avatar downloads run at once.
     */
    private static final int DOWNLOAD_BITMAP_THREAD_COUNT = 4;

    /**
     * One thread serves every network task plus both periodic jobs, so they never overlap; a slow
     * request delays the next status update and everything queued after it.
     */
    private final ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Single thread that only hands avatar requests on to the download pool, which keeps them in
     * request order.
     */
    private final ExecutorService mBitmapExecutor = Executors.newSingleThreadExecutor();

    /**
     * Pool that runs the avatar downloads themselves.
     */
    private final ExecutorService mDownloadBitmapExecutor = Executors.newFixedThreadPool(DOWNLOAD_BITMAP_THREAD_COUNT);

    /**
     * Listeners are set from the UI and read from the scheduler thread; volatile makes a newly set
     * listener visible there without locking, and each may be null.
     */
    private volatile LoginListener mLoginListener;

    private volatile ConnectionListener mConnectionListener;

    private volatile ProtocolListener mProtocolListener;

    private volatile GameUpdateListener mGameUpdateListener;

    private volatile GameRequestListener mGameRequestListener;

    private volatile RandomRequestListener mRandomRequestListener;

    private volatile MoveListener mMoveListener;

    private volatile ChatListener mChatListener;

    private volatile InviteListener mInviteListener;

    private volatile MaintenanceMessageListener mMaintenanceMessageListener;

    /**
     * Handle of the periodic status updater; null means not scheduled. Changed only inside the
     * synchronized start and stop.
     */
    private ScheduledFuture<?> mUpdaterFuture;
    /**
     * Handle of the hourly maintenance job, following the same null-means-not-scheduled rule.
     */
    private ScheduledFuture<?> mUpdaterMaintenanceMessageFuture;

    private WebFeudClient mClient;

    private WordFeudSettings mSettings;

    /**
     * Count of completed status tasks; scheduleUpdater takes it modulo 12 to decide whether a run
     * is a full update.
     */
    private int mUserStatusCount;

    /**
     * Games by id. Reached only through the synchronized accessors, and setGames replaces the
     * whole map.
     */
    private HashMap<Long, Game> mGames;

    /**
     * Set by the login methods and setLoggedIn; requestImmediateUpdate does nothing while it is
     * false.
     */
    private boolean mIsLoggedIn;

    /**
     * Keeps the initial LoginTask to one submission even when stop and start are called again
     * later.
     */
    private boolean mInitialLoginScheduled;

    /**
     * Bound to the main looper so that runOnMainThread delivers listener calls on the UI thread.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    /** Cache with the byte arrays of downloaded avatars. */
    private BitmapCache<Long> mAvatarCache;

    /** SystemClock.elapsedRealtime() millis of the last completed notification check */
    private long mLastNotificationCheckCompleted;

    /** Avatar size to use when downloading avatars. */
    private int mAvatarSize;

    /** Resolution/size we use when fetching a full-size avatar from the server. */
    private String mAvatarFullSizeResolution;

    /** A cache that holds the byte arrays of the full-size avatars. */
    private BitmapCache<Long> mFullSizeAvatarCache;

    /**
     * Facebook profile pictures keyed by the profile string rather than a user id.
     */
    private BitmapCache<String> mFacebookPictureCache;

    /**
     * Created in init and shared with every status task through getInviteRepository and the
     * updater.
     */
    private InviteRepository mInviteRepository;

    /**
     * Holds the maintenance messages already received, built on the settings.
     */
    private ReceivedMaintenanceMessagesRepository mReceivedMessagesStorage;

    /**
     * Only stores collaborators and builds caches; no task runs until start is called.
     */
    public WordFeudService(Context context, WebFeudClient client, WordFeudSettings settings, AvatarSizeCalculator avatarSizeCalculator)
    {
        init(context, client, settings, avatarSizeCalculator);
    }

    /**
     * mSettings has to be assigned before the maintenance repository is built on it. Avatar sizes
     * are calculated once here, and every later download uses them.
     */
    private void init(Context context, WebFeudClient client, WordFeudSettings settings, AvatarSizeCalculator avatarSizeCalculator)
    {
        mSettings = settings;
        mClient = client;
        mContext = context;
        mIsLoggedIn = false;
        mInitialLoginScheduled = false;
        mGames = new HashMap<Long, Game>();

        mAvatarCache = BitmapCache.avatarBitmapCache(context);
        mAvatarSize = avatarSizeCalculator.calculateAvatarSize();
        mAvatarFullSizeResolution = avatarSizeCalculator.calculateAvatarFullSizeResolution();

        mFacebookPictureCache = BitmapCache.facebookBitmapCache(context);

        mFullSizeAvatarCache = BitmapCache.fullAvatarBitmapCache(context);

        mLastNotificationCheckCompleted = 0;

        mInviteRepository = new InviteRepository(context);
        mReceivedMessagesStorage = new ReceivedMaintenanceMessagesRepository(mSettings);
    }

    public WebFeudClient getClient()
    {
        return mClient;
    }

    public WordFeudSettings getSettings()
    {
        return mSettings;
    }

    public InviteRepository getInviteRepository() {
        return mInviteRepository;
    }

    /**
     * Safe to call repeatedly: each job is scheduled only while its future is null, so a second
     * start does not create duplicate timers.
     */
    public synchronized void start()
    {
        if (mUpdaterFuture == null)
        {
            scheduleUpdater();
        }
        if (mUpdaterMaintenanceMessageFuture == null) {
            scheduleMaintenanceMessageNotifier();
        }
    }

    /**
     * cancel(false) lets a run already in progress finish, and clearing the futures lets a later
     * start schedule again. Tasks already submitted to the scheduler still run.
     */
    public synchronized void stop()
    {
        if (mUpdaterFuture != null)
        {
            mUpdaterFuture.cancel(false);
            mUpdaterFuture = null;
        }
        if (mUpdaterMaintenanceMessageFuture != null) {
            mUpdaterMaintenanceMessageFuture.cancel(false);
            mUpdaterMaintenanceMessageFuture = null;
        }
    }

    /**
     * Advances the counter that makes every twelfth periodic update a full one.
     */
    public void onUserStatusTaskCompleted()
    {
        mUserStatusCount++;
    }

    /**
     * Recorded in elapsed-realtime milliseconds, the same clock shouldRunUpdater compares against.
     */
    public void onNotificationCheckCompleted()
    {
        mLastNotificationCheckCompleted = SystemClock.elapsedRealtime();
    }

    /**
     * Resets the user status count, so that the next scheduled update is a full one.
     */
    public void resetUserStatusCount()
    {
        mUserStatusCount = 0;
    }

    /**
     * Submits a full update straight away, bypassing shouldRunUpdater, but it still waits behind
     * any tasks already queued on the scheduler.
     */
    public void requestImmediateUpdate()
    {
        if (mIsLoggedIn)
        {
            mScheduler.submit(new UserStatusTask(true, this, mInviteRepository));
        }
    }

    /**
     * Called only from start while holding its lock, so the login and the updater are queued at
     * most once each.
     */
    private void scheduleUpdater()
    {
        // Submitted before the periodic job is scheduled, so the first login is queued ahead of
        // the first update on the single thread.
        if (!mInitialLoginScheduled)
        {
            mScheduler.submit(new LoginTask(this));
            mInitialLoginScheduled = true;
        }

        Runnable updaterRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                if (shouldRunUpdater())
                {
                    // Count 0 gives a full update, 1 to 11 give light ones and 12 is full again;
                    // twelve runs at 17 seconds each come to about 204 seconds.
                    boolean fullUpdate = (mUserStatusCount % 12) == 0; // value is ~3min
                    // Run inline rather than submitted, so the fixed delay starts counting only
                    // after this update finishes.
                    new UserStatusTask(fullUpdate, WordFeudService.this, mInviteRepository).run();
                }
            }
        };

        // First run after 200 ms, then 17 s from the end of one run to the start of the next.
        // Under ScheduledExecutorService an exception that escapes a run suppresses all later
        // runs.
        mUpdaterFuture = mScheduler.scheduleWithFixedDelay(updaterRunnable, 200, UPDATE_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * First check after 3 s, then hourly. Because it shares the single scheduler thread it never
     * runs at the same time as a status update.
     */
    private void scheduleMaintenanceMessageNotifier() {
        Runnable updaterRunnable = new Runnable() {
            @Override
            public void run() {
                // Skipped when nobody listens, since the notifier is handed the listener to report
                // to.
                if (shouldRunUpdater() && mMaintenanceMessageListener != null) {
                    new MaintenanceMessageNotifier(WordFeudService.this, mReceivedMessagesStorage, mMaintenanceMessageListener, WordFeudConfig.VERSION_NAME).run();
                }
            }
        };
        mUpdaterMaintenanceMessageFuture = mScheduler.scheduleWithFixedDelay(updaterRunnable, 3000, MAINTENANCE_MESSAGE_UPDATE_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * True only when the first login has succeeded, a game or chat listener is set, and at least
     * UPDATE_DELAY has passed since the last notification check. For example, a check finished 10
     * 000 ms ago gives 10 000 < 17 000, so the run is skipped.
     */
    private boolean shouldRunUpdater()
    {
        boolean shouldRun = false;
        if (mSettings.getInitialLoginSucceeded() && (mGameUpdateListener != null || mChatListener != null))
        {
            long now = SystemClock.elapsedRealtime();
            // With the initial value 0 the gap equals the milliseconds since boot, so this passes
            // unless the device booted less than 17 s ago.
            if ((now - mLastNotificationCheckCompleted) >= UPDATE_DELAY)
            {
                shouldRun = true;
            }
        }
        return shouldRun;
    }

    /**
     * Posts and returns at once; the runnable runs later on the UI thread and never synchronously
     * on the caller.
     */
    public void runOnMainThread(Runnable runnable)
    {
        mMainThreadHandler.post(runnable);
    }

    public void setLoginListener(LoginListener listener)
    {
        mLoginListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener)
    {
        mConnectionListener = listener;
    }

    public void setProtocolListener(ProtocolListener listener)
    {
        mProtocolListener = listener;
    }

    public void setGameUpdateListener(GameUpdateListener listener)
    {
        mGameUpdateListener = listener;
    }

    public void setGameRequestListener(GameRequestListener listener)
    {
        mGameRequestListener = listener;
    }

    public void setRandomRequestListener(RandomRequestListener listener)
    {
        mRandomRequestListener = listener;
    }

    public RandomRequestListener getRandomRequestListener()
    {
        return mRandomRequestListener;
    }

    public void setMoveListener(MoveListener listener)
    {
        mMoveListener = listener;
    }

    public MoveListener getMoveListener()
    {
        return mMoveListener;
    }

    public void setChatListener(ChatListener listener)
    {
        mChatListener = listener;
    }

    public void setInviteListener(InviteListener listener)
    {
        mInviteListener = listener;
    }

    /**
     * Lets code outside the login methods mark the session as active or inactive.
     */
    public void setLoggedIn(boolean isLoggedIn)
    {
        mIsLoggedIn = isLoggedIn;
    }

    /**
     * The credentials are written to the settings first because the task gets only the service,
     * and performLoginByEmail reads the email and password back from there.
     */
    public void loginByEmail(String email, String password)
    {
        mSettings.setEmail(email);
        mSettings.setPassword(password);

        mScheduler.submit(new LoginByEmailTask(this));
    }

    /**
     * Follows the same pattern as loginByEmail: performLoginByUsername reads the stored username
     * and password.
     */
    public void loginByUsername(String username, String password)
    {
        mSettings.setUsername(username);
        mSettings.setPassword(password);

        mScheduler.submit(new LoginByUsernameTask(this));
    }

    /**
     * The token goes straight to the task and is not written to the settings here.
     */
    public void loginWithFacebookAccessToken(String accessToken, long accessExpires, LoginByFacebookTask.LoginByFacebookCallback callback) {
        mScheduler.submit(new LoginByFacebookTask(this, accessToken, accessExpires, callback));
    }

    /**
     * Stores the username and token, sets the password to WordFeudConfig.UNIQUE_ID, then passes
     * getPassword() rather than the raw id, so the task receives the same form later id logins
     * send.
     */
    public void createUserFromFacebookToken(String username, String facebookAccessToken, long facebookAccessExpires, CreateUserFromFacebookTask.CreateUserFromFacebookCallback callback) {
        mSettings.setUsername(username);
        mSettings.setFacebookAccessToken(facebookAccessToken);
        mSettings.setFacebookAccessExpires(facebookAccessExpires);
        mSettings.setPassword(WordFeudConfig.UNIQUE_ID);
        mScheduler.submit(new CreateUserFromFacebookTask(this, username, mSettings.getPassword(), facebookAccessToken, callback));
    }

    /**
     * All three values are stored before the task is queued so that it can read them from the
     * settings.
     */
    public void createUser(String username, String email, String password)
    {
        mSettings.setUsername(username);
        mSettings.setEmail(email);
        mSettings.setPassword(password);

        mScheduler.submit(new CreateUserTask(this));
    }

    /**
     * Uses the cached full game when one exists.
     */
    public void requestFullGame(long id)
    {
        requestFullGame(id, false);
    }

    /**
     * Serves a cached full game through the main thread without any network call; otherwise, or
     * when force is set, it queues a GetGameTask. Synchronized so that the map read does not race
     * with replacements.
     */
    public synchronized void requestFullGame(long id, boolean force)
    {
        final Game game = mGames.get(id);
        // A summary game, as a game list delivers it, lacks the full state, so it is fetched
        // again.
        if (game != null && !game.isSummary() && !force)
        {
            runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    notifyGameRequestDone(game);
                }
            });
        }
        else
        {
            mScheduler.submit(new GetGameTask(id, true, this));
        }
    }

    /**
     * Chats count as complete when the server's chat count equals the number of messages held. For
     * example, 3 and 3 notify at once, while 5 against 3 messages fetches from the server.
     */
    public void requestChats(long gameId)
    {
        final Game g = getGame(gameId);
        if (g != null && (g.getChatCount() == g.getChatMessages().size()))
        {
            // Notify immediately
            runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    notifyChatMessagesReceived(g);
                }
            });
        }
        else
        {
            mScheduler.submit(new GetChatMessagesTask(gameId, this));
        }
    }

    /**
     * Queued behind any earlier request, so messages sent in a row reach the server in call order.
     */
    public void sendChatMessage(long gameId, String message)
    {
        mScheduler.submit(new SendChatMessageTask(gameId, message, this));
    }

    public void createRandomRequest(int ruleset, int boardType)
    {
        mScheduler.submit(new CreateRandomRequestTask(ruleset, boardType, this));
    }

    /**
     * Move, swap, pass and resign each queue one task on the single scheduler thread, so actions
     * on a game are sent strictly in call order.
     */
    public void move(long gameId, Move move)
    {
        mScheduler.submit(new MoveTask(gameId, move, this));
    }

    public void swap(long gameId, Tile[] tiles)
    {
        mScheduler.submit(new SwapTask(gameId, tiles, this));
    }

    public void pass(long gameId)
    {
        mScheduler.submit(new PassTask(gameId, this));
    }

    public void resign(long gameId)
    {
        mScheduler.submit(new ResignTask(gameId, this));
    }

    /**
     * The analytics event, tagged with the caller's context, is logged before the task runs, so it
     * is recorded even when the invite later fails.
     */
    public void newInvitation(String usernameOrEmail, int boardType, int ruleset, String flurryContext)
    {
        Map<String, String> params = new HashMap<String, String>();
        params.put("context", flurryContext);
        FlurryAgent.logEvent("Send_Invitation", params);

        mScheduler.submit(new NewInvitationTask(usernameOrEmail, boardType, ruleset, this));
    }

    /**
     * Reports through the given callback rather than the InviteListener.
     */
    public void newInvitationToFacebookUser(String facebookUserName, String profileId, int boardType, int ruleset, String flurryContext, NewInvitationToFacebookUserTaskCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("context", flurryContext);
        FlurryAgent.logEvent("Send_Invitation_Facebook", params);

        mScheduler.submit(new NewInvitationToFacebookUserTask(facebookUserName, profileId, boardType, ruleset, this, callback));
    }

    /**
     * Logs the analytics event when the request is made, not when the server accepts it.
     */
    public void acceptInvitation(long id)
    {
        FlurryAgent.logEvent("Invitation_Accepted");
        mScheduler.submit(new AcceptInvitationTask(id, this));
    }

    public void rejectInvitation(long id)
    {
        FlurryAgent.logEvent("Invitation_Rejected");
        mScheduler.submit(new RejectInvitationTask(id, this));
    }

    /**
     * Password reset flows go through the scheduler like the other requests.
     */
    public void initPasswordResetByEmail(String email)
    {
        mScheduler.submit(new InitPasswordResetByEmailTask(email, this));
    }

    public void initPasswordResetByUsername(String username)
    {
        mScheduler.submit(new InitPasswordResetByUsernameTask(username, this));
    }

    /**
     * The context and URI are passed on so that the task can read the chosen image.
     */
    public void uploadAvatar(Context context, Uri uri, UploadAvatarCallback callback)
    {
        mScheduler.submit(new UploadAvatarTask(context, uri, this, callback));
    }

    public void setUsername(String newUsername, SetUsernameCallback callback)
    {
        mScheduler.submit(new SetUsernameTask(newUsername, this, callback));
    }

    public void setEmail(String newEmail, SetEmailCallback callback)
    {
        mScheduler.submit(new SetEmailTask(newEmail, this, callback));
    }

    public void setPassword(String newPassword, SetPasswordCallback callback)
    {
        mScheduler.submit(new SetPasswordTask(newPassword, this, callback));
    }

    /**
     * Reads the platform ANDROID_ID and replaces it with "userid_" plus the stored user id when it
     * is null, equal to the constant's own name or equal to the listed fixed value; a user id of
     * 42 gives "userid_42".
     */
    private static String getDeviceId()
    {
        WordFeudApplication app = WordFeudApplication.getInstance();
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Guard against the devices that for some reason give an empty device ID or a weird one in this case
        if (deviceId == null || deviceId.equalsIgnoreCase(Settings.Secure.ANDROID_ID) || deviceId.equalsIgnoreCase("9774d56d682e549c"))
        {
            deviceId = "userid_" + app.getSettings().getUserId();
        }

        return deviceId;
    }

    /**
     * The device id is worked out on the calling thread when the request is made, not inside the
     * task.
     */
    public void registerDevice(String registrationId, RegisterDeviceCallback callback)
    {
        mScheduler.submit(new RegisterDeviceTask(getDeviceId(), registrationId, this, callback));
    }

    public void unregisterDevice(UnregisterDeviceCallback callback)
    {
        // Uses the same device id derivation as registration, so both requests send matching ids
        // for the same user.
        mScheduler.submit(new UnregisterDeviceTask(getDeviceId(), this, callback));
    }

    public void createRelationship(long userId, int relationshipType, CreateRelationshipCallback callback)
    {
        mScheduler.submit(new CreateRelationshipTask(userId, relationshipType, this, callback));
    }

    /**
     * Identifies the other user by username or email instead of by id.
     */
    public void createRelationship(String usernameOrEmail, int relationshipType, CreateRelationshipCallback callback)
    {
        mScheduler.submit(new CreateRelationshipTask(usernameOrEmail, relationshipType, this, callback));
    }

    public void deleteRelationship(long relatedUserId, DeleteRelationshipCallback callback)
    {
        mScheduler.submit(new DeleteRelationshipTask(relatedUserId, this, callback));
    }

    public void listRelationships(ListRelationshipsCallback callback)
    {
        mScheduler.submit(new ListRelationshipsTask(this, callback));
    }

    public void userSearch(String username, UserSearchCallback callback)
    {
        mScheduler.submit(new UserSearchTask(username, this, callback));
    }

    /**
     * Looks only in the cache and never starts a download.
     */
    public Bitmap getAvatarIfCached(long userId)
    {
        return mAvatarCache.get(userId);
    }

    public Bitmap getFullSizeAvatarIfCached(long userId)
    {
        return mFullSizeAvatarCache.get(userId);
    }

    /**
     * Downloads the avatar for a user in the avatar size of this service. Use <code>getFullSizeAvatar()</code> for the full-size
     * avatar.
     */
    public void getAvatar(final long id, final AvatarDownloadedCallback callback)
    {
        mBitmapExecutor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                mDownloadBitmapExecutor.submit(new DownloadAvatarTask(id, mAvatarSize, WordFeudService.this, callback));
            }
        });
    }

    public void getFullSizeAvatar(long userId, AvatarDownloadedCallback callback)
    {
        // Goes straight to the pool at the full-size resolution worked out once in init.
        mDownloadBitmapExecutor.submit(new DownloadFullSizeAvatarTask(getAvatarFullSizeResolution(), userId, this, callback));
    }

    /**
     * Puts an avatar in the avatar cache.
     *
     * @param userId      The user ID for the user whose avatar you're adding.
     * @param avatarBytes The byte array of the avatar.
     */
    public void cacheAvatar(long userId, byte[] avatarBytes)
    {
        // Store the bytes; the cache turns them into bitmaps when they are read.
        mAvatarCache.put(userId, avatarBytes);
    }

    public void cacheFullSizeAvatar(long userId, byte[] avatarBytes)
    {
        mFullSizeAvatarCache.put(userId, avatarBytes);
    }

    /**
     * Removes the user from both avatar caches so that the next request downloads again.
     */
    public void invalidateAvatar(long userId)
    {
        mAvatarCache.remove(userId);
        mFullSizeAvatarCache.remove(userId);
    }

    public void expireAvatarIfOlderThan(long userId, long time)
    {
        // Touches only the small avatar cache; the full-size copy is kept.
        mAvatarCache.expireIfOlderThan(userId, time);
    }

    /**
     * Loads one bundled image into both caches for the user. reset() rewinds the asset stream so
     * that the second put reads the image from the start again. An IOException is logged and
     * ignored, and the stream is closed in every case.
     */
    public void replaceAvatarsWithBlockedImage(AssetManager assetManager, long userId) {
        InputStream is = null;
        try {
            is = assetManager.open("blocked_avatar.png");
            mAvatarCache.put(userId, is);
            is.reset();
            mFullSizeAvatarCache.put(userId, is);
        } catch (IOException e) {
            Log.e(TAG, "Could not replace avatar with blocked image. Going to ignore this error.", e);
        } finally {
            IOUtils.closeQuietly(is);
        }
    }

    /** Gets the avatar size in which avatars (should) be cached by this class. */
    public int getAvatarSize()
    {
        return mAvatarSize;
    }

    /** Gets the avatar full size resolution in which avatars (should) be cached by this class. */
    public String getAvatarFullSizeResolution() {
        return mAvatarFullSizeResolution;
    }

    public Bitmap getFacebookPictureIfCached(String facebookProfile) {
        return mFacebookPictureCache.get(facebookProfile);
    }

    /**
     * Queued like the other requests; the callback receives the result.
     */
    public void getFacebookProfilePicture(File facebookImageFile, GetFacebookProfilePictureTask.GetFacebookProfilePictureCallback callback) {
        mScheduler.submit(new GetFacebookProfilePictureTask(this, facebookImageFile, callback));
    }

    /**
     * Download a Facebook avatar, caches its bytes, and returns the decoded bitmap to the caller.
     * @param url The URL of the image we are trying to download
     * @param fbProfile The facebook user id
     * @return the decoded Bitmap or null if nothing could be downloaded
     */
    public Bitmap downloadFacebookAvatar(String url, String fbProfile) {
        try {
            byte[] imageBytes = getClient().downloadUrl(url);
            if (imageBytes != null) {
                Bitmap b = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                mFacebookPictureCache.put(fbProfile, imageBytes);
                return b;
            }
        } catch (ConnectionException e) {
            Log.e(TAG, "Error while downloading Facebook avatar. Ignoring error.", e);
        }
        return null;
    }

    /**
     * A game with the same id replaces the earlier entry.
     */
    public synchronized void addGame(Game game)
    {
        mGames.put(game.getId(), game);
    }

    /**
     * Makes the caller's map the live store without copying it, so changes the caller makes later
     * show up here.
     */
    public synchronized void setGames(HashMap<Long, Game> map)
    {
        mGames = map;
    }

    public synchronized Game getGame(long id)
    {
        return mGames.get(id);
    }

    public synchronized void removeGame(long id)
    {
        mGames.remove(id);
    }

    /**
     * Builds a new array in reverse of Game's natural order. Reordering the array leaves the map
     * alone, but the Game objects are shared with it.
     */
    public synchronized Game[] getGames()
    {
        Collection<Game> gameCollection = mGames.values();
        Game gamesArray[] = new Game[gameCollection.size()];
        gamesArray = gameCollection.toArray(gamesArray);

        // Sort in reverse of the games' natural order
        Arrays.sort(gamesArray, Collections.<Game> reverseOrder());
        return gamesArray;
    }

    /**
     * Finished games the player has not yet seen as finished, in the map's iteration order without
     * sorting.
     */
    public synchronized Game[] getRecentlyFinishedGames() {
        Collection<Game> gameCollection = mGames.values();
        ArrayList<Game> finishedGamesCollection = new ArrayList<Game>();
        for (Game game : gameCollection) {
            if (!game.isRunning() && !game.hasPlayerSeenGameFinished()) {
                finishedGamesCollection.add(game);
            }
        }
        Game gamesArray[] = new Game[finishedGamesCollection.size()];
        finishedGamesCollection.toArray(gamesArray);
        return gamesArray;
    }

    /**
     * Turns one game JSON object into a Game. Required fields throw JSONException when missing;
     * the board and tile set may be downloaded on first use; a ProtocolException follows when
     * there are fewer than two players or the current player index is out of range.
     */
    public Game createGameFromJson(JSONObject json) throws JSONException, ProtocolException, ConnectionException
    {
        Game game = new Game();

        game.setId(json.getLong("id"));
        game.setBoardId(json.getInt("board"));
        game.setRuleset(json.getInt("ruleset"));
        game.setMoveCount(json.getInt("move_count"));
        game.setRunning(json.getBoolean("is_running"));
        game.setEndGame(json.getInt("end_game"));
        game.setCreated(Protocol.parseDate(json, "created"));
        game.setUpdated(Protocol.parseDate(json, "updated"));
        game.setChatCount(json.getInt("chat_count"));
        game.setCurrentPlayerIdx(json.getInt("current_player"));
        // optInt gives 0 when the server leaves out the read count.
        int readChatCount = json.optInt("read_chat_count");
        game.setReadChatCount(readChatCount);

        // Stays null for summary games without "tiles"; the players then get no rack.
        TileSet tileSet = null;

        // If the game state is available we save the tiles and the number of tiles
        // left for the game
        if (json.has("tiles"))
        {
            // Need the tile set to parse the rack properly
            tileSet = getTileSet(game.getRuleset());

            // Provide tile set for game
            game.setTileSet(tileSet);

            // A Board is built from JSON on each call, so this game's tiles are added to its own
            // instance.
            Board board = getBoard(game.getBoardId());
            board.addJsonTiles(json.getJSONArray("tiles"), tileSet);
            game.setBoard(board);

            game.setPassCount(json.getInt("pass_count"));
            game.setBagCount(json.getInt("bag_count"));
        }

        JSONArray playersArray = json.getJSONArray("players");
        // Slots are chosen by each player's "position" field rather than by array order: positions
        // 1 then 0 put the first JSON player at index 1.
        Player[] players = new Player[playersArray.length()];
        for (int i = 0; i < players.length; i++)
        {
            JSONObject jsonPlayer = playersArray.getJSONObject(i);
            Player player = createPlayerFromJson(jsonPlayer, tileSet);
            players[player.getPosition()] = player;

            // Expire the cached avatar if it is older than the player's last avatar update
            mAvatarCache.expireIfOlderThan(player.getId(), player.getAvatarUpdated() * 1000L);
        }

        // Checked after the loop because parseLastMove below reads players[0] and players[1].
        if (players.length < 2)
        {
            String error = String.format(Locale.US, "Invalid number of players for game (id=%d): %d", game.getId(), players.length);
            throw new ProtocolException(error);
        }

        // An index at or above the player count would point past the array.
        if (game.getCurrentPlayerIdx() >= players.length)
        {
            String error = String.format(Locale.US, "Current player index for game %d is invalid: %d", game.getId(), game.getCurrentPlayerIdx());
            throw new ProtocolException(error);
        }

        game.setPlayers(players);

        // isNull is true both for a missing key and for a JSON null, so games without a last move
        // skip this step.
        if (!json.isNull("last_move"))
        {
            JSONObject jsonMove = json.getJSONObject("last_move");
            parseLastMove(players, jsonMove, game);
        }

        // optBoolean gives false when the flag is absent, so the game counts as unseen.
        game.setPlayerHasSeenGameFinished(json.optBoolean("seen_finished"));

        // -1 marks a rating or rating change that the server did not send.
        game.setRating(json.optInt("rating", -1));
        game.setRatingDelta(json.optInt("rating_delta", -1));

        return game;
    }

    public void associateFacebookUser(String fbAccessToken, long fbAccessExpiration, AssociateFacebookUserCallback callback) {
        mScheduler.submit(new AssociateFacebookUserTask(fbAccessToken, fbAccessExpiration, this, callback));
    }

    public void getShareOnFacebookParams(long gameId, long gameUpdatedTime, GetShareOnFacebookParamsCallback callback) {
        mScheduler.submit(new GetShareOnFacebookParamsTask(gameId, gameUpdatedTime, this, callback));
    }

    public void setGameSeenFinished(long gameId) {
        mScheduler.submit(new SetGameSeenFinishedTask(gameId, this));
    }

    public void getPersonalStats(RulesetBoardTypeCombination rulesetBoardTypeCombo, AbstractStatsTask.PersonalStatsCallback callback) {
        mScheduler.submit(new PersonalStatsTask(rulesetBoardTypeCombo, this, callback));
    }

    public void getPersonalStatsList(AbstractStatsListTask.PersonalStatsListCallback callback) {
        mScheduler.submit(new PersonalStatsListTask(this, callback));
    }

    public void getPublicProfile(long accountId, GetPublicProfileCallback callback) {
        mScheduler.submit(new GetPublicProfileTask(accountId, this, callback));
    }

    public void getPublicStatsList(long userId, AbstractStatsListTask.PersonalStatsListCallback callback) {
        mScheduler.submit(new PublicStatsListTask(userId, this, callback));
    }

    public void getPublicStats(long userId, RulesetBoardTypeCombination rulesetBoardTypeCombination, AbstractStatsTask.PersonalStatsCallback callback) {
        mScheduler.submit(new PublicStatsTask(userId, rulesetBoardTypeCombination, this, callback));
    }

    public void setPublicStatisticsAllowed(boolean allowStats, SetPublicStatisticsAllowedTask.SetPublicStatisticsAllowedCallback callback) {
        mScheduler.submit(new SetPublicStatisticsAllowedTask(allowStats, this, callback));
    }

    public void getPublicStatisticsAllowed(GetPublicStatisticsAllowedTask.GetPublicStatisticsAllowedCallback callback) {
        mScheduler.submit(new GetPublicStatisticsAllowedTask(this, callback));
    }

    public void getTournamentsWebPageContent(GetTournamentsWebPageContentCallback callback)
    {
        mScheduler.submit(new GetTournamentsWebPageContentTask(this, callback));
    }

    public void setReadChatCount(long gameId, int readChatCount)
    {
        mScheduler.submit(new SetReadChatCountTask(gameId, readChatCount, this));
    }

    /**
     * Board layouts are kept as JSON strings in the settings per board id. The first use downloads
     * and stores one, and later calls parse the stored string without a network call.
     */
    private Board getBoard(int boardId) throws ConnectionException, ProtocolException, JSONException
    {
        JSONArray jsonBoard;

        String strBoard = mSettings.getJSONBoard(boardId);
        if (strBoard != null)
        {
            jsonBoard = new JSONArray(strBoard);
        }
        else
        {
            jsonBoard = downloadBoard(boardId);
            mSettings.setJSONBoard(boardId, jsonBoard.toString());
        }

        return Board.fromJson(jsonBoard);
    }

    /**
     * Any unsuccessful response becomes a ProtocolException, so nothing is stored for that board.
     */
    private JSONArray downloadBoard(int boardId) throws ConnectionException, JSONException, ProtocolException
    {
        WebFeudResponse response = mClient.getBoard(boardId);
        if (!response.isSuccess())
        {
            throw new ProtocolException("Something went wrong");
        }

        return response.getContent().getJSONArray("board");
    }

    /**
     * Works like getBoard, keyed by ruleset and holding tile points.
     */
    private TileSet getTileSet(int ruleset) throws ConnectionException, ProtocolException, JSONException
    {
        JSONObject tilePoints;

        String strTilePoints = mSettings.getJSONTilePoints(ruleset);
        if (strTilePoints != null)
        {
            tilePoints = new JSONObject(strTilePoints);
        }
        else
        {
            tilePoints = downloadTilePoints(ruleset);
            mSettings.setJSONTilePoints(ruleset, tilePoints.toString());
        }

        return TileSet.fromJson(tilePoints);
    }

    /**
     * Unlike downloadBoard it returns the whole content object.
     */
    private JSONObject downloadTilePoints(int ruleset) throws ConnectionException, JSONException, ProtocolException
    {
        WebFeudResponse response = mClient.getTilePoints(ruleset);
        if (!response.isSuccess())
        {
            throw new ProtocolException("Something went wrong");
        }

        return response.getContent();
    }

    /**
     * Builds the description of a game's last move and, for word moves, its main word on the
     * board. The mover is matched by user_id against the first two players; when neither matches,
     * the name falls back to "user_" plus the id, for example "user_77".
     */
    private void parseLastMove(Player[] players, JSONObject json, Game game) throws JSONException
    {
        String moveType = json.getString("move_type");
        long userId = json.getLong("user_id");

        Player lastPlayer = players[0];
        Player otherPlayer = players[1];
        if (lastPlayer.getId() != userId)
        {
            lastPlayer = players[1];
            otherPlayer = players[0];
        }

        String name = "user_" + String.valueOf(userId);
        if (lastPlayer.getId() == userId)
        {
            name = lastPlayer.getNameDistinguishableFrom(otherPlayer);
        }

        // Picks the wording for the local player instead of the wording that names the mover.
        boolean isCurrentUser = (lastPlayer.getId() == mSettings.getUserId());
        String move = null;

        // Cleared first so that only a word move on a game with a board leaves a main word set.
        game.setLastMainWord(null);
        // An unknown move type matches no case and leaves the description null.
        switch (moveType)
        {
            case "move":
                int points = json.getInt("points");
                String word = json.getString("main_word");

                if (isCurrentUser)
                {
                    // The plural form follows the points, so 1 point and 12 points can use
                    // different forms; the word and points fill the placeholders.
                    move = mContext.getResources().getQuantityString(R.plurals.move_description_local_player, points, word, points);
                }
                else
                {
                    move = mContext.getResources().getQuantityString(R.plurals.move_description, points, name, word, points);
                }

                game.setLastMoveWord(word);
                game.setLastMovePoints(points);

                // Rebuild the move to find its main word on the board
                if (game.getBoard() != null)
                {
                    Move lastMove = new Move();

                    JSONArray tiles = json.getJSONArray("move");
                    for (int i = 0; i < tiles.length(); i++)
                    {
                        // Each entry is an array of x, y, letter and a blank flag, in that order.
                        JSONArray arr = tiles.getJSONArray(i);
                        int x = arr.getInt(0);
                        int y = arr.getInt(1);
                        String letter = arr.getString(2);
                        boolean blank = arr.getBoolean(3);

                        Tile tile = game.getTileSet().createTile(letter, blank);
                        lastMove.addTile(x, y, tile);
                    }

                    // The main word is worked out against the board, which already holds the tiles
                    // from the game JSON.
                    MainWord mainWord = lastMove.getMainWord(game.getBoard());
                    game.setLastMainWord(mainWord);
                }
                break;

            case "swap":
                // The plural form follows the number of tiles swapped.
                int tilesSwapped = json.getInt("tile_count");
                if (isCurrentUser)
                {
                    move = mContext.getResources().getQuantityString(R.plurals.swap_description_local_player, tilesSwapped, tilesSwapped);
                }
                else
                {
                    move = mContext.getResources().getQuantityString(R.plurals.swap_description, tilesSwapped, name, tilesSwapped);
                }
                break;
            case "pass":
                if (isCurrentUser)
                {
                    move = mContext.getString(R.string.pass_description_local_player);
                }
                else
                {
                    move = mContext.getString(R.string.pass_description, name);
                }
                break;
            case "resign":
                if (isCurrentUser)
                {
                    move = mContext.getString(R.string.resigned_description_local_player);
                }
                else
                {
                    move = mContext.getString(R.string.resigned_description, name);
                }
                break;
        }

        game.setLastMove(move);
    }

    /**
     * id, username, score and position are required. The rack is built only when the JSON has one
     * and a tile set is known; a missing avatar_updated becomes 0 and missing name parts become
     * empty strings.
     */
    private Player createPlayerFromJson(JSONObject json, TileSet tileSet) throws JSONException
    {
        long id = json.getLong("id");
        String name = "" + json.getString("username");
        int score = json.getInt("score");
        int position = json.getInt("position");

        Rack rack = null;
        if (json.has("rack") && tileSet != null)
        {
            rack = Rack.fromJson(json.getJSONArray("rack"), tileSet);
        }

        long avatarUpdated = json.optLong("avatar_updated", 0);

        // Marks the player whose id equals the logged-in user id stored in the settings.
        boolean isCurrentUser = (id == mSettings.getUserId());
        Player player = new Player(id, name, score, rack, isCurrentUser, avatarUpdated);
        player.setPosition(position);
        player.setFacebookFirstName(json.optString("fb_first_name", ""));
        player.setFacebookMiddleName(json.optString("fb_middle_name", ""));
        player.setFacebookLastName(json.optString("fb_last_name", ""));
        return player;
    }

    /**
     * Writes the account data from a successful login response into the settings. username, email
     * and id are required; the optional ids are written only when present, so earlier stored
     * values stay otherwise. created is in seconds, so 1000 becomes a Date 1 000 000 ms after the
     * epoch, and a missing value gives the epoch itself.
     */
    public static void saveDataFromLoginResponse(WebFeudResponse response, WordFeudSettings settings) throws JSONException
    {
        JSONObject json = response.getContent();
        settings.setUsername(json.getString("username"));
        settings.setEmail(json.getString("email"));
        settings.setUserId(json.getLong("id"));
        settings.setCookies(json.optBoolean("cookies", false));

        if (json.has("mopub_android_banner_id")) {
            settings.setMoPubBannerId(json.getString("mopub_android_banner_id"));
        }
        if (json.has("mopub_android_leaderboard_id")) {
            settings.setMoPubLeaderboardId(json.getString("mopub_android_leaderboard_id"));
        }
        if (json.has("mopub_android_interstitial_id")) {
            settings.setMoPubInterstitialId(json.getString("mopub_android_interstitial_id"));
        }
        if (json.has("mopub_android_tablet_portrait_interstitial_id")) {
            settings.setMoPubTabletPortraitInterstitialId(json.getString("mopub_android_tablet_portrait_interstitial_id"));
        }
        if (json.has("mopub_android_tablet_landscape_interstitial_id")) {
            settings.setMoPubTabletLandscapeInterstitialId(json.getString("mopub_android_tablet_landscape_interstitial_id"));
        }
        settings.setUserMayJoinTournaments(json.optBoolean("tournaments_enabled", false));
        settings.setUserCreationDate(new Date(json.optLong("created", 0) * 1000));
        settings.setAvatarRootURL(json.optString("avatar_root"));
    }

    /**
     * Clears the identity, the cookie flag and the banner, interstitial and leaderboard ids, and
     * marks the service logged out; other values written at login stay as they are.
     */
    public void undoSavedLoginData(WordFeudSettings settings) {
        settings.setUsername("");
        settings.setEmail("");
        settings.setUserId(0);
        settings.setCookies(false);
        settings.setMoPubBannerId("");
        settings.setMoPubInterstitialId("");
        settings.setMoPubLeaderboardId("");
        mIsLoggedIn = false;
    }

    /**
     * A stored user id of -1 means there is none, so the stored email and password are used
     * instead. Only the id path sends a language code. Being static it saves settings on success
     * but does not change mIsLoggedIn.
     */
    public static WebFeudResponse performLoginById(WebFeudClient client, WordFeudSettings settings) throws ConnectionException,
            JSONException
    {
        WebFeudResponse response;

        long userId = settings.getUserId();
        String password = settings.getPassword();
        if (userId != -1)
        {
            String language = getLanguageCode();
            response = client.loginById(userId, password, language);
        }
        else
        {
            String email = settings.getEmail();
            response = client.loginByEmail(email, password);
        }

        if (response.isSuccess())
        {
            saveDataFromLoginResponse(response, settings);
        }

        return response;
    }

    /**
     * Falls back to "en" when the default locale has no language, so the server always gets a
     * code.
     */
    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        if ("".equals(language)) {
            language = "en";
        }
        return language;
    }

    /**
     * Saves login data only for a response that isSuccessfulLoginResponse accepts.
     */
    public WebFeudResponse performLoginByFacebook(String accessToken) throws ConnectionException, JSONException {
        String language = getLanguageCode();
        WebFeudResponse response = mClient.loginByFacebook(accessToken, language);

        if (isSuccessfulLoginResponse(response)) {
            saveDataFromLoginResponse(response, mSettings);
        }

        return response;
    }

    /**
     * A response carrying "fb_status" does not count as logged in, even when the request itself
     * succeeded.
     */
    protected boolean isSuccessfulLoginResponse(WebFeudResponse response) {
        return response.isSuccess() && !response.getContent().has("fb_status");
    }

    /**
     * @return The result from a login call.
     */
    public WebFeudResponse performLoginByIdOrFacebook() throws ConnectionException, JSONException
    {
        WebFeudResponse response = doPerformLoginByIdOrFacebook();
        if (isSuccessfulLoginResponse(response)) {
            mIsLoggedIn = true;
        }
        return response;
    }

    /**
     * Without Facebook this is a plain id login. With Facebook, a non-empty stored password is
     * tried first and its response returned if it succeeds; otherwise, or when the password is
     * empty, the stored Facebook token is used.
     */
    private WebFeudResponse doPerformLoginByIdOrFacebook() throws ConnectionException, JSONException {
        WebFeudResponse response;
        if (!(mSettings.isConnectedToFacebook())) {
            response = performLoginById(mClient, mSettings);
        } else {
            // Try the stored password first, if there is one
            if (!mSettings.getRawPassword().equals("")) {
                response = performLoginById(mClient, mSettings);
                if (isSuccessfulLoginResponse(response)) {
                    return response;
                }
            }
            // Otherwise fall back to the Facebook access token
            response = performLoginByFacebook(mSettings.getFacebookAccessToken());
        }
        return response;
    }

    /**
     * Success here needs only isSuccess, and the logged-in flag is set before the account data is
     * saved.
     */
    public WebFeudResponse performLoginByEmail() throws ConnectionException, JSONException
    {
        String email = mSettings.getEmail();
        String password = mSettings.getPassword();

        WebFeudResponse response = mClient.loginByEmail(email, password);

        if (response.isSuccess())
        {
            mIsLoggedIn = true;
            saveDataFromLoginResponse(response, mSettings);
        }

        return response;
    }

    /**
     * Follows the same steps as performLoginByEmail, using the stored username.
     */
    public WebFeudResponse performLoginByUsername() throws ConnectionException, JSONException
    {
        String username = mSettings.getUsername();
        String password = mSettings.getPassword();

        WebFeudResponse response = mClient.loginByUsername(username, password);
        if (response.isSuccess())
        {
            mIsLoggedIn = true;
            saveDataFromLoginResponse(response, mSettings);
        }

        return response;
    }

    /**
     * Stops both periodic jobs so the dummy data is not overwritten, then loads games before chats
     * because the chat loader looks games up by id. Every checked exception is wrapped in
     * RuntimeException.
     */
    public void useDummyData()
    {
        // Dummy data does not update
        this.stop();

        // current timestamp in seconds
        double currentTimestamp = System.currentTimeMillis() / 1000;

        try
        {
            loadDummyGameData(currentTimestamp);
            loadDummyChatData(currentTimestamp);
        }
        catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
        catch (ConnectionException e)
        {
            throw new RuntimeException(e);
        }
        catch (ProtocolException e)
        {
            throw new RuntimeException(e);
        }
        catch (IOException e)
        {
            throw new RuntimeException(e);
        }
    }

    private void loadDummyGameData(double currentTimestamp) throws IOException, JSONException, ConnectionException, ProtocolException
    {
        // The games file has to contain a JSON object with content.games.
        JSONObject response = (JSONObject) parseJSONFile(R.raw.dummy_games);
        HashMap<Long, Game> map = new HashMap<Long, Game>();
        JSONArray games = response.getJSONObject("content").getJSONArray("games");

        // first replace the local players id with the correct one
        long localPlayerId = getSettings().getUserId();
        for (int i = 0; i < games.length(); i++)
        {
            JSONObject gameJson = games.getJSONObject(i);
            JSONArray players = gameJson.getJSONArray("players");

            // replace player ids of -1 with the local player id
            fixPlayerId(players.getJSONObject(0), "id", localPlayerId);
            fixPlayerId(players.getJSONObject(1), "id", localPlayerId);
            fixLastMovePlayerId(gameJson, localPlayerId);

            // Update created/updated timestamp to reflect "a little while ago".
            fixTimestamp(gameJson, "created", currentTimestamp);
            fixTimestamp(gameJson, "updated", currentTimestamp);

            Game game = createGameFromJson(gameJson);
            map.put(game.getId(), game);
        }

        // Replaces the whole game map, dropping any real games held before.
        setGames(map);

        // Copied into a list before posting so the runnable does not use the map itself.
        final List<Game> gamesList = new ArrayList<Game>();
        gamesList.addAll(map.values());
        runOnMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                notifyGamesUpdated(gamesList);
            }
        });
    }

    private void fixLastMovePlayerId(JSONObject gameJson, long localPlayerId) throws JSONException
    {
        JSONObject lastMove = gameJson.optJSONObject("last_move");

        if (lastMove != null)
        {
            fixPlayerId(lastMove, "user_id", localPlayerId);
        }
    }

    /**
     * Each chat entry's id has to match a game loaded by loadDummyGameData, because its messages
     * are set on the game found there.
     */
    private void loadDummyChatData(double currentTimestamp) throws JSONException, IOException
    {
        JSONArray gameMessages = (JSONArray) parseJSONFile(R.raw.dummy_chats);

        long localPlayerId = getSettings().getUserId();

        for (int gameIdx = 0; gameIdx < gameMessages.length(); gameIdx++)
        {
            JSONObject chatJson = gameMessages.getJSONObject(gameIdx);
            JSONArray messages = chatJson.getJSONArray("messages");

            List<ChatMessage> messagesList = new ArrayList<ChatMessage>();

            for (int msgIdx = 0; msgIdx < messages.length(); msgIdx++)
            {
                JSONObject jsonChatMessage = messages.getJSONObject(msgIdx);
                // Sender -1 stands for the local player, as in the games file.
                fixPlayerId(jsonChatMessage, "sender", localPlayerId);
                // Update sent timestamp to reflect "a little while ago".
                fixTimestamp(jsonChatMessage, "sent", currentTimestamp);
                ChatMessage chatMessage = ChatMessage.fromJson(jsonChatMessage);
                messagesList.add(chatMessage);
            }

            Game game = getGame(chatJson.getLong("id"));
            game.setChatMessages(messagesList);
        }
    }

    /**
     * Reads the whole raw resource as UTF-8 in 1024-character chunks, then tries a JSON object and
     * falls back to an array; when neither parses, the array's JSONException reaches the caller,
     * which casts the result.
     */
    private Object parseJSONFile(int resourceId) throws IOException, JSONException
    {
        InputStream is = null;
        BufferedReader readerFile = null;
        try
        {
            is = mContext.getResources().openRawResource(resourceId);

            readerFile = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder builder = new StringBuilder();

            char[] buff = new char[1024];
            int readChars;
            while ((readChars = readerFile.read(buff)) != -1)
            {
                builder.append(buff, 0, readChars);
            }

            String stringContent = builder.toString();

            try {
                return new JSONObject(stringContent);
            } catch (JSONException e) {
                return new JSONArray(stringContent);
            }
        }
        finally
        {
            // The reader is closed before the stream it wraps, and closeQuietly ignores nulls when
            // opening failed part way.
            IOUtils.closeQuietly(readerFile);
            IOUtils.closeQuietly(is);
        }
    }

    /**
     * Only the value -1 is replaced; any real id is left alone.
     */
    private void fixPlayerId(JSONObject jsonPlayerInfo, String nodeName, long localPlayerId) throws JSONException
    {
        long id = jsonPlayerInfo.getLong(nodeName);

        if (id == -1)
        {
            jsonPlayerInfo.put(nodeName, localPlayerId);
        }
    }

    /**
     * make updated time relative to now if it is a negative number
     */
    private void fixTimestamp(JSONObject jsonObj, String nodeName, double currentTimestamp) throws JSONException
    {
        double updated = jsonObj.getDouble(nodeName);

        // if "epoch unix time" is negative it is really a time delta, so we convert it to a "now minus that many seconds ago"
        if (updated < 0)
        {
            updated += currentTimestamp;
            jsonObj.put(nodeName, updated);
        }
    }

    /**
     * The notify methods call the current listener on whatever thread invokes them and do nothing
     * when it is null.
     */
    public void notifyEmailTaken()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onEmailTaken();
        }
    }

    public void notifyInvalidEmail()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onInvalidEmailAddress();
        }
    }

    public void notifyInvalidPassword(String reason)
    {
        if (mLoginListener != null)
        {
            mLoginListener.onInvalidPassword(reason);
        }
    }

    public void notifyInvalidUsername(String reason)
    {
        if (mLoginListener != null)
        {
            mLoginListener.onInvalidUsername(reason);
        }
    }

    /**
     * ListRecentGamesTask is queued even when no login listener is set, so the game list loads
     * after every successful login.
     */
    public void notifyLoginSucceeded()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onLoggedIn();
        }

        mScheduler.submit(new ListRecentGamesTask(this));
    }

    /**
     * Passes the failure cause on unchanged.
     */
    public void notifyAutoLoginFailed(AutoLoginFailureCause failureCause)
    {
        if (mLoginListener != null)
        {
            mLoginListener.onAutoLoginFailed(failureCause);
        }
    }

    public void notifyUsernameTaken()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onUsernameTaken();
        }
    }

    public void notifyUserCreated()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onUserCreated();
        }
    }

    public void notifyPasswordResetInitiated()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onPasswordResetInitiated();
        }
    }

    public void notifyWrongPassword() {
        if (mLoginListener != null) {
            mLoginListener.onWrongPassword();
        }
    }

    public void notifyFacebookCommunicationError() {
        if (mLoginListener != null) {
            mLoginListener.onFacebookCommunicationError();
        }
    }

    public void notifyUnknownUsername()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onUnknownUsername();
        }
    }

    public void notifyUnknownEmail()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onUnknownEmail();
        }
    }

    public void notifyUnknownId()
    {
        if (mLoginListener != null)
        {
            mLoginListener.onUnknownId();
        }
    }

    /**
     * Connection failures go only to the connection listener, not to the listener of the request
     * that failed.
     */
    public void notifyConnectionException(ConnectionException ex)
    {
        if (mConnectionListener != null)
        {
            mConnectionListener.onConnectionException(ex);
        }
    }

    /**
     * The error string is passed on unchanged.
     */
    public void notifyProtocolError(String error)
    {
        if (mProtocolListener != null)
        {
            mProtocolListener.onProtocolError(error);
        }
    }

    /**
     * The list goes to the listener as given; the game map is not changed here.
     */
    public void notifyGamesUpdated(List<Game> updates)
    {
        if (mGameUpdateListener != null)
        {
            mGameUpdateListener.onGamesUpdated(updates);
        }
    }

    /**
     * Also used by requestFullGame, which posts it to the main thread for a cached full game.
     */
    public void notifyGameRequestDone(Game game)
    {
        if (mGameRequestListener != null)
        {
            mGameRequestListener.onGameRequestDone(game);
        }
    }

    /**
     * Also called by requestChats, through the main thread, when the cached messages are complete.
     */
    public void notifyChatMessagesReceived(Game g)
    {
        if (mChatListener != null)
        {
            mChatListener.onChatMessagesReceived(g);
        }
    }

    public void notifyChatMessageSent(ChatMessage chatMessage)
    {
        if (mChatListener != null)
        {
            mChatListener.onChatMessageSent(chatMessage);
        }
    }

    public void notifyErrorMessageCount()
    {
        if (mChatListener != null)
        {
            mChatListener.onErrorMessageCount();
        }
    }

    public void notifyErrorMessageLength()
    {
        if (mChatListener != null)
        {
            mChatListener.onErrorMessageLength();
        }
    }

    public void notifyInviteSent()
    {
        if (mInviteListener != null)
        {
            mInviteListener.onInviteSent();
        }
    }

    /**
     * Reports the invite-specific game limit to the InviteListener, not to the
     * RandomRequestListener.
     */
    public void notifyInviteGameLimitExceeded()
    {
        if (mInviteListener != null)
        {
            mInviteListener.onGameLimitExceeded();
        }
    }

    public void notifyInviteUserNotFound(String usernameOrEmail)
    {
        if (mInviteListener != null)
        {
            mInviteListener.onUserNotFound(usernameOrEmail);
        }
    }

    public void notifyAcceptInviteDone(long gameId)
    {
        if (mInviteListener != null)
        {
            mInviteListener.onAcceptInviteDone(gameId);
        }
    }

    public void notifyRejectInviteDone()
    {
        if (mInviteListener != null)
        {
            mInviteListener.onRejectInviteDone();
        }
    }

    /**
     * The username or email is passed on unchanged.
     */
    public void notifyDuplicateInvite(String usernameOrEmail)
    {
        if (mInviteListener != null)
        {
            mInviteListener.onDuplicateInvite(usernameOrEmail);
        }
    }

    /**
     * While this is null the hourly maintenance job skips its work.
     */
    public void setMaintenanceMessageListener(MaintenanceMessageListener listener) {
        mMaintenanceMessageListener = listener;
    }

    /**
     * Purges the avatar cache.
     */
    public void purgeCache() {
        mAvatarCache.purge();
    }
}
