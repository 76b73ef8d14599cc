/*
 * Receives Firebase Cloud Messaging messages and tokens and hands them to a MessageHandler that
 * exists only between onCreate and onDestroy. When the app is in the foreground, a message just
 * triggers a callback on the main thread. Otherwise the JSON string under the data key
 * "notification" is parsed, the badge count may be updated, and a system notification is built and
 * shown. If showing fails with a media-permission SecurityException on API 26 or later, a fallback
 * channel is created and the notification is rebuilt and shown again.
 */
package com.ixnetor.wordfeud.messaging

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.JsonDataException

class MessagingService : FirebaseMessagingService() {

  /**
   * Null before onCreate and after onDestroy; the callbacks below then do nothing, through the
   * ?.let calls.
   */
  private var messageHandler: MessageHandler? = null

  override fun onCreate() {
    super.onCreate()
    val messageHandler = MessageHandler(this)
    this.messageHandler = messageHandler
    // The listener is registered with the dispatcher for MessagingSubscription here and removed in
    // onDestroy, so each created service instance registers exactly once.
    messageHandler.context.dispatcher.register(messageHandler.listener, MessagingSubscription)
  }

  override fun onDestroy() {
    super.onDestroy()
    val messageHandler = this.messageHandler
    if (messageHandler != null) {
      messageHandler.context.dispatcher.unregister(messageHandler.listener)
    }
    this.messageHandler = null
  }

  override fun onMessageReceived(message: RemoteMessage) {
    if (tf.a_2.e() > 0) {
      val notification: RemoteMessage.Notification? = message.notification
      val data: Map<String, String?> = message.data

      val sent = message.sentTime

      val ttl = message.ttl

      val messageType: String? = message.messageType

      val priority = message.priority
      tf.a_2.a("Received FCM message: notification=$notification data=$data sent=$sent " +
          "type=$messageType ttl=$ttl priority=$priority", null)
    }


    // Only the "notification" data entry is used below; the RemoteMessage's own notification part
    // is read only for the log line above.
    messageHandler?.let { handler ->
      val data = message.data
      if (handler.isInForeground.get()) {
        // In the foreground, no system notification is built, and the message content is not
        // passed to the callback.
        handler.mainHandler.post {
          handler.onForegroundMessage()
        }
      } else {
        // Parse notification and build system notification
        val json = data["notification"]
        if (json == null) {
          if (tf.a_2.e() > 0) {
            tf.a_2.c("Notification data payload doesn't contain expected notification json key, skipping.", null)
          }
        } else {
          // Only JsonDataException is caught and turned into null; any other exception from
          // fromJson is not caught here.
          val notification = try {
            handler.notificationAdapter.value.fromJson(json)
          } catch (e: JsonDataException) {
            tf.a_2.d(e)
            null
          }
          if (notification == null) {
            if (tf.a_2.e() > 0) {
              tf.a_2.c("Failed to parse notification: $json", null)
            }
          } else {
            // The badge is only updated when badges are enabled and the notification has a gameId.
            if (handler.isBadgeEnabled.get()) {
              notification.gameId?.let { gameId ->
                handler.badgeCounter.value.update(gameId.toInt())
              }
            }
            val listener = NotificationListener(handler, notification)
            val builder = NotificationBuilder(handler.service, listener)
            val sound = handler.defaultSoundUri()
            val playSound = handler.isSoundEnabled.get()
            val vibrate = handler.isVibrateEnabled.get()
            // The trailing null lets the builder choose the channel; the retry below passes
            // FALLBACK instead.
            val systemNotification = builder.build(notification, sound, playSound, vibrate, null)
            try {
              handler.show(systemNotification)
            } catch (e: SecurityException) {
              val msg = e.message ?: ""
              // Only this specific permission message on API 26 or later leads to a retry; any
              // other SecurityException is rethrown.
              if (msg.contains("does not have permission to content://media/")
                  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = handler.service.getSystemService(
                    Context.NOTIFICATION_SERVICE) as NotificationManager
                // The fallback channel must exist before a notification is posted to it, so it is
                // created before the rebuild.
                notificationManager.createNotificationChannel(
                    ChannelFactory.create(
                        handler.context,
                        NotificationChannels.Channel.FALLBACK))
                // The sound URI and the sound and vibrate settings are read again rather than
                // reused from the first attempt.
                val retryNotification = builder.build(
                    notification,
                    handler.defaultSoundUri(),
                    handler.isSoundEnabled.get(),
                    handler.isVibrateEnabled.get(),
                    NotificationChannels.Channel.FALLBACK)
                handler.show(retryNotification)
              } else {
                throw e
              }
            }
          }
        }
      }
    }
  }

  override fun onNewToken(token: String) {
    if (tf.a_2.e() > 0) {
      tf.a_2.c.g("Got new FCM token: $token")
    }
    // The token is passed on through the main-thread handler, and it is dropped if the service has
    // no handler.
    messageHandler?.let { handler ->
      handler.mainHandler.post {
        handler.onNewToken(token)
      }
    }
  }
}
