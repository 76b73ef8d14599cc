/*
 * Bundles one deferred action, chosen by an integer kind, with up to three captured values so it
 * can be handed to a thread, handler or executor as a plain Runnable. run() casts first, second
 * and third to the types each kind needs and performs that action, so whoever builds an instance
 * must pass values in the slot order that branch expects. Some branches report back through a
 * TaskCompletionSource, a reply callback or a plugin result, and kind 2 posts a new kind 3
 * instance to deliver its failure. Kinds 0 to 28 each have their own branch, and any other value
 * falls through to the Unity Ads initialization path.
 */
package unnamed

import ads_mobile_sdk.ks
import ads_mobile_sdk.tq1
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BaseBundle
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.billingclient.api.BillingClient
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.internal.measurement.zzez
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.core.properties.SdkProperties
import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.protos.Sdk
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runnable that carries up to three captured values and runs the task selected by [kind].
 */
class TaskRunnable(
	@JvmField val kind: Int,
	@JvmField val first: Any?,
	@JvmField val second: Any?,
	@JvmField val third: Any?
) : Runnable {

	/**
	 * Reorders its arguments into the primary constructor: a1 goes to first, v1 to second, and the
	 * string v to third, so branches that read a string read it from third.
	 */
	constructor(a1: Any?, v: String?, i5: Int, v1: Any?) : this(i5, a1, v1, v)

	/**
	 * Same reordering for the Crashlytics callers: the reply function lands in first, the plugin
	 * in second and the string in third, which is the layout kinds 12 and 13 cast against.
	 */
	constructor(v: String?, a1: Function1<*, *>?, v1: CrashlyticsPlugin?, i5: Int) : this(i5, a1, v1, v)

	/**
	 * Ends the billing connection and reports false to the callback at most once: the shared
	 * AtomicBoolean is flipped by getAndSet(true), and only the caller that sees it still false
	 * invokes onResult(false). A caller that finds it already true logs a lazy message instead.
	 * Each path that reaches the callback passes false.
	 */
	private fun endBillingConnection() {
		val billingClient = first as BillingClient
		val atomicBoolean0 = second as AtomicBoolean
		val resultCallback = third as ConnectionResultCallback
		// set when endConnection failed with an IllegalArgumentException that was already logged
		var endConnectionFailed = false
		try {
			try {
				billingClient.endConnection()
			} catch (illegalArgumentException0: IllegalArgumentException) {
				val errorMessageSupplier1 = ErrorMessageSupplier(ResponseCode.GOOGLE_ERROR, illegalArgumentException0, 1)
				// The log level comes from ResponseCodeMapping.switchMap at GOOGLE_ERROR's
				// ordinal. The debug, warn and info branches also check LogConfig.minLevel, the
				// error branch always logs, and a mapped value outside these groups logs nothing.
				when (ResponseCodeMapping.switchMap[ResponseCode.GOOGLE_ERROR.ordinal]) {
					1, 5, 8, 9 -> {
						if (LogConfig.minLevel <= LogLevel.DEBUG) {
							BillingLogger.handler.debug("[Purchases] - " + LogLevel.DEBUG.name, errorMessageSupplier1.invoke() as String)
						}
					}
					2, 6, 12, 14 -> {
						BillingLogger.handler.error(errorMessageSupplier1.invoke() as String, null)
					}
					3, 10, 11, 13 -> {
						if (LogConfig.minLevel <= LogLevel.WARN) {
							BillingLogger.handler.warn("[Purchases] - " + LogLevel.WARN.name, errorMessageSupplier1.invoke() as String)
						}
					}
					4, 7 -> {
						if (LogConfig.minLevel <= LogLevel.INFO) {
							BillingLogger.handler.info("[Purchases] - " + LogLevel.INFO.name, errorMessageSupplier1.invoke() as String)
						}
					}
				}
				endConnectionFailed = true
			}
		} catch (throwable0: Throwable) {
			// Any other Throwable still runs the once-only guard so the callback is not skipped,
			// and is then rethrown to the caller.
			if (atomicBoolean0.getAndSet(true)) {
				val lazyLogMessage0 = LazyLogMessage(ResponseCode.GOOGLE_ERROR, 15)
				when (ResponseCodeMapping.switchMap[ResponseCode.GOOGLE_ERROR.ordinal]) {
					1, 5, 8, 9 -> {
						if (LogConfig.minLevel <= LogLevel.DEBUG) {
							BillingLogger.handler.debug(LogMessageBuilder.appendLevel(LogLevel.DEBUG, StringBuilder("[Purchases] - ")), lazyLogMessage0.invoke() as String)
						}
					}
					2, 6, 12, 14 -> {
						BillingLogger.handler.error(lazyLogMessage0.invoke() as String, null)
					}
					3, 10, 11, 13 -> {
						if (LogConfig.minLevel <= LogLevel.WARN) {
							BillingLogger.handler.warn(LogMessageBuilder.appendLevel(LogLevel.WARN, StringBuilder("[Purchases] - ")), lazyLogMessage0.invoke() as String)
						}
					}
					4, 7 -> {
						if (LogConfig.minLevel <= LogLevel.INFO) {
							BillingLogger.handler.info(LogMessageBuilder.appendLevel(LogLevel.INFO, StringBuilder("[Purchases] - ")), lazyLogMessage0.invoke() as String)
						}
					}
				}
			} else {
				resultCallback.onResult(false)
			}
			throw throwable0
		}
		if (endConnectionFailed) {
			if (atomicBoolean0.getAndSet(true)) {
				val lazyLogMessage2 = LazyLogMessage(ResponseCode.GOOGLE_ERROR, 14)
				when (ResponseCodeMapping.switchMap[ResponseCode.GOOGLE_ERROR.ordinal]) {
					1, 5, 8, 9 -> {
						if (LogConfig.minLevel <= LogLevel.DEBUG) {
							BillingLogger.handler.debug(LogMessageBuilder.appendLevel(LogLevel.DEBUG, StringBuilder("[Purchases] - ")), lazyLogMessage2.invoke() as String)
						}
					}
					2, 6, 12, 14 -> {
						BillingLogger.handler.error(lazyLogMessage2.invoke() as String, null)
					}
					3, 10, 11, 13 -> {
						if (LogConfig.minLevel <= LogLevel.WARN) {
							BillingLogger.handler.warn(LogMessageBuilder.appendLevel(LogLevel.WARN, StringBuilder("[Purchases] - ")), lazyLogMessage2.invoke() as String)
						}
					}
					4, 7 -> {
						if (LogConfig.minLevel <= LogLevel.INFO) {
							BillingLogger.handler.info(LogMessageBuilder.appendLevel(LogLevel.INFO, StringBuilder("[Purchases] - ")), lazyLogMessage2.invoke() as String)
						}
					}
				}
			} else {
				resultCallback.onResult(false)
			}
			return
		}
		// Normal completion: the callback fires only if no earlier call has already claimed the
		// flag.
		if (atomicBoolean0.getAndSet(true)) {
			val lazyLogMessage1 = LazyLogMessage(ResponseCode.GOOGLE_ERROR, 13)
			when (ResponseCodeMapping.switchMap[ResponseCode.GOOGLE_ERROR.ordinal]) {
				1, 5, 8, 9 -> {
					if (LogConfig.minLevel <= LogLevel.DEBUG) {
						BillingLogger.handler.debug(LogMessageBuilder.appendLevel(LogLevel.DEBUG, StringBuilder("[Purchases] - ")), lazyLogMessage1.invoke() as String)
					}
				}
				2, 6, 12, 14 -> {
					BillingLogger.handler.error(lazyLogMessage1.invoke() as String, null)
				}
				3, 10, 11, 13 -> {
					if (LogConfig.minLevel <= LogLevel.WARN) {
						BillingLogger.handler.warn(LogMessageBuilder.appendLevel(LogLevel.WARN, StringBuilder("[Purchases] - ")), lazyLogMessage1.invoke() as String)
					}
				}
				4, 7 -> {
					if (LogConfig.minLevel <= LogLevel.INFO) {
						BillingLogger.handler.info(LogMessageBuilder.appendLevel(LogLevel.INFO, StringBuilder("[Purchases] - ")), lazyLogMessage1.invoke() as String)
					}
				}
			}
			return
		}
		resultCallback.onResult(false)
	}

	/**
	 * Dispatches on kind. Each branch trusts the slot types its constructor caller supplied, and a
	 * mismatch surfaces as a ClassCastException here.
	 */
	override fun run() {
		when (kind) {
			0 -> {
				val adLoader0 = first as AdLoader
				val tq10 = second as tq1
				val s = third as String?
				if (adLoader0.destroyed) {
					(tq10 as ks).destroy()
				} else {
					val listener = CrashScanTask(adLoader0, s)
					// Attaches a CrashScanTask carrying the loader and the captured string to the
					// loaded ad before the loader keeps a reference to it.
					tq10.c.setValue(tq10, tq1.e[0], listener)
					adLoader0.loadedAd = tq10
					val adCallbackHolder0 = adLoader0.callbackHolder as AdCallbackHolder?
					if (adCallbackHolder0 != null) {
						DebugLog.log(arrayOfNulls<Any>(0))
						// Resets refresh bookkeeping on each successful load: the interval goes
						// back to 2000 ms, the load time becomes the current elapsedRealtime and
						// the pending flag is cleared.
						val refreshState = adCallbackHolder0.value as AdRefreshState
						refreshState.intervalMillis = 2000L
						refreshState.lastLoadTime = SystemClock.elapsedRealtime()
						refreshState.pending = false
					}
				}
			}
			1 -> {
				// Argument order differs from slot order: the string from third is passed before
				// the value from second.
				AnalyticsClient.b(first as Sdk.SDKError.Reason, third as String, second as com.vungle.ads.internal.util.t)
			}
			2 -> {
				val logCategoryHolder0 = first as LogCategoryHolder
				val od40 = second as PluginMethodCall
				val qd40 = third as PluginResult?
				val outcome: Any = try {
					logCategoryHolder0.handleCall(od40, qd40)
					Unit
				} catch (throwable0: Throwable) {
					ResultFailure(throwable0)
				}
				val throwable1 = Result.exceptionOrNull(outcome)
				if (throwable1 != null) {
					// Failures are reported from the main handler by posting a kind 3 task with
					// the result, the call and the throwable in that slot order.
					logCategoryHolder0.mainHandler.post(TaskRunnable(3, qd40, od40, throwable1))
				}
			}
			3 -> {
				(first as PluginResult).error("flutter_contacts_error", RandomStrings.concat("Failed to handle ", (second as PluginMethodCall).method, ": ", (third as Throwable).message), null)
			}
			4 -> {
				@Suppress("UNCHECKED_CAST")
				(first as BiConsumer<String?, ResultPayload?>).accept(third as String?, second as ResultPayload?)
			}
			5 -> {
				val viewGroup0 = first as ViewGroup
				val view0 = second as View
				val c0 = third as androidx.fragment.app.c
				// Ends the transition on the view before running the follow-up call on the
				// captured value.
				viewGroup0.endViewTransition(view0)
				c0.c.a.c(c0)
			}
			6 -> {
				val e00 = first as androidx.fragment.app.e0
				val e01 = second as androidx.fragment.app.e0
				val g0 = third as androidx.fragment.app.g
				val fragment0: Fragment = e00.c
				val fragment1: Fragment = e01.c
				val z = g0.o
				val transitionImpl = TransitionSupport.platformImpl
				// The flag in the third value picks the second value's fragment when true and the
				// first value's fragment otherwise.
				if (z) {
					fragment1.getEnterTransitionCallback()
				} else {
					fragment0.getEnterTransitionCallback()
				}
			}
			7 -> {
				val emojiConfig0 = first as EmojiConfig
				val emojiLoadCallback0 = second as EmojiLoadCallback
				val threadPoolExecutor0 = third as ThreadPoolExecutor
				try {
					val fontConfig0 = DefaultFontConfig.create(emojiConfig0.context)
					// A null font config is turned into a RuntimeException so it takes the same
					// failure path as loader errors.
					if (fontConfig0 == null) {
						throw RuntimeException("EmojiCompat font provider not available on this device.")
					}
					val fontMetadataLoader0 = fontConfig0.metadataLoader as FontMetadataLoader
					// The executor is assigned under the loader's lock so the load started next
					// sees it.
					synchronized(fontMetadataLoader0.lock) {
						fontMetadataLoader0.executor = threadPoolExecutor0
					}
					(fontConfig0.metadataLoader as MetadataLoader).load(LoaderCallback(emojiLoadCallback0, threadPoolExecutor0))
				} catch (throwable3: Throwable) {
					// On any failure the callback is told and the executor is shut down, because
					// no load will be using it.
					emojiLoadCallback0.onFailed(throwable3)
					threadPoolExecutor0.shutdown()
				}
			}
			8 -> {
				val intentTaskService0 = first as IntentTaskService
				val intent0 = second as Intent
				@Suppress("UNCHECKED_CAST")
				val taskCompletionSource0 = third as TaskCompletionSource<Any?>
				try {
					intentTaskService0.handleIntent(intent0)
				} finally {
					// Completes the task in finally, so waiters are released even when
					// handleIntent throws; that exception still propagates out of run().
					taskCompletionSource0.b(null)
				}
			}
			9 -> {
				val firebaseMessaging0 = first as FirebaseMessaging
				@Suppress("UNCHECKED_CAST")
				val taskCompletionSource1 = second as TaskCompletionSource<Any?>
				val pendingToken0 = third as PendingToken
				try {
					val messagingRpc0 = firebaseMessaging0.d
					val z1 = messagingRpc0.usesProxy()
					val task0: Task<*>
					// Uses the installation-id continuation chain only when the RPC uses the proxy
					// and the metadata version code is at least 261200000. Otherwise it sends an
					// RPC whose bundle carries "delete" set to "1".
					if (z1 && (messagingRpc0.metadata as MessagingMetadata).getVersionCode() >= 261200000) {
						val executor0: ExecutorService = MessagingExecutors.newTaskExecutor()
						task0 = (messagingRpc0.tokenSource as InstallationsClient).fetchId()
							.h(executor0, RpcContinuation(messagingRpc0, executor0, 0))
							.h(executor0, RpcResultContinuation(messagingRpc0, 0))
					} else {
						val queueTracker0 = messagingRpc0.rpcClient as QueueTracker
						val bundle0 = Bundle()
						bundle0.putString("delete", "1")
						task0 = queueTracker0.sendRpc(MessagingMetadata.getDefaultSenderId(queueTracker0.context as FirebaseAppInfo), bundle0, z1)
							.g(InlineExecutor(2), IndexedContinuation(queueTracker0, 22))
					}
					Tasks.a(task0)
					FirebaseMessaging.e(firebaseMessaging0.b).b(firebaseMessaging0.f(), MessagingMetadata.getDefaultSenderId(firebaseMessaging0.a))
					// The task is completed with null before the captured pending token is passed
					// on to i with true.
					taskCompletionSource1.b(null)
					firebaseMessaging0.i(pendingToken0.token, true)
				} catch (exception0: Exception) {
					// Any Exception from the RPC chain or the store update fails the task with
					// that exception.
					taskCompletionSource1.a(exception0)
				}
			}
			10 -> {
				val map0 = first as Map<*, *>
				val configStore0 = second as ConfigStore
				@Suppress("UNCHECKED_CAST")
				val taskCompletionSource2 = third as TaskCompletionSource<Any?>
				try {
					// Converts each value to a string. Strings are kept, Longs and Ints are
					// written as decimal (Int 7 becomes "7"), Doubles use Double.toString (2.0
					// becomes "2.0"), and null stays null. Values of any other type, such as
					// Booleans, are skipped without an entry.
					val stringMapBuilder0 = StringMapBuilder()
					stringMapBuilder0.values = HashMap()
					for (object0 in map0.entries) {
						// A key that is not a String throws ClassCastException here, which the
						// catch below turns into a failed task.
						val s1 = object0.key as String?
						val object1 = object0.value
						if (object1 is String) {
							stringMapBuilder0.values.put(s1, object1)
							continue
						}
						if (object1 is Long) {
							stringMapBuilder0.values.put(s1, (object1 as Number).toLong().toString())
							continue
						}
						if (object1 is Int) {
							stringMapBuilder0.values.put(s1, (object1 as Number).toInt().toLong().toString())
							continue
						}
						if (object1 is Double) {
							stringMapBuilder0.values.put(s1, (object1 as Number).toDouble().toString())
							continue
						}
						if (object1 == null) {
							stringMapBuilder0.values.put(s1, null)
						}
					}
					val snapshot0 = StringMapSnapshot(stringMapBuilder0)
					// The snapshot is handed to the config store's executor, and the task is
					// completed only after Tasks.a returns for that submission.
					Tasks.a(Tasks.c(IndexedCallable(4, configStore0, snapshot0), configStore0.executor))
					taskCompletionSource2.b(null)
				} catch (exception1: Exception) {
					taskCompletionSource2.a(exception1)
				}
			}
			11 -> {
				val analyticsPlugin0 = first as AnalyticsPlugin
				val s2 = third as String?
				@Suppress("UNCHECKED_CAST")
				val taskCompletionSource3 = second as TaskCompletionSource<Any?>
				try {
					val analytics: FirebaseAnalytics = analyticsPlugin0.analytics
					val zzez1: zzez = analytics.a
					// The captured string is passed to the analytics call task, and success is
					// reported once it has been handed to c.
					zzez1.c(AnalyticsCallTask(zzez1, s2, 0))
					taskCompletionSource3.b(null)
				} catch (exception2: Exception) {
					taskCompletionSource3.a(exception2)
				}
			}
			12 -> {
				val s4 = third as String?
				val crashlyticsReply0 = first as CrashlyticsReply
				val crashlyticsPlugin0 = second as CrashlyticsPlugin
				try {
					val core0 = CrashReporter.getInstance().core
					(core0.workers.commonWorker as WorkerQueue).submit(IndexedRunnable(21, core0, s4))
					crashlyticsReply0.invoke(Result(Unit))
				} catch (exception3: Exception) {
					CrashlyticsPlugin.handleError(crashlyticsReply0, exception3)
				}
			}
			13 -> {
				val s3 = third as String?
				val crashlyticsLogReply0 = first as CrashlyticsLogReply
				val crashlyticsPlugin1 = second as CrashlyticsPlugin
				try {
					val core1 = CrashReporter.getInstance().core
					// Elapsed time since core start: a start time of 1000 and a current time of
					// 4500 pass 3500 ms along with the message.
					val v1 = System.currentTimeMillis() - core1.startTime
					(core1.workers.commonWorker as WorkerQueue).submitTask(LogMessageTask(core1, v1, s3))
					crashlyticsLogReply0.invoke(Result(Unit))
				} catch (exception4: Exception) {
					CrashlyticsPlugin.handleError(crashlyticsLogReply0, exception4)
				}
			}
			14 -> {
				val remoteMessage0 = first as RemoteMessage
				val context0 = second as Context
				val pendingResult0 = third as BroadcastReceiver.PendingResult
				val receiverMessages = FlutterFirebaseMessagingReceiver.a
				try {
					// The message is stored only when o0() returns non-null.
					if (remoteMessage0.o0() != null) {
						MessagingStore.getInstance().storeMessage(remoteMessage0)
					}
					// In the foreground the message goes straight to the lazily created
					// MessageStream singleton. In the background it is marshalled into a Parcel
					// and sent to the background service.
					if (AppLifecycle.isInForeground(context0)) {
						if (MessageStream.instance == null) {
							MessageStream.instance = MessageStream()
						}
						MessageStream.instance.send(remoteMessage0)
					} else {
						val intent1 = Intent(context0, FlutterFirebaseMessagingBackgroundService::class.java)
						val parcel0 = Parcel.obtain()
						remoteMessage0.writeToParcel(parcel0, 0)
						intent1.putExtra("notification", parcel0.marshall())
						val extras: BaseBundle = remoteMessage0.f
						// The original priority wins, and "google.priority" is read only when it
						// is absent.
						var s5 = extras.getString("google.original_priority")
						if (s5 == null) {
							s5 = extras.getString("google.priority")
						}
						var highPriority = true
						// Only "high" keeps highPriority true; "normal", any other value and null
						// all start the service as normal priority.
						if ("high" != s5) {
							"normal" == s5
							highPriority = false
						}
						FlutterFirebaseMessagingBackgroundService.d(context0, intent1, highPriority)
					}
				} finally {
					// Finishes the broadcast in every case, so the receiver's pending result is
					// released even if storing or dispatching throws.
					pendingResult0.finish()
				}
			}
			15 -> {
				val listenerBridge0 = first as ReflectiveListenerBridge
				val registration0 = second as ListenerRegistration
				val runnable6 = third as Runnable?
				if (!FailedBridges.failed.contains(ReflectiveListenerBridge::class.java)) {
					try {
						val arguments = arrayOfNulls<Any>(2)
						val arr_class = arrayOf<Class<*>>(listenerBridge0.listenerInterface)
						// Creates a dynamic proxy for the listener interface, then calls the
						// register method reflectively with the registration key and the proxy as
						// its two arguments.
						val objA0 = Proxy.newProxyInstance(arr_class[0].classLoader, arr_class, ListenerInvocationHandler(listenerBridge0, registration0, runnable6))
						val targetClass = listenerBridge0.targetClass
						val registerMethod: Method = listenerBridge0.registerMethod
						val target = listenerBridge0.getTarget()
						arguments[0] = registration0.key
						arguments[1] = objA0
						ReflectionUtil.invokeMethod(targetClass, registerMethod, target, arguments)
					} catch (throwable7: Throwable) {
						// Any Throwable from proxy creation or the reflective call marks this
						// bridge class failed instead of propagating.
						FailedBridges.markFailed(ReflectiveListenerBridge::class.java, throwable7)
					}
				}
			}
			16 -> {
				val callbackBridge0 = first as ReflectiveCallbackBridge
				val registration1 = second as ListenerRegistration
				val runnable7 = third as Runnable?
				if (!FailedBridges.failed.contains(ReflectiveCallbackBridge::class.java)) {
					try {
						val arr_object = arrayOfNulls<Any>(2)
						val arr_class1 = arrayOf<Class<*>>(callbackBridge0.callbackInterface)
						val objA1 = Proxy.newProxyInstance(arr_class1[0].classLoader, arr_class1,
							BridgeInvocationHandler(callbackBridge0, arrayOf<Any?>(registration1, runnable7), 1))
						val targetClass = callbackBridge0.targetClass
						val method0: Method = callbackBridge0.registerMethod
						val target = callbackBridge0.getTarget()
						// Unlike kind 15, the first argument is derived from the registration by
						// toArgument rather than taken from its key.
						arr_object[0] = callbackBridge0.toArgument(registration1)
						arr_object[1] = objA1
						ReflectionUtil.invokeMethod(targetClass, method0, target, arr_object)
					} catch (throwable8: Throwable) {
						FailedBridges.markFailed(ReflectiveCallbackBridge::class.java, throwable8)
					}
				}
			}
			17 -> {
				val analyticsListener0 = first as PlaybackAnalyticsListener
				val listBuilder0 = second as ListBuilder
				val n940 = third as MediaPeriodKey?
				val playbackAnalytics0 = analyticsListener0.analytics
				val arrayList0 = listBuilder0.build()
				val queueTracker1 = playbackAnalytics0.queueTracker
				val player0 = playbackAnalytics0.player
				// The queue is always replaced. When the built list is non-empty, its first item
				// becomes playing and the captured key becomes reading; an empty list leaves both
				// as they were.
				queueTracker1.queue = ItemList.copyOf(arrayList0)
				if (!arrayList0.isEmpty()) {
					queueTracker1.playing = arrayList0.get(0) as MediaPeriodKey?
					queueTracker1.reading = n940
				}
				// The current period is computed only when none is set yet, so an existing one
				// survives queue updates.
				if (queueTracker1.current == null) {
					queueTracker1.current = QueueTracker.findCurrentPeriod(player0, queueTracker1.queue as ItemList?, queueTracker1.playing as MediaPeriodKey?, queueTracker1.context as PeriodInfo?)
				}
				queueTracker1.updateTimeline((player0 as MediaPlayerImpl).getCurrentTimeline())
			}
			18 -> {
				val analyticsListener1 = first as SecondaryPlaybackAnalyticsListener
				val listBuilder1 = second as ListBuilder
				val o940 = third as SecondaryMediaPeriodKey?
				val playbackAnalytics1 = analyticsListener1.analytics
				val arrayList1 = listBuilder1.build()
				val queueTracker2 = playbackAnalytics1.queueTracker
				val player1 = playbackAnalytics1.player
				// Same update order as kind 17, using the secondary player types.
				queueTracker2.queue = ItemList.copyOf(arrayList1)
				if (!arrayList1.isEmpty()) {
					queueTracker2.playing = arrayList1.get(0) as SecondaryMediaPeriodKey?
					queueTracker2.reading = o940
				}
				if (queueTracker2.current == null) {
					queueTracker2.current = QueueTracker.findCurrentPeriodForSecondary(player1, queueTracker2.queue as ItemList?, queueTracker2.playing as SecondaryMediaPeriodKey?, queueTracker2.context as SecondaryPeriodInfo?)
				}
				queueTracker2.updateTimelineForSecondary((player1 as SecondaryMediaPlayerImpl).getCurrentTimeline())
			}
			19 -> {
				val pendingMediaEvent0 = first as PendingMediaEvent
				val mediaEventListener0 = second as MediaEventListener
				val loadData0 = third as LoadData?
				mediaEventListener0.onLoadEvent(pendingMediaEvent0.windowIndex, pendingMediaEvent0.mediaPeriodId, loadData0)
			}
			20 -> {
				val pendingMediaEvent1 = first as SecondaryPendingMediaEvent
				val mediaEventListener1 = second as SecondaryMediaEventListener
				val loadData1 = third as LoadData?
				mediaEventListener1.onLoadEvent(pendingMediaEvent1.windowIndex, pendingMediaEvent1.mediaPeriodId, loadData1)
			}
			21 -> {
				val dispatcherEntry0 = first as EventDispatcherEntry
				val pair0 = second as Pair<*, *>
				val loadData2 = third as LoadData?
				((dispatcherEntry0.owner as MediaSourceHolder).analytics as SecondaryPlaybackAnalytics).onLoadEvent(pair0.first as Int?, pair0.second as SecondaryMediaPeriodKey?, loadData2)
			}
			22 -> {
				@Suppress("UNCHECKED_CAST")
				val linkedHashMap0 = first as LinkedHashMap<Any?, Any?>
				val list0 = second as List<*>
				val mapCallback0 = third as MapCallback
				val iterable: Iterable<*> = list0
				// Maps each product's id to a one-element list holding that product, then adds all
				// pairs to the captured map before passing the map to the callback.
				val pairs = ArrayList<Any?>(CollectionUtils.sizeOrDefault(iterable, 10))
				@Suppress("UNCHECKED_CAST")
				for (product in iterable as Iterable<ProductDetailsWrapper>) {
					val productId = product.getProductDetails().productId
					val productList = ListUtils.listOf(product)
					pairs.add(kotlin.Pair(productId, productList))
				}
				MapUtils.putAll(linkedHashMap0, pairs)
				mapCallback0.invoke(linkedHashMap0)
			}
			23 -> {
				val registryObserver0 = first as RegistryObserver
				val entrySync0 = second as EntrySync
				val to40 = third as RegistryEntry?
				val registry0 = registryObserver0.registry
				val keys = RegistryKeys.keysOf(registry0)
				val arrayList2 = ArrayList<RegistryEntry>()
				@Suppress("UNCHECKED_CAST")
				for (key in keys as Iterable<String>) {
					val entry = registry0.find(key)
					if (entry != null) {
						arrayList2.add(entry)
					}
				}
				val arrayList3 = ArrayList<RegistryEntry>()
				val size = arrayList2.size
				var index = 0
				while (index < size) {
					val entry = arrayList2.get(index)
					index++
					if (!entry.id.equals(to40?.id)) {
						arrayList3.add(entry)
					}
				}
				val pending = entrySync0.pending
				val remainingSize = arrayList3.size
				var removeIndex = 0
				while (removeIndex < remainingSize) {
					val entry = arrayList3.get(removeIndex)
					removeIndex++
					pending.remove(entry)
				}
				val holder = entrySync0.holder
				(holder.value as Invalidator).invalidate()
			}
			24, 25 -> {
				val launcherHolder: LogCategoryHolder = first as ActivityLauncherHolder
				val intent2 = second as Intent
				val qd41 = third as PluginResult?
				launcherHolder.activity.startActivity(intent2)
				launcherHolder.sendResult(null, qd41)
			}
			26 -> {
				val eventChannelHandler0 = first as EventChannelHandler
				val s6 = third as String?
				val object6 = second
				val replySink0 = eventChannelHandler0.sink
				// Without a sink the event is dropped.
				if (replySink0 != null) {
					replySink0.send(s6, object6, null)
				}
			}
			27 -> {
				endBillingConnection()
			}
			28 -> {
				@Suppress("UNCHECKED_CAST")
				PermissionHelper.requestPermissions(first as Activity, second as Array<String>, (third as PermissionRequest).requestCode)
			}
			else -> {
				// Reached for any kind outside 0 to 28, with the listener, error and message taken
				// from the three slots in order.
				SdkProperties.a(first as IUnityAdsInitializationListener?, second as UnityAds.UnityAdsInitializationError?, third as String?)
			}
		}
	}
}
