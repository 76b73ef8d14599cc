/*
 * Base class for device notifications built from one server payload. Subclasses supply ticker,
 * title and message text, and this class adds the icon, the opponent's avatar, the tap action, the
 * badge count and the light, vibration and sound choices from the settings. setPayload must be
 * called before notify, since every payload read goes through getPayload, which throws when none
 * is set. notify builds the notification and posts it through the system NotificationManager under
 * the given id. Helper methods build intents for the main, board and chat activities and stack
 * them so a tap opens a screen with the main activity behind it.
 */
package com.ixnetor.wordfeud.service.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.ChatActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.util.BitmapCache;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WordFeudNotification {
    private static final String TAG = "WordFeudNotification";
    private JSONObject mNotificationPayload;
    private Context mContext;
    private WordFeudSettings mWordFeudSettings;
    private WebFeudClient mWebFeudClient;
    /**
     * Keyed by user id and holding the raw bytes that maybeDownloadAvatar puts in it.
     */
    private BitmapCache<Long> mFullAvatarBitmapCache;
    private final WordFeudService mWordFeudService;

    public WordFeudNotification(WordFeudNotificationDependencies dependencies) {
        mContext = dependencies.getContext();
        mWordFeudSettings = dependencies.getWordFeudSettings();
        mWebFeudClient = dependencies.getWebFeudClient();
        mFullAvatarBitmapCache = BitmapCache.fullAvatarBitmapCache(mContext);
        mWordFeudService = dependencies.getWordFeudService();
    }

    public int icon() {
        return R.drawable.notify_wordfeud;
    }

    /** The notifications for old Androids turn this off: they download no avatar. */
    protected boolean shallDownloadOpponentAvatar() {
        return true;
    }

    protected Notification build() throws JSONException {
        // Every payload built through this path needs "user_id"; getLong throws JSONException
        // without it, before any text is built.
        long userId = getPayload().getLong("user_id");
        return createNotification(tickerText(), title(), message(), userId);
    }

    protected Notification createNotification(String tickerText, String title, String message,
            long userId) throws JSONException {
        long when = System.currentTimeMillis();
        int icon = icon();
        // Runs before the builder and may block on a network download when the avatar is not
        // cached.
        Bitmap avatarImage = maybeDownloadAvatar(userId);
        PendingIntent contentIntent = createPendingIntentForNotification();

        NotificationCompat.Builder notificationBuilder =
            new NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setContentIntent(contentIntent)
                .setWhen(when);
        // The count badge appears only for more than one waiting game; the has check keeps getInt
        // from throwing when the field is absent.
        if (hasWaitingGamesInPayload() && waitingGames() > 1) {
            notificationBuilder.setNumber(waitingGames());
        }
        notificationBuilder.setLargeIcon(avatarImage);
        Notification notification = notificationBuilder.build();

        // Set after build, so the flags and defaults are added to what the builder produced; auto
        // cancel removes the notification once tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (mWordFeudSettings.isLightEnabled()) {
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        if (mWordFeudSettings.isVibrationEnabled()) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        notification.sound = mWordFeudSettings.getRingtoneUri();
        return notification;
    }

    protected PendingIntent createPendingIntentForNotification() throws JSONException {
        // Default tap action, a launcher intent for WordFeudActivity; ReminderNotification
        // overrides this with a back stack.
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN, null, mContext, WordFeudActivity.class);
        flagAsTopOnBackStack(notificationIntent);
        // Request code 0 and no flags, so notifications that use this default share one
        // PendingIntent.
        return PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
    }

    /**
     * NEW_TASK lets the intent start from a non-activity context, and CLEAR_TOP removes activities
     * above an existing instance of the target.
     */
    protected void flagAsTopOnBackStack(Intent notificationIntent) {
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private boolean hasWaitingGamesInPayload() {
        return getPayload().has("waiting_games");
    }

    private int waitingGames() throws JSONException {
        return getPayload().getInt("waiting_games");
    }

    private Bitmap maybeDownloadAvatar(long userId) {
        // The blank avatar is kept when the cache misses and the download is off, fails or returns
        // null.
        Bitmap avatar = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.blank_avatar);
        // A cache hit skips the download even when shallDownloadOpponentAvatar returns false.
        Bitmap avatarFromCache = mFullAvatarBitmapCache.get(userId);
        if (avatarFromCache != null) {
            avatar = avatarFromCache;
        } else if (shallDownloadOpponentAvatar())
            try {
                String resolution = mWordFeudService.getAvatarFullSizeResolution();
                byte[] avatarRaw = mWebFeudClient.downloadFullAvatar(resolution, userId);
                if (avatarRaw != null) {
                    Bitmap decoded = BitmapFactory.decodeByteArray(avatarRaw, 0, avatarRaw.length);
                    // Bytes are cached only when they decode to a bitmap, so data that fails to
                    // decode is fetched again next time.
                    if (decoded != null) {
                        mFullAvatarBitmapCache.put(userId, avatarRaw);
                        avatar = decoded;
                    }
                }
            } catch (ConnectionException e) {
                if (WordFeudConfig.DEBUG) {
                    Log.v(TAG, e.toString());
                }
            }

        // Any source size is stretched to the platform's large icon size; getDimension returns
        // pixels as a float, which the cast truncates.
        int height = (int) mContext.getResources().getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) mContext.getResources().getDimension(android.R.dimen.notification_large_icon_width);
        Log.d(TAG, String.format("Notification avatar bitmap is scaled from %dx%d to %dx%d.", avatar.getHeight(),avatar.getWidth(), height,width));
        avatar = Bitmap.createScaledBitmap(avatar, width, height, false);
        return avatar;
    }

    protected String getString(int resId, Object... args) {
        return mContext.getString(resId, args);
    }

    protected String getQuantityString(int resId, int quantity, Object... args) {
        return mContext.getResources().getQuantityString(resId, quantity, args);
    }

    public void notify(int id) throws JSONException {
        Notification deviceNotification = build();
        if (deviceNotification != null) {
            String serviceName = Context.NOTIFICATION_SERVICE;
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(serviceName);
            notificationManager.notify(id, deviceNotification);
        }
    }

    public abstract String message() throws JSONException;

    public abstract String tickerText() throws JSONException;

    public abstract String title() throws JSONException;

    /**
     * The payload is replaced, not merged; the factory reuses one instance per type, so each call
     * swaps in the next entry.
     */
    public void setPayload(JSONObject notificationPayload) {
        mNotificationPayload = notificationPayload;
    }

    public JSONObject getPayload() {
        // Payload reads fail with this exception until setPayload has been called.
        if (mNotificationPayload == null) {
            throw new IllegalStateException("Payloadmust be set. Use setPayload method");
        }
        return mNotificationPayload;
    }

    /**
     * The opponent name comes from "username"; a missing field throws JSONException.
     */
    protected String opponent() throws JSONException {
        return getPayload().getString("username");
    }

    protected Context getContext() {
        return mContext;
    }

    protected PendingIntent createBackStack(Intent... intents) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
        for (Intent intent : intents) {
            stackBuilder.addNextIntent(intent);
        }
        // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent but replaces its extras with
        // those of these intents, such as the game id.
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected Intent wordfeudActivityIntent() {
        return new Intent(getContext(), WordFeudActivity.class);
    }

    protected Intent boardActivityIntent() throws JSONException {
        Intent gameActivity = new Intent(getContext(), BoardActivity.class);
        // The game id comes from the payload's "game_id"; chatActivityIntent uses the same extra
        // key.
        gameActivity.putExtra("com.ixnetor.wordfeud.GAME_ID", getGameIdFromPayload());
        return gameActivity;
    }

    protected long getGameIdFromPayload() throws JSONException {
        return getPayload().getLong("game_id");
    }
    
    protected Intent chatActivityIntent() throws JSONException {
        Intent chatActivity = new Intent(getContext(), ChatActivity.class);
        chatActivity.putExtra("com.ixnetor.wordfeud.GAME_ID", getGameIdFromPayload());
        return chatActivity;
    }

}
