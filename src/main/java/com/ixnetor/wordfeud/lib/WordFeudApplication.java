package com.ixnetor.wordfeud.lib;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.di.ActivityModule;
import com.ixnetor.wordfeud.di.ApplicationComponent;
import com.ixnetor.wordfeud.di.ApplicationModule;
import com.ixnetor.wordfeud.di.DaggerApplicationComponent;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.service.notifications.FCMSupport;
import com.ixnetor.wordfeud.service.notifications.NotificationService;
import com.ixnetor.wordfeud.ui.InterstitialController;
import com.ixnetor.wordfeud.ui.playwith.DaggerPlayWithComponent;
import com.ixnetor.wordfeud.ui.playwith.PlayWithComponent;
import com.ixnetor.wordfeud.util.Utils;
import com.squareup.leakcanary.LeakCanary;

import java.util.Locale;
import java.util.Random;

import net.hockeyapp.android.CrashManager;

/**
 * The Application class for Wordfeud, which keeps track of if
 * any activities are running or not.
 *
 */
public abstract class WordFeudApplication extends Application  {

    // Keys used to pass extra data in the Intent to WordFeudActivity
    // if started for viewing a user's statistics.
    public static final String EXTRA_USERNAME = "com.ixnetor.wordfeud.USERNAME";
    public static final String EXTRA_FULL_NAME = "com.ixnetor.wordfeud.FULL_NAME";
    public static final String EXTRA_FACEBOOK_ID = "com.ixnetor.wordfeud.FB_ID";

    // Key used to start WordFeudActivity showing a given game
    public static final String EXTRA_GAME_ID = "com.ixnetor.wordfeud.GAME_ID";
    public static final String EXTRA_CHAT_FLAG = "chat";

    public static final String APP_PACKAGE_FREE = "com.ixnetor.wordfeud.free";
    public static final String APP_PACKAGE_FULL = "com.ixnetor.wordfeud.full";

    private static final String TAG = "WordFeudApplication";

    protected HockeyAppCrashManagerListener mHockeyAppCrashManagerListener;

    private static final String FLURRY_FREE_API_KEY = "YOUR_FLURRY_FREE_API_KEY";
    private static final String FLURRY_FULL_API_KEY = "YOUR_FLURRY_FULL_API_KEY";

    private static WordFeudApplication sInstance;

    private WordFeudSettings mSettings;
    protected WordFeudService mWordFeudService;

    private boolean mFirstTime = true; // Used to keep track if this is the first time the app is started during this session
    private long mDelayImmediateUpdateTimestamp;

    private ApplicationComponent mWordFeudApplicationComponent;

    /**
     * Class used to keep track of how many open activities we have.
     */
    private static ActivityLifecycleTracker sActivityLifecycleTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        if (LeakCanary.isInAnalyzerProcess(this)) {
            // This process is dedicated to LeakCanary for heap analysis.
            // You should not init your app in this process.
            return;
        }
        LeakCanary.install(this);

        // initConfig must run first. The DEBUG flag it sets decides below between StrictMode and
        // crash reporting, and the lifecycle tracker checks the same flag.
        initConfig();

        // Injection fills mWordFeudService and mHockeyAppCrashManagerListener. It must come before
        // CrashManager.initialize, which receives that listener.
        getApplicationComponent().inject(this);
        if (WordFeudConfig.DEBUG) {
            StrictMode.enableDefaults();
        } else {
            CrashManager.initialize(WordFeudApplication.this,
                                    getHockeyAppId(),
                                    getHockeyAppCrashManagerListener());
        }

        // Until this line runs, getInstance() returns null. It stays null in the LeakCanary
        // analyzer process, which returns early above.
        sInstance = this;

        // This loads the settings, and possibly imports them, before initFlurry reads the user ID
        // from them.
        getSettings();

        initFlurry();

