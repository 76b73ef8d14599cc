/*
 * Bridges notification channel creation, notification display and tap reporting between Flutter
 * and Android. Attaching to the engine registers this object as the host API handler. It also
 * keeps the application context, creates the Flutter-side API proxy and a single-thread executor,
 * and installs a 10 MiB HTTP response cache when none exists. showNotification fetches remote
 * images on the executor with a 5 second limit, and attaches a PendingIntent whose intent carries
 * a marker extra. When such an intent reaches the activity, at attach or through onNewIntent, its
 * primitive extras are sent to Flutter's onNotificationTapped channel. Detaching clears the
 * context, proxy and executor, so later calls throw.
 */
package unnamed

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.HttpResponseCache
import android.util.Log
import androidx.core.graphics.drawable.IconCompat
import com.ixnetor.wordfeud.free.R
import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/** AndroidNotificationsPlugin */
class NotificationsPlugin:
    EnginePlugin,
    NotificationsHostApi,
    ActivityAwarePlugin,
    NewIntentHandler
{
    // Null before onAttachedToEngine and after onDetachedFromEngine. In that state, the methods
    // that need it throw PluginNotAttachedException.
    var context: Context? = null
    var api: NotificationsFlutterApi? = null
    var executor: ExecutorService? = null
    // Holds the most recent intent that carried the marker extra.
    var launchIntent: Intent? = null

    override fun onAttachedToEngine(binding: EngineBinding) {
        val messenger = binding.binaryMessenger
        NotificationsHostApi.setUp(messenger, this)

        context = binding.applicationContext
        api = NotificationsFlutterApi(messenger)
        executor = Executors.newSingleThreadExecutor()

        // The cache is process-wide, so an existing installation is left alone. An install failure
        // is only logged.
        if (HttpResponseCache.getInstalled() != null) {
            Log.i(TAG, "HTTP response cache already installed")
        } else {
            try {
                val cacheDir = File(context!!.cacheDir, "http")
                // Cache size is 10 * 1024 * 1024 = 10,485,760 bytes.
                HttpResponseCache.install(cacheDir, 10L * 1024 * 1024)
            } catch (ioe: IOException) {
                Log.i(TAG, "HTTP response cache installation failed: $ioe")
            }
        }
    }

    override fun onDetachedFromEngine(binding: EngineBinding) {
        val messenger = binding.binaryMessenger
        NotificationsHostApi.setUp(messenger, null)

        context = null
        api = null
        executor?.shutdown()
        executor = null
    }

    override fun onAttachedToActivity(binding: ActivityHolder) {
        val activityPluginBinding: ActivityRef = binding as ActivityRef
        activityPluginBinding.addNewIntentHandler(this)

        val activity = activityPluginBinding.activity as Activity
        // A launch restored from recents has FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY set and is
        // skipped. Only fresh launches that have extras are forwarded.
        if (activity.intent != null &&
            activity.intent.extras != null &&
            activity.intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            onNewIntent(activity.intent)
        }
    }

    override fun onDetachedFromActivityForConfigChanges() {}

    // Registers this handler again on the binding handed over after a configuration change.
    override fun onReattachedToActivityForConfigChanges(binding: ActivityHolder) {
        (binding as ActivityRef).addNewIntentHandler(this)
    }

    override fun onDetachedFromActivity() {}

    override fun onNewIntent(intent: Intent): Boolean {
        // Intents without the marker get false, which leaves them to other handlers.
        val isForNotificationsPlugin = intent.getBooleanExtra(NOTIFICATIONS_PLUGIN_INTENT_EXTRA, false)
        if (!isForNotificationsPlugin) return false

        launchIntent = intent
        val extras = extractExtras(intent)
        if (extras != null) api?.apply {
            // Report the tapped notification's extras to Flutter
            val callback: (Result<Unit>) -> Unit = {}
            // An empty suffix keeps the base channel name. A suffix "a" appends ".a".
            val separatedMessageChannelSuffix =
                if (messageChannelSuffix.length > 0) ".$messageChannelSuffix" else ""
            val channelName =
                "dev.flutter.pigeon.android_notifications.FlutterAndroidNotificationsApi.onNotificationTapped$separatedMessageChannelSuffix"
            MessageChannel(binaryMessenger, channelName, NotificationsFlutterApi.codec, null)
                .send(listOf(extras)) { reply ->
                    if (reply is List<*>) {
                        callback(Result.success(Unit))
                    } else {
                        callback(Result.failure(IllegalStateException("No reply on channel $channelName")))
                    }
                }
        }

        return true
    }

    override fun createNotificationChannels(channels: List<ChannelSpec>) {
        val context = this.context ?: throw PluginNotAttachedException()
        val notificationManager = context.getSystemService(
            NotificationManager::class.java)
        // Each ChannelSpec becomes a NotificationChannel with lights and vibration on. Its Long
        // importance is narrowed with toInt.
        val androidChannels = channels.map {
            val channel =
                NotificationChannel(
                    it.id,
                    it.name,
                    it.importance.toInt())
            channel.description = it.description
            channel.enableLights(true)
            channel.enableVibration(true)
            channel
        }
        notificationManager.createNotificationChannels(androidChannels)
    }

    @Throws(Exception::class)
    fun fetchBitmap(url: String): Bitmap {
        // The executor is null before engine attach and after detach.
        if (executor == null) {
            throw Exception("No executor available")
        }

        val future: Future<Bitmap> = executor!!.submit(BitmapFetchTask(this, url))
        // Blocks the caller for up to 5000 ms. Timeout and execution failures propagate as
        // exceptions, and showNotification catches and logs them.
        return future.get(5000L, TimeUnit.MILLISECONDS)
    }

    override fun showNotification(
        tag: String?, id: Long, params: NotificationParams) {
        val context = this.context ?: throw PluginNotAttachedException()
        val notificationManager = context.getSystemService(NotificationManager::class.java)

        // Start building the notification
        val builder = NotificationBuilder(
            context,
            params.channelId)

        // Bind icon
        val icon = R.drawable.ic_stat_notification
        // The small icon is always this fixed drawable, whatever the params say.
        builder.notification.icon = icon

        // Bind contentTitle
        params.contentTitle?.let { contentTitle ->
            builder.contentTitle = NotificationBuilder.limitCharSequenceLength(contentTitle)
        }

        // Bind contentBody
        params.contentBody?.let { contentBody ->
            builder.contentText = NotificationBuilder.limitCharSequenceLength(contentBody)
        }

        // Bind ticker
        params.ticker?.let { ticker ->
            builder.notification.tickerText = NotificationBuilder.limitCharSequenceLength(ticker)
        }

        // Bind timestamp
        params.timestamp?.let { timestamp ->
            builder.notification.`when` = timestamp
        }

        // Bind iconUrl
        var largeIconBitmap: Bitmap? = null
        // After a failed fetch, largeIconBitmap stays null and that null is still passed to
        // setLargeIcon.
        params.iconUrl?.let { iconUrl ->
            try {
                largeIconBitmap = fetchBitmap(iconUrl)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to fetch image for notification", e)
            }
            builder.setLargeIcon(largeIconBitmap)
        }

        // Bind category
        params.category?.let {
            // Only MESSAGE maps to a category ("msg"). Any other value leaves the category unset.
            when (it) {
                NotificationCategory.MESSAGE -> {
                    builder.category = "msg"
                }
            }
        }

        // Bind shouldAutoCancel
        builder.setAutoCancel(params.autoCancel)

        // Bind color
        params.color?.let { color ->
            builder.color = color.toInt()
        }

        // Bind contentIntentTapped
        val contentIntentTapped = params.contentIntent?.let { c ->
            val intent = Intent().apply {
                // This marker is what onNewIntent checks to recognize the tap.
                putExtra(NOTIFICATIONS_PLUGIN_INTENT_EXTRA, true)
                setClassName(c.packageName, c.className)
                action = c.action
                // CLEAR_TOP with SINGLE_TOP hands the tap to an existing instance of the target
                // activity through onNewIntent, instead of stacking a new one on top.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // Entries with null keys, or with values that are not String, Boolean, Int, Long
                // or Double, are dropped silently.
                c.extras?.forEach { (key, value) ->
                    if (key == null) return@forEach
                    when (value) {
                        is String -> putExtra(key, value)
                        is Boolean -> putExtra(key, value)
                        is Int -> putExtra(key, value)
                        is Long -> putExtra(key, value)
                        is Double -> putExtra(key, value)
                        else -> return@forEach
                    }
                }
            }
            // With FLAG_UPDATE_CURRENT, another notification using the same request code and an
            // equivalent intent updates the extras of the earlier PendingIntent. FLAG_ONE_SHOT
            // lets it fire only once.
            PendingIntent.getActivity(
                this.context,
                c.requestCode.toInt(),
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        builder.contentIntent = contentIntentTapped

        // Bind style
        when (params.style) {
            NotificationStyle.DEFAULT -> {}

            NotificationStyle.BIG_TEXT -> {
                // This return leaves showNotification entirely. A BIG_TEXT style without bigText
                // params therefore posts no notification at all, and the same holds for MESSAGING
                // without messaging params.
                val bigText: BigTextParams = params.bigText ?: return
                val style = BigTextNotificationStyle()
                style.bigText = NotificationBuilder.limitCharSequenceLength(bigText.text)
                builder.setStyle(style)
            }

            NotificationStyle.MESSAGING -> {
                val payload: MessagingParams = params.messaging ?: return
                val message = payload.message
                val user = ChatPerson()
                user.name = payload.user.name
                user.icon = null
                val sender = message.sender
                var senderIcon: IconCompat? = null
                try {
                    // If the fetch fails, senderIcon stays null and the message is still shown
                    // without an icon.
                    val bitmap = fetchBitmap(sender.iconUrl)
                    // Icon type 1 holds a bitmap
                    val bitmapIcon = IconCompat(1)
                    bitmapIcon.b = bitmap
                    senderIcon = bitmapIcon
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to fetch image for notification", e)
                }
                val senderPerson = ChatPerson()
                senderPerson.name = sender.name
                senderPerson.icon = senderIcon
                val style = ChatMessagingStyle(user)
                val paragraph = ChatStyleMessage(
                    message.text,
                    message.timestamp,
                    senderPerson)
                style.messages.add(paragraph)
                // Keep at most 25 messages
                if (style.messages.size > 25) style.messages.removeAt(0)
                builder.setStyle(style)
            }
        }

        val notification = builder.build()
        // The Long id is narrowed with toInt, so 4294967297 becomes 1. The tag and id pair
        // identifies the notification, so a repeated pair replaces the earlier one.
        notificationManager.notify(tag, id.toInt(), notification)
    }

    /**
     * Collects the intent's extras, except the plugin marker, keeping only
     * String, Int, Long, Double and Boolean values.
     */
    fun extractExtras(intent: Intent): LinkedHashMap<String, Any?>? {
        // Returns null only when the intent has no extras bundle. Otherwise it returns a map,
        // possibly empty, in the bundle's key order.
        val extras = intent.extras ?: return null
        val map = LinkedHashMap<String, Any?>()
        for (key in extras.keySet()) {
            if (key == NOTIFICATIONS_PLUGIN_INTENT_EXTRA) continue
            val value = extras.get(key)

            if (value is String
                || value is Int
                || value is Long
                || value is Double
                || value is Boolean) {
                map[key] = value
            }
        }
        return map
    }

    private companion object {
        const val TAG = "AndroidNotificationsPlugin"
        const val NOTIFICATIONS_PLUGIN_INTENT_EXTRA =
            "notifications_plugin"
    }
}