        // Until the tracker is registered, isActivityRunning() reports false.
        sActivityLifecycleTracker = new ActivityLifecycleTracker();
        registerActivityLifecycleCallbacks(sActivityLifecycleTracker);
    }

    public static WordFeudApplication getInstance() {
        return sInstance;
    }


    /**
     * Class that's used to keep track of how many running activities we have.
     */
    private class ActivityLifecycleTracker implements ActivityLifecycleCallbacks {
        /**
         * This counts activities that have started but not stopped. A change from 0 to 1 marks
         * entry to the foreground; a change from 1 to 0 marks entry to the background.
         */
        private int mActivityStartCount;

        public boolean isActivityRunning() {
            return mActivityStartCount != 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (!WordFeudConfig.DEBUG) {
                CrashManager.execute(activity, mHockeyAppCrashManagerListener);
            }
        }
        @Override
        public void onActivityStarted(Activity activity) {
            mActivityStartCount++;
            // On the platform, the next activity starts before the previous one stops, so
            // switching screens goes 1→2→1 and does not re-enter the foreground.
            if (mActivityStartCount == 1) {
                onEnterForeground();
            }

            if (WordFeudConfig.DEBUG) {
                Log.d(TAG, "mActivityStartCount=" + mActivityStartCount);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) {
            --mActivityStartCount;
            // A stop with no matching start would push the count below zero. The count is clamped
            // to 0 and the background callback is skipped.
            if (mActivityStartCount < 0) {
                Utils.debugFail(TAG, "mActivityStartCount below 0!!! " + mActivityStartCount);
                mActivityStartCount = 0;
            } else {
                if (mActivityStartCount == 0) {
                    onEnterBackground();
                }

                if (WordFeudConfig.DEBUG) {
                    Log.d(TAG, "mActivityStartCount=" + mActivityStartCount);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    }

    private void initConfig() {

        // The flag is taken from the installed package. If the lookup fails, the flags are 0 and
        // DEBUG ends up false.
        boolean debug = (getAppFlags() & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WordFeudConfig.DEBUG = debug;
        WordFeudConfig.UNIQUE_ID = getUniqueId();
        WordFeudConfig.VERSION_CODE = getVersionCode();
        WordFeudConfig.BETA = false;
        // VERSION_NAME depends on BETA, so BETA must be assigned first. With the build number, the
        // name looks like "2.3 BUILD 123".
        WordFeudConfig.VERSION_NAME = getVersionName(WordFeudConfig.BETA);
        WordFeudConfig.SCREENSHOTS = false;

    }

    private void initFlurry() {
        // The user ID is passed to Flurry only when it is positive, and it is set before the agent
        // is built.
        if (!Utils.isRoboUnitTest()) {
            long userId = getSettings().getUserId();
            if (userId > 0) {
                FlurryAgent.setUserId(String.valueOf(userId));
            }
            new FlurryAgent.Builder()
                    .withPulseEnabled(false)
                    .build(this, getFlurryApplicationKey());
        }
    }

    private String getVersionName(boolean showBuildNumber) {
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, the name stays "1.0".
            versionName = (showBuildNumber) ? String.format(Locale.US, "%s BUILD %d", packageInfo.versionName, packageInfo.versionCode)
                                            : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }

        return versionName;
    }

    private int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }

        return versionCode;
    }

    private int getAppFlags() {
        int appFlags = 0;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
            appFlags = applicationInfo.flags;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        }

        return appFlags;
    }

    private String getUniqueId() {

        String uniqueId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // When the secure ID is null or equals the key name itself, a random 64-bit value is used
        // instead. Nothing here stores it, so it changes on every process start.
        if (uniqueId == null || uniqueId.equals(Settings.Secure.ANDROID_ID)) {
            uniqueId = String.valueOf(new Random().nextLong());
        }
        return uniqueId;
    }

    /**
     * Returns the WordFeudService singleton.
     * @return the WordFeudService.
     */
    public WordFeudService getWordFeudService() {
        return mWordFeudService;
    }

    /**
     * Returns the WordFeudSettings object that contains stored data.
     */
    public WordFeudSettings getSettings() {
        // Settings are created lazily, and the import is attempted only on the first call.
        // mSettings is assigned before maybeImportSettings because the import reads it.
        if (mSettings == null) {
            mSettings = DefaultWordFeudSettings.createDefault(this);
            maybeImportSettings();
        }
        return mSettings;
    }

    /**
     * Returns the Crash Manager implementation that must be preset with various identifiers
     * (username etc) so that they are sent together with the crash log to the webservice.
     */
    public HockeyAppCrashManagerListener getHockeyAppCrashManagerListener() {
        return mHockeyAppCrashManagerListener;
    }

    /**
     * Checks if any activity is running.
     * @return True if any activity is running, false otherwise.
     */
    public static boolean isActivityRunning() {
        // The null check covers calls made before onCreate has registered the tracker.
        return sActivityLifecycleTracker != null && sActivityLifecycleTracker.isActivityRunning();
    }

    /**
     * Returns the HockeyApp id to be used for the current flavor and build type (beta vs non-beta).
     */
    public String getHockeyAppId() {
        // The full version uses one ID whatever BETA says. BETA only selects between the two
        // free-flavor IDs.
        if (isFullVersion()) {
            return "YOUR_HOCKEYAPP_FULL_APP_ID";
        }
        return (WordFeudConfig.BETA) ? "YOUR_HOCKEYAPP_BETA_APP_ID"
                                     : "YOUR_HOCKEYAPP_FREE_APP_ID";

    }

    private String getFlurryApplicationKey() {
        if (isFullVersion()) {
            return FLURRY_FULL_API_KEY;
        }
        return FLURRY_FREE_API_KEY;
    }

    /**
     * Removes any statusbar notifications that we might have.
     */
    private void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Launches the full version of WordFeud in the store.
     * @param context The context of the activity that is launching the full version of WordFeud.
     */
    public static void launchFullVersionUrl(Context context) {
        String uri = "market://details?id=" + APP_PACKAGE_FULL;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open the store listing on this device
        }
    }

    /**
     * Called when no activities are running and the app is about to go to background.
     */
    protected void onEnterBackground() {
        // Notifications resume only if background notifications are enabled and an initial login
        // has succeeded.
        if (getSettings().isBackgroundNotificationsEnabled() &&
                getSettings().getInitialLoginSucceeded()) {
            resumeNotifications();
        }
    }

    /**
     * Called when an activity is started and the app is brought to the foreground.
     */
    protected void onEnterForeground() {
        // Entering the foreground cancels all of this app's status-bar notifications.
        clearNotifications();
        getWordFeudService().resetUserStatusCount();
        // No immediate update is requested on the first foreground entry of the process, or while
        // the current time is not past the delay timestamp. The timestamp is reset after one
        // check, so a delay covers at most one foreground entry.
        if (!mFirstTime && System.currentTimeMillis() > mDelayImmediateUpdateTimestamp) {
            getWordFeudService().requestImmediateUpdate();
        }
        mFirstTime = false;
        mDelayImmediateUpdateTimestamp = 0;
    }

    private void maybeImportSettings()
    {
        // The import runs only in the full package and only before its first successful login, so
        // an account that is already logged in is never replaced by free-version data.
        if (getPackageName().equals(APP_PACKAGE_FULL) && !mSettings.getInitialLoginSucceeded()) {
            Context context = getFreeContext();
            if (context != null) {
                mSettings = DefaultWordFeudSettings.importAndCreate(context, this);
                // Imported settings may enable background notifications, so FCM registration
                // happens here when the device supports it.
                if (FCMSupport.isDeviceSupported(this)
                        && mSettings.isBackgroundNotificationsEnabled()) {
                    FCMSupport.register(this);
                }
            }
        }
    }

    /**
     * Returns null when the free package is missing or its context cannot be created.
     */
    private Context getFreeContext() {
        Context context = null;
        try {
            context = this.createPackageContext(APP_PACKAGE_FREE, 0);
        } catch (PackageManager.NameNotFoundException e) {
        } catch (SecurityException e) {
        }

        return context;
    }

    private void resumeNotifications() {
        // NotificationService scheduling is started only on devices without FCM support.
        if (!com.ixnetor.wordfeud.service.notifications.FCMSupport.isDeviceSupported(this)) {
            NotificationService.startScheduling(this);
        }
    }

    /**
     * Returns the component that allows to inject dependencies into the object graph.
     */
    public ApplicationComponent getApplicationComponent() {
        // The component is built on first use and reused after that.
        if (mWordFeudApplicationComponent == null) {
            mWordFeudApplicationComponent = createApplicationComponent();
        }

        return mWordFeudApplicationComponent;
    }

    public ApplicationComponent createApplicationComponent() {

        return DaggerApplicationComponent.builder()
                                         .applicationModule(new ApplicationModule(this))
                                         .build();
    }

    /**
     * Each call builds a new component for the given activity on top of the single application
     * component.
     */
    public PlayWithComponent createPlayWithComponent(Activity activity) {

        return DaggerPlayWithComponent.builder()
                                      .applicationComponent(getApplicationComponent())
                                      .activityModule(new ActivityModule(activity))
                                      .build();
    }

    public abstract InterstitialController createInterstitialController(Activity activity);
    public abstract boolean isFullVersion();
    public abstract void onWordFeudActivityCreate(Activity activity);
    public abstract void onWordFeudActivityDestroy(Activity activity);
    public abstract void onWordFeudActivityResume(Activity activity);
    public abstract void onWordFeudActivityPause(Activity activity);
    public abstract void onBoardFragmentInitialized(Activity activity);
    public abstract void onBoardFragmentDestroyed(Activity activity);
    public abstract boolean shouldShowStats();
    public abstract boolean shouldShowAdsInGameList();
}
