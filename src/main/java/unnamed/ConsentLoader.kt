/*
 * Bundles several unrelated jobs behind one class whose nine untyped slots each method casts to
 * the type it needs: font download and caching, receipt and transaction posting, batched event
 * upload, cached settings lookup, a consent request, ad pings with retries, and a web view bridge.
 * The constructors decide what the slots hold. Kind 7 keeps an application context for
 * convertToPixels. The other kind sets up a download client and three maps guarded by a lock
 * object for the font methods. The web view constructor wires layout, flag and metrics state for
 * the bridge. Other methods expect the slots to hold their own types, so calling a method on an
 * instance set up for another role fails at its first cast. Calls stay within one role:
 * postTransaction and postPurchaseToken feed handleReceipt, which feeds enqueuePostReceipt, and
 * pingWithRetry hands failures to scheduleRetry.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.util.Base64
import android.util.JsonReader
import android.util.JsonWriter
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import com.google.android.gms.internal.consent_sdk.zzcg
import com.google.android.gms.internal.consent_sdk.zzci
import com.google.android.gms.internal.consent_sdk.zzcl
import com.google.android.gms.internal.consent_sdk.zzcn
import com.google.android.gms.internal.consent_sdk.zzg
import com.revenuecat.purchases.PresentedOfferingContext
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Scanner
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject

/**
 * Each of the nine slots is typed Any? and is read through a cast chosen by the calling method, so
 * one slot can be a map for font caching, a StateFlow for the bridge or a time source for uploads;
 * a slot holding the wrong type for the method being called throws ClassCastException at that
 * cast.
 */
class ConsentLoader(
    var context: Any?,
    var scope: Any?,
    var helper: Any?,
    var listener: Any?,
    var lazyValue: Any?,
    var cache: Any?,
    var lock: Any?,
    var pendingMap: Any?,
    var store: Any?
) : com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.p {

    /**
     * Leaves every slot null; uploadBatch uses instances made this way as per-event record
     * builders, filling only the slots it later reads back.
     */
    constructor() : this(null, null, null, null, null, null, null, null, null)

    /**
     * Picks a role by kind: 7 builds the pixel-conversion helper, and any other value builds the
     * font download and cache state.
     */
    constructor(context: Context, kind: Int) : this() {
        when (kind) {
            // Pixel conversion helper: application context plus scratch rectangles
            7 -> {
                // Only the application context is stored, so this helper does not hold on to the
                // context that was passed in.
                val applicationContext = context.applicationContext
                this.context = applicationContext
                scope = Rect()
                helper = Rect()
                listener = Rect()
                lazyValue = Rect()
                cache = Rect()
                lock = Rect()
                pendingMap = Rect()
                store = Rect()
            }
            else -> {
                // Work for this role runs in a scope combining a fresh job with the background
                // dispatcher; the download client goes in helper, where downloadFont reads it
                // back.
                val job = ScopeJobs.create()
                val taskScope = CoroutineScopes.create(job + BackgroundDispatcher.instance)
                val client = DownloadClient(13)
                this.context = context
                scope = taskScope
                helper = client
                // The flag starts false, and the lazy value is created on first access in
                // synchronized mode by the DeferredInit built with this instance.
                listener = AtomicBoolean(false)
                lazyValue = LazyValues.of(LazyMode.SYNCHRONIZED, DeferredInit(this, 15))
                // cache maps a URL to the font requests waiting on it, pendingMap maps each
                // finished request to its family, and store maps a family name to its cached
                // fonts; onFontDownloaded changes all three only while holding the lock object set
                // next.
                cache = LinkedHashMap<Any?, Any?>()
                lock = Any()
                pendingMap = LinkedHashMap<Any?, Any?>()
                store = LinkedHashMap<Any?, Any?>()
            }
        }
    }

    /**
     * Binds to a web view: the view goes in context and the layout listener in listener, and
     * destroy later reads context back as a View and removes that same listener, so both slots
     * must keep what is set here.
     */
    constructor(webView: WebView, context: Context, parentScope: TaskScope) : this() {
        this.context = webView
        // Coroutines for this instance run on the main dispatcher inside the parent's scope.
        scope = CoroutineScopes.extend(parentScope, MainDispatcher.instance)
        val layoutListener = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.c0(this)
        listener = layoutListener
        // The listener is built with this instance and registered on the view before the state
        // flows below exist.
        webView.addOnLayoutChangeListener(layoutListener)
        // lazyValue and cache point to the same flag state, starting false, so a read through
        // either slot sees the same value.
        val flagState = StateFlows.create(false)
        lazyValue = flagState
        cache = flagState
        // A kind 7 instance handles the pixel conversion; it is kept in lock and also supplies the
        // first metrics value.
        val pixelConverter = ConsentLoader(context, 7)
        lock = pixelConverter
        // pendingMap and store share one metrics state built from the pixel converter;
        // initializeBridge reads the current value and collects later ones through store.
        val metricsState = StateFlows.create(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.d0(pixelConverter)
        )
        pendingMap = metricsState
        store = metricsState
    }

    companion object {

        /**
         * Runs after the file for url is on disk. Under the lock, each request waiting on that url
         * is recorded once, either added to its family's font list or starting a new family, and
         * then the url's waiting set is removed. Example: requests for weights 400 and 700 of one
         * family waiting on the same url leave that family with two fonts after one call. A url
         * with no waiting set leaves all three maps unchanged.
         */
        @JvmStatic
        fun onFontDownloaded(loader: ConsentLoader, url: String, file: File) {
            synchronized(loader.lock!!) {
                val pending = (loader.cache as LinkedHashMap<String, Set<FontRequest>>)[url]
                for (request in pending ?: emptySet()) {
                    val family = request.family
                    // A request already mapped to a family was stored by an earlier call, so it is
                    // skipped and no duplicate font entry is made.
                    if ((loader.pendingMap as LinkedHashMap<FontRequest, String>)[request] != null) {
                        val level = LogSeverity.VERBOSE
                        val handler = Logging.handler
                        // The message is built and sent only when the configured log level is at
                        // or below verbose.
                        if (LogSettings.level.compareTo(level) <= 0) {
                            handler.verbose(
                                "[Purchases] - " + level.name,
                                "Font already cached for $family. Skipping download."
                            )
                        }
                        continue
                    }
                    val cached = (loader.store as LinkedHashMap<String, CachedFontFamily>)[family]
                    // An existing family is replaced by a copy whose font list has one more entry,
                    // and the request is then mapped to that family.
                    if (cached != null) {
                        val updated = CachedFontFamily(
                            cached.name,
                            cached.fonts + CachedFont(request.weight, request.style, file)
                        )
                        (loader.store as LinkedHashMap<String, CachedFontFamily>)[family] = updated
                        (loader.pendingMap as LinkedHashMap<FontRequest, String>)[request] = family
                        continue
                    }
                    // The first font for a family starts a new one-element list, and the request
                    // is mapped to the family as in the branch above.
                    val created = CachedFontFamily(family, listOf(CachedFont(request.weight, request.style, file)))
                    (loader.pendingMap as LinkedHashMap<FontRequest, String>)[request] = family
                    (loader.store as LinkedHashMap<String, CachedFontFamily>)[family] = created
                }
                (loader.cache as LinkedHashMap<String, Set<FontRequest>>).remove(url)
            }
        }

        /**
         * Meant to be called after each post result is added: it acts only once the results queue
         * is as long as the transactions list, then walks the results in queue order. The first
         * FailedPost sends its error to onError and ends the method, so onSuccess fires only when
         * every result succeeded, with the value of the last result. Example: three transactions
         * with results success, failure, success call onError once and never onSuccess. With both
         * collections empty the sizes match but nothing runs, so neither callback is called.
         */
        @JvmStatic
        fun notifyWhenAllPosted(
            loader: ConsentLoader,
            transactions: ArrayList<*>,
            results: ConcurrentLinkedQueue<*>,
            onError: Function1<Any?, Unit>,
            onSuccess: Function1<Any?, Unit>
        ) {
            if (transactions.size == results.size) {
                results.forEachIndexed { index, item ->
                    val outcome = item as PostOutcome
                    if (outcome is FailedPost) {
                        onError.invoke(outcome.error)
                        // This return leaves notifyWhenAllPosted itself, because forEachIndexed is
                        // inline, so no later result is checked.
                        return
                    }
                    // Success is reported only at the last index; earlier successes just let the
                    // walk go on.
                    if (index == results.size - 1) {
                        onSuccess.invoke((outcome as SucceededPost).value)
                    }
                }
            }
        }

        /**
         * Downloads url into a temp file beside the target, checks its MD5 hex digest against
         * expectedHash, and only then moves it to name.extension in directory. A hash mismatch
         * deletes the temp file and returns a failure instead of throwing, and an IOException
         * inside the try is also turned into a failure after the temp file is removed. The temp
         * file is created before the try, so an IOException from creating it reaches the caller,
         * as does NoSuchAlgorithmException.
         */
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun downloadFont(
            loader: ConsentLoader,
            url: String,
            expectedHash: String,
            name: String,
            extension: String,
            directory: File
        ): Result<File> {
            val target = File(directory, "$name.$extension")
            // The temp file is made in directory itself, so the rename below stays within one
            // folder and a partly written download never appears under the final name.
            val temp = File.createTempFile("rc_paywall_font_download_", ".$extension", directory)
            try {
                val client = loader.helper as DownloadClient
                Downloads.downloadToFile(client, url, temp)
                val bytes = FileContents.readAll(temp)
                val digest = MessageDigest.getInstance("MD5").digest(bytes)
                // Each byte becomes two lowercase hex digits, so a 16-byte digest yields 32
                // characters; for example the byte 0x0a becomes 0a.
                val actualHash = digest.joinToString("") { "%02x".format(it) }
                // Compared ignoring case, so an uppercase expectedHash still matches the lowercase
                // digest.
                if (!actualHash.equals(expectedHash, ignoreCase = true)) {
                    temp.delete()
                    Logging.handler.error(
                        "Downloaded font file is corrupt for $url. expected=$expectedHash, actual=$actualHash",
                        null
                    )
                    return Result.failure(IOException("Downloaded font file is corrupt for $url"))
                }
                // When the rename fails, the temp file is copied to the target and then deleted,
                // reaching the same end state.
                if (!temp.renameTo(target)) {
                    FileTransfers.copy(temp, target)
                    temp.delete()
                }
                val level = LogSeverity.DEBUG
                val handler = Logging.handler
                if (LogSettings.level.compareTo(level) <= 0) {
                    handler.debug("[Purchases] - " + level.name, "Font downloaded successfully from $url")
                }
                return Result.success(target)
            } catch (e: IOException) {
                // The temp file is removed only if it is still there, since an earlier step may
                // already have moved or deleted it.
                if (temp.exists()) {
                    temp.delete()
                }
                Logging.handler.error("Error downloading font from $url: ${e.message}", null)
                return Result.failure(e)
            }
        }

        /**
         * Offline entitlements are used only when behavior is
         * SHOULD_USE_OFFLINE_ENTITLEMENTS_AND_NOT_CONSUME and the manager held in lock reports
         * they can be used. In that case the result goes to the success handler, and onFallback,
         * wrapped in two adapters, is passed as the failure callback. In every other case
         * onFallback runs at once.
         */
        @JvmStatic
        fun useOfflineEntitlementsIfAllowed(
            loader: ConsentLoader,
            behavior: PostReceiptErrorHandlingBehavior,
            appUserId: String,
            onSuccess: Function1<*, *>,
            onFallback: Function0<*>
        ) {
            val manager = loader.lock as OfflineEntitlementsManager
            if (behavior == PostReceiptErrorHandlingBehavior.SHOULD_USE_OFFLINE_ENTITLEMENTS_AND_NOT_CONSUME
                && manager.canUseOfflineEntitlements()
            ) {
                val fallback = CallbackAdapter(onFallback, 2)
                manager.calculateOfflineEntitlements(
                    appUserId,
                    EntitlementsSuccessHandler(loader, appUserId, onSuccess, 17),
                    CallbackAdapter(fallback, 1)
                )
                return
            }
            onFallback.invoke()
        }

        /**
         * Appends the JSON text to message and logs it under the shared log tag, only when that
         * tag is loggable at debug level, which Log numbers 3.
         */
        @JvmStatic
        fun logSettings(message: String, json: JSONObject) {
            val text = message + json.toString()
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", text, null)
            }
        }
    }

    /**
     * Assembles a component from the slots: context holds the object graph, scope the crash module
     * whose c value is cast to a provider and passed to most factories, helper the application
     * context, listener an optional view, lazyValue an optional activity, lock an optional ad unit
     * id, cache the extras map, pendingMap the session info and store the config. The four
     * checkSet calls cover helper, cache, pendingMap and store. Fields are assigned in dependency
     * order, since later factories read earlier fields such as e, h, c and m.
     */
    fun buildComponent(): ads_mobile_sdk.qe0 {
        Requirements.checkSet(Context::class.java, helper as Context?)
        Requirements.checkSet(Map::class.java, cache as HashMap<*, *>?)
        Requirements.checkSet(AdSessionInfo::class.java, pendingMap as AdSessionInfo?)
        Requirements.checkSet(ads_mobile_sdk.ar3::class.java, store as ads_mobile_sdk.ar3?)
        val graph = context as ads_mobile_sdk.fe0
        val crashModule = scope as com.moloco.sdk.internal.error.crash.data.network.b
        val appContext = helper as Context?
        val view = listener as View?
        val activity = lazyValue as Activity?
        val adUnitId = lock as String?
        val extras = cache as HashMap<*, *>?
        val session = pendingMap as AdSessionInfo?
        val config = store as ads_mobile_sdk.ar3?
        val component = ads_mobile_sdk.qe0()
        // c and e are built by ak1.a from the config and session; d is the shared absent value
        // when adUnitId is null and otherwise wraps the id in ak1.
        component.c = ads_mobile_sdk.ak1.a(config)
        val absent = ads_mobile_sdk.ak1.b
        component.d = if (adUnitId == null) absent else ads_mobile_sdk.ak1(adUnitId)
        val sessionProvider = ads_mobile_sdk.ak1.a(session)
        component.e = sessionProvider
        val crashProvider = crashModule.c as ValueProvider
        component.f = ads_mobile_sdk.sk(sessionProvider, crashProvider, graph.b, graph.s, 1)
        component.g = ads_mobile_sdk.as1(sessionProvider, crashProvider, graph.s, 7)
        val extrasProvider = ads_mobile_sdk.ak1.a(extras)
        component.h = extrasProvider
        val sessionSource = component.e
        component.i = ads_mobile_sdk.j1(sessionSource as ValueProvider, crashProvider, extrasProvider, graph.s, 2)
        component.j = ads_mobile_sdk.j1(sessionSource as ValueProvider, crashProvider, graph.j, graph.s, 7)
        component.k = ads_mobile_sdk.b43(sessionSource, crashProvider, component.c, extrasProvider, graph.s, 1)
        component.l = ads_mobile_sdk.j8(sessionSource, crashProvider, graph.s, 3)
        val contextProvider = ads_mobile_sdk.ak1.a(appContext)
        component.m = contextProvider
        val configSource = component.c
        val extrasSource = component.h
        component.n = ads_mobile_sdk.bg3(sessionSource, crashProvider, configSource, contextProvider, extrasSource, graph.s)
        component.o = ads_mobile_sdk.qk(
            sessionSource as ValueProvider,
            crashProvider,
            extrasSource as ValueProvider,
            graph.b,
            configSource as ValueProvider,
            graph.j,
            graph.s
        )
        component.p = ads_mobile_sdk.j1(sessionSource as ValueProvider, crashProvider, graph.b, graph.s, 3)
        component.q = ads_mobile_sdk.b43(sessionSource, crashProvider, extrasSource, graph.b, graph.s, 0)
        component.r = ads_mobile_sdk.j1(sessionSource as ValueProvider, extrasSource as ValueProvider, graph.j, graph.s, 0)
        // The list is sized for exactly the eleven factories added below, and the collection list
        // for none.
        val firstFactories = ListSizing.presized(11)
        val firstCollections = ListSizing.presized(0)
        firstFactories.add(component.f)
        firstFactories.add(component.g)
        firstFactories.add(component.i)
        firstFactories.add(component.j)
        firstFactories.add(component.k)
        firstFactories.add(component.l)
        firstFactories.add(component.n)
        firstFactories.add(component.o)
        firstFactories.add(component.p)
        firstFactories.add(component.q)
        firstFactories.add(component.r)
        // First set: the nine factories shared by all three sets, f, g, j, k, l, n, o, p and q,
        // plus i and r.
        component.s = ads_mobile_sdk.ki3(firstFactories, firstCollections)
        // A null view or activity becomes the same absent value used for a missing ad unit id, so
        // u gets a provider in either case.
        val viewProvider = if (view == null) {
            absent
        } else {
            ads_mobile_sdk.ak1(view)
        }
        val activityProvider = if (activity != null) ads_mobile_sdk.ak1(activity) else absent
        val viewSessionSource = component.e
        component.u = ads_mobile_sdk.t(viewSessionSource as ValueProvider, crashProvider, viewProvider, activityProvider, graph.s)
        // v wraps a factory built from component.m, so m must be assigned before this line; w and
        // later z reuse v.
        val visibilityFactory = ads_mobile_sdk.ap0(ads_mobile_sdk.eq(component.m, 26))
        component.v = visibilityFactory
        component.w = ads_mobile_sdk.b43(viewSessionSource, crashProvider, visibilityFactory, viewProvider, graph.s, 4)
        component.x = ads_mobile_sdk.dd(viewSessionSource, crashProvider, component.h, graph.s, 1)
        // Second set: the nine shared factories plus u, w and x, twelve in total, matching the
        // presized list.
        val secondFactories = ListSizing.presized(12)
        val secondCollections = ListSizing.presized(0)
        secondFactories.add(component.f)
        secondFactories.add(component.g)
        secondFactories.add(component.j)
        secondFactories.add(component.u)
        secondFactories.add(component.w)
        secondFactories.add(component.k)
        secondFactories.add(component.l)
        secondFactories.add(component.n)
        secondFactories.add(component.o)
        secondFactories.add(component.p)
        secondFactories.add(component.q)
        secondFactories.add(component.x)
        component.y = ads_mobile_sdk.ki3(secondFactories, secondCollections)
        val lastSessionSource = component.e
        val lastExtrasSource = component.h
        // z and A depend on v and m from above; they join the shared nine plus u and w in the
        // third set of thirteen.
        component.z = ads_mobile_sdk.c02(lastSessionSource, crashProvider, lastExtrasSource, component.v, graph.s, 1)
        component.A = ads_mobile_sdk.d8(lastSessionSource, crashProvider, lastExtrasSource, component.m, graph.s)
        val thirdFactories = ListSizing.presized(13)
        val thirdCollections = ListSizing.presized(0)
        thirdFactories.add(component.f)
        thirdFactories.add(component.g)
        thirdFactories.add(component.j)
        thirdFactories.add(component.u)
        thirdFactories.add(component.w)
        thirdFactories.add(component.k)
        thirdFactories.add(component.l)
        thirdFactories.add(component.n)
        thirdFactories.add(component.o)
        thirdFactories.add(component.p)
        thirdFactories.add(component.q)
        thirdFactories.add(component.z)
        thirdFactories.add(component.A)
        val thirdSet = ads_mobile_sdk.ki3(thirdFactories, thirdCollections)
        // The root factory takes the three sets, the single providers c, d and e, and graph
        // values; it is stored in B wrapped by ap0, and B is the last field set before the
        // component is returned.
        val rootFactory = ads_mobile_sdk.be(
            graph.u,
            graph.B,
            crashProvider,
            component.c,
            component.d,
            component.e,
            component.s,
            component.y,
            thirdSet,
            graph.s
        )
        component.B = ads_mobile_sdk.ap0(rootFactory)
        return component
    }

    /**
     * Needs an instance from the kind 7 constructor, whose context slot holds the application
     * context. Each edge of baseRect is turned into a float and passed through the same conversion
     * with that context, and the four results overwrite closeableContainerRect in left, top,
     * right, bottom order; baseRect itself is not changed.
     */
    fun convertToPixels(baseRect: Rect, closeableContainerRect: Rect) {
        val left = baseRect.left.toFloat()
        val appContext = context as Context
        closeableContainerRect.set(
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.z.t(appContext, left),
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.z.t(appContext, baseRect.top.toFloat()),
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.z.t(appContext, baseRect.right.toFloat()),
            com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.compose.z.t(appContext, baseRect.bottom.toFloat())
        )
    }

    /**
     * Cancels the job in helper if one is set, then detaches the layout listener from the view in
     * context. The web view constructor leaves helper null, so for such an instance only the
     * listener removal happens.
     */
    override fun destroy() {
        val job = helper as CancellableTask?
        job?.cancel(null)
        (context as View).removeOnLayoutChangeListener(
            listener as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.c0?
        )
    }

    /**
     * Expects listener to hold the bridge, helper the task scope, and lock an instance built by
     * the web view constructor, whose cache and store carry the flag and metrics states. It resets
     * this instance's cache to the Default state and sends the supports, state and placement type
     * calls. It then pushes the current metrics value and only after that starts collecting both
     * states, so the bridge has a full first picture before any update arrives.
     */
    fun initializeBridge() {
        // cache is overwritten here, so whatever it held before is dropped and the state sent two
        // lines below is always Default.
        cache = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.b0.Default
        val bridge = listener as com.facebook.a0
        // Script calls go to the bridge in this order, and string arguments are wrapped by
        // JSONObject.quote so they reach the script as quoted, escaped literals.
        bridge.b("mraidbridge.setSupports(false,false,false,false,true)")
        val state = cache as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.b0
        bridge.b("mraidbridge.setState(" + JSONObject.quote(state.a) + ")")
        bridge.b("mraidbridge.setPlacementType(" + JSONObject.quote("interstitial") + ")")
        val viewState = lock as ConsentLoader
        // The metrics state's current value is pushed once here; later values arrive through the
        // collector launched at the end in the scope from helper.
        bridge.j(((viewState.store as StateHolder).value as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.d0).a)
        val flagState = viewState.cache as StateHolder
        val stateAction = BridgeStateAction(this, null, 5)
        val stateFlow = FlowTransform(flagState, stateAction, 2)
        val bridgeScope = helper as TaskScope
        SharedHelpers.launchFlow(stateFlow, bridgeScope)
        val metricsState = viewState.store as StateHolder
        val metricsAction = BridgeMetricsAction(this, null, 24)
        SharedHelpers.launchFlow(FlowTransform(metricsState, metricsAction, 2), bridgeScope)
    }

    /**
     * Returns the parsed cached settings, or null when behavior matches flag 2, when no cached
     * JSON exists, when the settings have expired and behavior does not match flag 3, or when
     * reading or parsing throws. Example: with expiresAtMillis 1000 and a current time of 2000, a
     * behavior matching 3 still returns the settings, while any other behavior gets null.
     */
    fun getCachedSettings(behavior: Int): AppSettings? {
        var settings: AppSettings? = null
        try {
            if (CacheBehaviors.matches(2, behavior)) {
                return null
            }
            val json = (lazyValue as SettingsFileStore).readCachedSettings()
            if (json == null) {
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null)
                }
                return null
            }
            // helper parses the JSON read through lazyValue; the result is kept in settings so the
            // final block can return it.
            val parsed = (helper as SettingsParser).parse(json)
            settings = parsed
            logSettings("Loaded cached settings: ", json)
            val now = System.currentTimeMillis()
            // Expiry is checked against wall-clock time, so changing the device clock changes
            // whether cached settings count as expired.
            if (!CacheBehaviors.matches(3, behavior) && parsed.expiresAtMillis < now) {
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", "Cached settings have expired.", null)
                }
                return null
            }
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", e)
            return null
        }
        // This block only logs and returns the parsed settings; its catch returns the same value.
        return try {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null)
            }
            settings
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", e)
            settings
        }
    }

    /**
     * pendingMap must hold an AtomicReference; the read gives null while the reference is empty.
     */
    fun currentSettings(): AppSettings? {
        return (pendingMap as AtomicReference<*>).get() as AppSettings?
    }

    /**
     * Sends pending events for target in batches until nothing is pending, a retryable failure
     * occurs, or one batch succeeds. Each pass takes events sharing the first event's pseudonymous
     * id and updater, optionally adds a client metrics event, groups them by transport name into
     * one request per group, and posts with redirects. Status 2 records the failure and
     * reschedules with attempt plus one. Other statuses delete the sent records, and only status 1
     * ends the loop with a wait time. The next request time is then stored, and the target is
     * rescheduled with the same attempt when the guarded check asks for it.
     */
    fun uploadBatch(target: UploadTarget, attempt: Int) {
        val extras = target.extras
        // Slots used here: listener schedules, cache and helper are event stores, scope looks up
        // backends, store is the metrics source, lock and pendingMap supply the event and uptime
        // clocks, and context is handed to a pseudonymous id updater.
        val scheduler = listener as TransportComponent
        val eventStore = cache as EventStore
        val backend = (scope as BackendRegistry).get(target.backendName)
        var nextRequestMillis = 0L
        while (true) {
            // Query 0 reports whether anything is pending for target; when it says no, the loop
            // stops with a wait of zero.
            if (!(eventStore.runInTransaction(PendingEventsQuery(this, target, 0)) as Boolean)) {
                nextRequestMillis = 0L
                break
            }
            val pending = eventStore.runInTransaction(PendingEventsQuery(this, target, 1)) as Iterable<*>
            val sentRecords = ArrayList<Any?>()
            // An empty page returns at once, skipping the next-request record and the reschedule
            // check at the end.
            if (!pending.iterator().hasNext()) {
                return
            }
            val response: BackendResponse
            // Without a backend no request is made and the response gets status 3.
            if (backend == null) {
                CommonUtils.logDebug("Uploader", "Unknown backend for %s, deleting event batch for it...", target)
                response = BackendResponse(3, -1L, null)
            } else {
                val events = ArrayList<TransportEvent>()
                val firstEvent = (pending.iterator().next() as PersistedEvent).event
                val pseudonymousId = firstEvent.pseudonymousId
                val updaterClassName = firstEvent.pseudonymousIdUpdater
                for (item in pending) {
                    val record = item as PersistedEvent
                    val event = record.event
                    // Only events matching the first event's pseudonymous id and updater class go
                    // into this batch and into sentRecords; the rest stay stored and are read
                    // again on a later pass.
                    if (pseudonymousId == event.pseudonymousId && updaterClassName == event.pseudonymousIdUpdater) {
                        events.add(event)
                        sentRecords.add(record)
                    }
                }
                // With extras set, a client metrics event is built from the stored counters, timed
                // by the two clocks, proto-encoded and decorated by the backend before it joins
                // this batch.
                if (extras != null) {
                    val metricsStore = store as EventStore
                    val metrics = eventStore.runInTransaction(ClientMetricsQuery(metricsStore, 0)) as ClientMetrics
                    val builder = TransportEventBuilder()
                    builder.metadata = HashMap<Any?, Any?>()
                    builder.eventMillis = (lock as TimeSource).time()
                    builder.uptimeMillis = (pendingMap as TimeSource).time()
                    builder.transportName = "GDT_CLIENT_METRICS"
                    builder.pseudonymousId = pseudonymousId
                    val encoding = PayloadEncoding("proto")
                    val encoder = MetricsEncoding.encoder
                    val stream = ByteArrayOutputStream()
                    try {
                        encoder.encode(stream, metrics)
                    } catch (e: IOException) {
                        // writing to an in-memory stream
                    }
                    builder.payload = EncodedPayload(encoding, stream.toByteArray())
                    val metricsEvent = builder.build()
                    events.add((backend as CctBackend).decorate(metricsEvent))
                }
                val cct = backend as CctBackend
                // Events are grouped by transport name, keeping their order within each group;
                // each group becomes one log request.
                val bySource = HashMap<String, MutableList<TransportEvent>>()
                for (event in events) {
                    val transportName = event.transportName
                    if (!bySource.containsKey(transportName)) {
                        val group = ArrayList<TransportEvent>()
                        group.add(event)
                        bySource[transportName] = group
                    } else {
                        bySource[transportName]!!.add(event)
                    }
                }
                val requests = ArrayList<LogRequestRecord>()
                for (entry in bySource.entries) {
                    // The request's client fields come from the group's first event only.
                    val sample = entry.value[0]
                    val requestTime = cct.wallClock.time()
                    val requestUptime = cct.uptimeClock.time()
                    val sdkVersion = sample.getInt("sdk-version")
                    val model = sample.getString("model")
                    val hardware = sample.getString("hardware")
                    val device = sample.getString("device")
                    val product = sample.getString("product")
                    val osBuild = sample.getString("os-uild")
                    val manufacturer = sample.getString("manufacturer")
                    val fingerprint = sample.getString("fingerprint")
                    val country = sample.getString("country")
                    val locale = sample.getString("locale")
                    val mccMnc = sample.getString("mcc_mnc")
                    val applicationBuild = sample.getString("application_build")
                    val androidInfo = AndroidClientInfo(
                        sdkVersion, model, hardware, device, product, osBuild,
                        manufacturer, fingerprint, locale, country, mccMnc, applicationBuild
                    )
                    val clientInfo = ClientInfo(androidInfo)
                    var logSource: Int?
                    var logSourceName: String?
                    try {
                        // A numeric key becomes the log source number and anything else is sent as
                        // the name; for example 1000 gives source 1000, and abc gives name abc
                        // with no number.
                        logSource = Integer.parseInt(entry.key)
                        logSourceName = null
                    } catch (e: NumberFormatException) {
                        logSourceName = entry.key
                        logSource = null
                    }
                    val logEvents = ArrayList<LogEventRecord>()
                    for (event in entry.value) {
                        val payload = event.payload
                        val encryptedList = event.encryptedDataList
                        val encrypted = event.encryptedData
                        val encoding = payload.encoding
                        val bytes = payload.bytes
                        // a detached instance serves as the builder for one log event
                        val eventBuilder: ConsentLoader
                        // Proto payloads are kept as bytes in cache and JSON payloads as a UTF-8
                        // string in lock; any other encoding skips this event with a warning and
                        // sends the rest.
                        if (encoding == PayloadEncoding("proto")) {
                            eventBuilder = ConsentLoader()
                            eventBuilder.cache = bytes
                        } else {
                            if (encoding != PayloadEncoding("json")) {
                                CommonUtils.logWarn(
                                    "CctTransportBackend",
                                    "Received event of unsupported encoding %s. Skipping...",
                                    encoding
                                )
                                continue
                            }
                            val json = String(bytes, Charset.forName("UTF-8"))
                            eventBuilder = ConsentLoader()
                            eventBuilder.lock = json
                        }
                        // The builder's context and scope take the event and uptime times, helper
                        // the tz-offset metadata parsed as a Long, which is 0 when absent, and
                        // pendingMap the network info from the two code lookups.
                        eventBuilder.context = event.eventMillis
                        eventBuilder.scope = event.uptimeMillis
                        val offset = event.metadata["tz-offset"] as String?
                        eventBuilder.helper = if (offset == null) 0L else offset.toLong()
                        val networkType = NetworkType.byCode.get(event.getInt("net-type")) as NetworkType?
                        val mobileSubtype = MobileSubtype.byCode.get(event.getInt("mobile-subtype")) as MobileSubtype?
                        eventBuilder.pendingMap = NetworkInfo(networkType, mobileSubtype)
                        val code = event.code
                        if (code != null) {
                            eventBuilder.listener = code
                        }
                        val productId = event.productId
                        if (productId != null) {
                            eventBuilder.lazyValue = EventComplianceData(ProductDetailsInfo(ProductIdInfo(productId)))
                        }
                        val clearData = event.clearData
                        // Experiment info is built only if clear data or either encrypted field is
                        // present; each encrypted item is Base64-encoded without line breaks, list
                        // items first, and an empty id list is stored as null.
                        if (clearData != null || encrypted != null || encryptedList != null) {
                            var experimentIds: ArrayList<String>? = ArrayList()
                            if (encryptedList != null) {
                                val encoded = ArrayList<String>(encryptedList.size)
                                for (item in encryptedList) {
                                    encoded.add(Base64.encodeToString(item as ByteArray, Base64.NO_WRAP))
                                }
                                experimentIds!!.addAll(encoded)
                            }
                            if (encrypted != null) {
                                experimentIds!!.add(Base64.encodeToString(encrypted, Base64.NO_WRAP))
                            }
                            if (experimentIds!!.isEmpty()) {
                                experimentIds = null
                            }
                            eventBuilder.store = ExperimentInfo(clearData, experimentIds)
                        }
                        // The three required times are checked; any that is null is named in the
                        // exception, which leaves uploadBatch because nothing here catches it.
                        // When all are present, the builder's slots are read back into a
                        // LogEventRecord.
                        var missing = if ((eventBuilder.context as Long?) == null) " eventTimeMs" else ""
                        if ((eventBuilder.scope as Long?) == null) {
                            missing += " eventUptimeMs"
                        }
                        if ((eventBuilder.helper as Long?) == null) {
                            missing += " timezoneOffsetSeconds"
                        }
                        if (missing.isEmpty()) {
                            logEvents.add(
                                LogEventRecord(
                                    eventBuilder.context as Long,
                                    eventBuilder.listener as Int?,
                                    eventBuilder.lazyValue as EventComplianceData?,
                                    eventBuilder.scope as Long,
                                    eventBuilder.cache as ByteArray?,
                                    eventBuilder.lock as String?,
                                    eventBuilder.helper as Long,
                                    eventBuilder.pendingMap as NetworkInfo?,
                                    eventBuilder.store as ExperimentInfo?
                                )
                            )
                            continue
                        }
                        throw IllegalStateException("Missing required properties:$missing")
                    }
                    requests.add(LogRequestRecord(requestTime, requestUptime, clientInfo, logSource, logSourceName, logEvents))
                }
                val batch = BatchRequest(requests)
                // Builds the backend response: extras may override the API key and endpoint, a bad
                // override gives status 3 without a request, and the batch pseudonymous id is sent
                // only when every event shares it.
                response = run send@{
                    var endpoint = cct.endpoint
                    var apiKey: String? = null
                    if (extras != null) {
                        try {
                            val override = BackendOverride.parse(extras)
                            apiKey = override.apiKey
                            val overrideUrl = override.url
                            if (overrideUrl != null) {
                                endpoint = CctBackend.parseUrl(overrideUrl)
                            }
                        } catch (e: IllegalArgumentException) {
                            return@send BackendResponse(3, -1L, null)
                        }
                    }
                    // The first event's id is kept only if no event differs; a single mismatch
                    // logs a warning and sends no id at all.
                    var batchPseudonymousId: String? = null
                    val iterator = events.iterator()
                    if (iterator.hasNext()) {
                        batchPseudonymousId = iterator.next().pseudonymousId
                        for (event in events) {
                            val other = event.pseudonymousId
                            if (batchPseudonymousId != other) {
                                CommonUtils.logWarn("CctTransportBackend", "Invalid pseudonymous id event found: %s", other)
                                batchPseudonymousId = null
                                break
                            }
                        }
                    }
                    try {
                        var request: HttpRequestSpec? = HttpRequestSpec(endpoint, batch, apiKey, batchPseudonymousId)
                        val sender = RequestSender(cct, 7)
                        // Sends at most five times: the counter starts at 5 and drops after each
                        // send that returned a redirect, so the first send plus four redirects is
                        // the limit; body, key and id carry over to each redirected request.
                        var redirectsLeft = 5
                        var result: HttpResult
                        do {
                            result = sender.send(request!!)
                            val redirect = result.redirectUrl as URL?
                            if (redirect != null) {
                                CommonUtils.logDebug("CctTransportBackend", "Following redirect to: %s", redirect)
                                request = HttpRequestSpec(
                                    redirect,
                                    request.body as BatchRequest,
                                    request.apiKey as String?,
                                    request.pseudonymousId as String?
                                )
                            } else {
                                request = null
                            }
                        } while (request != null && --redirectsLeft >= 1)
                        // Status mapping: 200 gives 1 with the server's wait and id, 400 gives 4,
                        // 404 or any code of 500 and up gives 2, and other codes give 3; an
                        // IOException also gives 2. Example: 503 becomes 2 and 302 becomes 3.
                        val status = result.code
                        if (status == 200) {
                            return@send BackendResponse(1, result.nextRequestMillis, result.pseudonymousId as String?)
                        }
                        if (status < 500 && status != 404) {
                            if (status == 400) BackendResponse(4, -1L, null) else BackendResponse(3, -1L, null)
                        } else {
                            BackendResponse(2, -1L, null)
                        }
                    } catch (e: IOException) {
                        CommonUtils.logError("CctTransportBackend", "Could not make request to the backend", e)
                        BackendResponse(2, -1L, null)
                    }
                }
                // When the batch had an updater class name and the server returned an id, the
                // class is loaded by name and, if it implements PseudonymousIdUpdater, built with
                // context and given the new id; any failure there is only logged.
                if (updaterClassName != null && response.pseudonymousId != null) {
                    try {
                        val updaterType = PseudonymousIdUpdater::class.java
                        val candidate = Class.forName(updaterClassName)
                        if (updaterType.isAssignableFrom(candidate)) {
                            val updater = candidate.getConstructor(Context::class.java)
                                .newInstance(context as Context?) as PseudonymousIdUpdater
                            updater.update(response.pseudonymousId)
                        }
                    } catch (e: Exception) {
                        CommonUtils.logError("Uploader", "Could not update pseudonymous id via $updaterClassName", e)
                    }
                }
            }
            val status = response.status
            // Status 2 keeps the sent records, records the failed batch and reschedules with the
            // next attempt number, returning before the next-request record below.
            if (status == 2) {
                eventStore.runInTransaction(FailedBatchRecorder(12, this, sentRecords, target))
                scheduler.schedule(target, attempt + 1, true)
                return
            }
            // Every other status removes the sent records.
            eventStore.runInTransaction(BatchCleanup(16, this, sentRecords))
            if (status != 1) {
                // For status 4, sent records are counted per transport name and passed to the
                // store; for example names A, A and B give A 2 and B 1. Statuses 3 and 4 then go
                // on to the next batch.
                if (status == 4) {
                    val counts = HashMap<String, Int>()
                    for (record in sentRecords) {
                        val transportName = (record as PersistedEvent).event.transportName
                        if (!counts.containsKey(transportName)) {
                            counts[transportName] = 1
                            continue
                        }
                        counts[transportName] = counts[transportName]!! + 1
                    }
                    eventStore.runInTransaction(BatchCleanup(17, this, counts))
                }
                continue
            }
            // A negative wait from the server is clamped to 0, and when extras were present the
            // client metrics are reset because they went out with this batch.
            nextRequestMillis = Math.max(0L, response.nextRequestWaitMillis)
            if (extras != null) {
                eventStore.runInTransaction(MetricsReset(this, 1))
            }
            break
        }
        // The next request time is stored for target; it is 0 when the loop ended because nothing
        // was pending.
        eventStore.runInTransaction(NextRequestRecorder(this, target, nextRequestMillis))
        val guard = helper as EventStore
        // If the guarded check on helper finds more to send, the target is scheduled again with
        // the same attempt number.
        if (guard.runGuarded(PendingCheck(guard, target, 0)) as Boolean) {
            scheduler.schedule(target, attempt, true)
        }
    }

    /**
     * Wraps all arguments into one task and adds it, together with appUserId, to the task queue of
     * the ReceiptQueue in cache; enqueueing holds the queue's monitor, so concurrent callers add
     * tasks one at a time.
     */
    fun enqueuePostReceipt(
        appUserId: String,
        purchaseToken: String,
        isRestore: Boolean,
        receiptInfo: ReceiptInfo,
        source: ReceiptSource,
        paywallInfo: PaywallInfo?,
        purchaseSource: PurchaseSource?,
        storeType: StoreType?,
        hasTransactionMetadata: Boolean,
        onSuccess: Function1<*, *>,
        onError: ReceiptErrorCallback
    ) {
        val queue = cache as ReceiptQueue
        val task = PostReceiptTask(
            this, purchaseToken, appUserId, isRestore, receiptInfo, source,
            paywallInfo, purchaseSource, storeType, hasTransactionMetadata, onSuccess, onError
        )
        synchronized(queue) {
            (queue.tasks as TaskQueue).enqueue(QueuedTask(22, task, queue, appUserId))
        }
    }

    /**
     * Resolves what to send for one purchase token, preferring stored transaction metadata, then a
     * matching purchase context, then defaults, and passes the result to enqueuePostReceipt.
     * Metadata is saved only for a token with nothing stored whose source is PURCHASE. A pending
     * purchase is rejected with PaymentPendingError and SHOULD_NOT_CONSUME after any metadata
     * save, and no post is queued for it.
     */
    fun handleReceipt(
        appUserId: String,
        purchaseToken: String,
        isRestore: Boolean,
        receiptInfo: ReceiptInfo,
        source: ReceiptSource,
        purchaseState: PurchaseState,
        onSuccess: Function1<*, *>,
        onError: ReceiptErrorCallback
    ) {
        var effectiveReceiptInfo = receiptInfo
        val metadataStore = store as TransactionMetadataStore
        var metadata: TransactionMetadata? = null
        var shouldStoreMetadata = false
        var purchaseContext: PurchaseContext? = null
        // The lookup, the purchase context search and the save run under this instance's monitor,
        // so two calls on one instance for the same token cannot both decide to save.
        synchronized(this) {
            metadata = metadataStore.get(purchaseToken)
            shouldStoreMetadata = metadata == null && source == ReceiptSource.PURCHASE
            // The purchase context is searched only when no metadata is stored, matching on the
            // receipt's product ids and purchase time.
            purchaseContext = if (metadata == null) {
                (pendingMap as PurchaseContextCache).find(receiptInfo.productIds, receiptInfo.purchaseTime)
            } else {
                null
            }
            if (shouldStoreMetadata) {
                val offeringContext: PresentedOfferingContext? = purchaseContext?.details?.presentedOfferingContext
                // The stored receipt takes the offering context from the purchase context only
                // when the receipt has none of its own.
                val receiptToStore = if (receiptInfo.presentedOfferingContext == null && offeringContext != null) {
                    ReceiptInfo.withOfferingContext(receiptInfo, offeringContext)
                } else {
                    effectiveReceiptInfo
                }
                val paywall = purchaseContext?.paywallInfo()
                val storeType = (context as PurchasesSettings).store
                val details = purchaseContext?.details
                val sourceInfo = if (details != null) {
                    val sourceName = details.sourceName
                    val sourceVersion = details.sourceVersion
                    // A purchase source is kept only when both its name and version are present.
                    if (sourceName != null && sourceVersion != null) PurchaseSource(sourceName, sourceVersion) else null
                } else {
                    null
                }
                metadataStore.put(
                    purchaseToken,
                    TransactionMetadata(purchaseToken, receiptToStore, paywall, storeType, sourceInfo)
                )
            }
        }
        // Stored metadata wins for paywall, source, receipt and store type. When metadata was just
        // saved above, metadata is still null here, so the values come from the purchase context
        // and the caller's receiptInfo.
        val paywall = metadata?.paywallInfo ?: purchaseContext?.paywallInfo()
        val sourceInfo = metadata?.purchaseSource ?: run {
            val details = purchaseContext?.details
            if (details != null) {
                val sourceName = details.sourceName
                val sourceVersion = details.sourceVersion
                if (sourceName != null && sourceVersion != null) PurchaseSource(sourceName, sourceVersion) else null
            } else {
                null
            }
        }
        val storedReceiptInfo = metadata?.receiptInfo
        if (storedReceiptInfo != null) {
            effectiveReceiptInfo = storedReceiptInfo
        }
        val storeType = metadata?.storeType ?: (context as PurchasesSettings).store
        if (purchaseState == PurchaseState.PENDING) {
            val error = PurchasesError(ErrorCode.PaymentPendingError, null)
            ErrorLogging.log(error)
            onError.invoke(error, PostReceiptErrorHandlingBehavior.SHOULD_NOT_CONSUME, null)
            return
        }
        // hasMetadata is true when metadata existed before or was saved above; a source other than
        // PURCHASE with nothing stored gives false.
        val hasMetadata = !(metadata == null && !shouldStoreMetadata)
        enqueuePostReceipt(
            appUserId, purchaseToken, isRestore, effectiveReceiptInfo, source,
            paywall, sourceInfo, storeType, hasMetadata, onSuccess, onError
        )
    }

    /**
     * Finds stored transaction metadata whose purchase token is not in knownTokens and posts each
     * one again with source UNSYNCED_ACTIVE_PURCHASES. Entries that fail to decode are deleted
     * from the preferences. If nothing is left to post, onComplete runs at once; otherwise
     * onComplete is not called here, and each post reports through handlers that share the
     * unsynced list and one results queue.
     */
    fun syncPendingTransactionMetadata(
        appUserId: String,
        isRestore: Boolean,
        knownTokens: Set<String>,
        onComplete: Function0<*>,
        onSuccess: Function1<*, *>,
        onError: Function1<*, *>
    ) {
        val results = ConcurrentLinkedQueue<Any?>()
        val metadataStore = store as TransactionMetadataStore
        val preferences = metadataStore.preferences as SharedPreferences
        val keys = preferences.all.keys
        val metadataKeys = ArrayList<String>()
        for (key in keys) {
            // Only keys with this exact, case-sensitive prefix hold transaction metadata.
            if (key.startsWith("local_transaction_metadata_", false)) {
                metadataKeys.add(key)
            }
        }
        val storedMetadata = ArrayList<TransactionMetadata>()
        for (key in metadataKeys) {
            val json = preferences.getString(key, null)
            if (json != null) {
                try {
                    storedMetadata.add(
                        (metadataStore.codec as JsonCodec).decode(json, TransactionMetadata.serializer()) as TransactionMetadata
                    )
                } catch (e: SerializationFailure) {
                    Logging.handler.error("Failed to deserialize transaction metadata for key: $key", e)
                    // A corrupt entry is removed with apply so it cannot fail the next sync again,
                    // and the scan goes on with the other keys.
                    val editor = preferences.edit()
                    editor.remove(key)
                    editor.apply()
                }
            }
        }
        val unsynced = ArrayList<TransactionMetadata>()
        for (metadata in storedMetadata) {
            if (!knownTokens.contains(metadata.purchaseToken)) {
                unsynced.add(metadata)
            }
        }
        if (unsynced.isEmpty()) {
            onComplete.invoke()
            return
        }
        // Every repost passes true for hasMetadata, since each entry was read from the metadata
        // store.
        for (index in 0 until unsynced.size) {
            val metadata = unsynced[index]
            enqueuePostReceipt(
                appUserId,
                metadata.purchaseToken,
                isRestore,
                metadata.receiptInfo,
                ReceiptSource.UNSYNCED_ACTIVE_PURCHASES,
                metadata.paywallInfo,
                metadata.purchaseSource,
                metadata.storeType,
                true,
                PostCompletionHandler(3, unsynced, results, this, onSuccess, onError),
                PostFailureHandler(this, unsynced, results, onSuccess, onError)
            )
        }
    }

    /**
     * Posts a bare token by handing it to handleReceipt with UNSPECIFIED_STATE, so the
     * pending-purchase rejection never applies; results go through handlers built with the token
     * and isSyncing.
     */
    fun postPurchaseToken(
        purchaseToken: String,
        receiptInfo: ReceiptInfo,
        isRestore: Boolean,
        appUserId: String,
        source: ReceiptSource,
        onError: Function1<*, *>,
        onSuccess: Function1<*, *>,
        isSyncing: Boolean?
    ) {
        handleReceipt(
            appUserId, purchaseToken, isRestore, receiptInfo, source, PurchaseState.UNSPECIFIED_STATE,
            PostResultHandler(this, purchaseToken, isSyncing, onError, 5),
            PostErrorHandler(this, purchaseToken, isSyncing, appUserId, onError, onSuccess)
        )
    }

    /**
     * Builds a ReceiptInfo from a store transaction and optional product data, then sends it
     * through handleReceipt with the transaction's own purchase state. Product metadata comes from
     * the subscription option whose id equals transaction.n when that option is a
     * PlaySubscriptionOption, otherwise from the product id, and is null without a product.
     */
    fun postTransaction(
        transaction: StoreTransaction,
        product: StoreProductInfo?,
        productOptions: ProductOptions?,
        isRestore: Boolean,
        appUserId: String,
        source: ReceiptSource,
        observerMode: Boolean,
        onError: Function2<*, *, *>,
        onSuccess: Function2<*, *, *>
    ) {
        val options = product?.subscriptionOptions()
        val selectedOption: SubscriptionOptionInfo? = if (product != null && options != null) {
            options.options.find { (it as SubscriptionOptionInfo).getId() == transaction.n } as SubscriptionOptionInfo?
        } else {
            null
        }
        var productMetadata: ProductMetadata? = null
        if (selectedOption != null) {
            productMetadata = if (selectedOption is PlaySubscriptionOption) {
                OptionMetadata(selectedOption.productId, selectedOption.basePlanId, selectedOption.offerId)
            } else {
                null
            }
        }
        if (productMetadata == null) {
            productMetadata = if (product != null) ProductMetadata(product.getId(), 11) else null
        }
        // One map per product id in transaction.b: the chosen metadata's map when the id matches
        // it, else the PlaySubscriptionOption from productOptions, else a map holding only
        // product_id.
        val optionMaps = transaction.b.map { productId ->
            if (productId == productMetadata?.productId()) {
                productMetadata!!.toMap()
            } else {
                val option = productOptions?.get(productId) as SubscriptionOptionInfo?
                val optionMetadata = if (option is PlaySubscriptionOption) {
                    OptionMetadata(option.productId, option.basePlanId, option.offerId)
                } else {
                    null
                }
                optionMetadata?.toMap() ?: mapOf("product_id" to productId)
            }
        }
        // The price's b value is divided by one million; for example 4_990_000 gives 4.99. Without
        // a product, amount, price text, currency code and period are all null.
        val amount = product?.getPrice()?.let { price -> price.b / 1_000_000.0 }
        val formattedPrice = product?.getPrice()?.a
        val currencyCode = product?.getPrice()?.c
        val period = product?.h()
        val pricingPhases = selectedOption?.pricingPhases()
        val receiptInfo = ReceiptInfo(
            transaction.b,
            transaction.d,
            transaction.j,
            amount,
            formattedPrice,
            currencyCode,
            period,
            pricingPhases,
            transaction.p,
            optionMaps,
            observerMode,
            transaction.k,
            transaction.m
        )
        handleReceipt(
            appUserId,
            transaction.e,
            isRestore,
            receiptInfo,
            source,
            transaction.f,
            PostResultHandler(this, transaction, source, onError, 6),
            PostErrorHandler(this, transaction, source, appUserId, onError, onSuccess)
        )
    }

    /**
     * Posts the request as JSON and parses the reply. Timeouts are 10 s to connect and 30 s to
     * read, and the user agent comes from WebSettings using context as an Application. A timeout
     * becomes zzg with code 4, and every other I/O failure, including a non-200 status, becomes
     * zzg with code 2.
     */
    fun requestConsentInfo(request: zzcl): zzcn {
        try {
            val connection = URL("https://fundingchoicesmessages.google.com/a/consent").openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent(context as Application))
            connection.connectTimeout = 10000
            connection.readTimeout = 30000
            connection.doOutput = true
            connection.requestMethod = "POST"
            connection.setRequestProperty("Content-Type", "application/json")
            // Both writers are closed by use before the response code is read, which completes the
            // request body. Each nullable field is written only when present, and empty maps and
            // lists are left out.
            OutputStreamWriter(connection.outputStream, "UTF-8").use { outputStreamWriter ->
                JsonWriter(outputStreamWriter).use { jsonWriter ->
                    jsonWriter.beginObject()
                    request.a?.let {
                        jsonWriter.name("admob_app_id")
                        jsonWriter.value(it)
                    }
                    request.b?.let { deviceInfo ->
                        jsonWriter.name("device_info")
                        jsonWriter.beginObject()
                        val osType = deviceInfo.c
                        // os_type is left out for code 1, and code 2 is written as ANDROID.
                        if (osType != 1) {
                            jsonWriter.name("os_type")
                            when (osType - 1) {
                                0 -> jsonWriter.value("UNKNOWN")
                                1 -> jsonWriter.value("ANDROID")
                            }
                        }
                        deviceInfo.a?.let { model ->
                            jsonWriter.name("model")
                            jsonWriter.value(model)
                        }
                        deviceInfo.b?.let { apiLevel ->
                            jsonWriter.name("android_api_level")
                            jsonWriter.value(apiLevel)
                        }
                        jsonWriter.endObject()
                    }
                    request.c?.let {
                        jsonWriter.name("language_code")
                        jsonWriter.value(it)
                    }
                    request.d?.let {
                        jsonWriter.name("tag_for_under_age_of_consent")
                        jsonWriter.value(it)
                    }
                    if (!request.e.isEmpty()) {
                        jsonWriter.name("stored_infos_map")
                        jsonWriter.beginObject()
                        for (entry in request.e.entries) {
                            jsonWriter.name(entry.key as String)
                            jsonWriter.value(entry.value as String)
                        }
                        jsonWriter.endObject()
                    }
                    request.f?.let { screenInfo ->
                        jsonWriter.name("screen_info")
                        jsonWriter.beginObject()
                        screenInfo.a?.let { width ->
                            jsonWriter.name("width")
                            jsonWriter.value(width)
                        }
                        screenInfo.b?.let { height ->
                            jsonWriter.name("height")
                            jsonWriter.value(height)
                        }
                        screenInfo.c?.let { density ->
                            jsonWriter.name("density")
                            jsonWriter.value(density as Number)
                        }
                        if (!screenInfo.d.isEmpty()) {
                            jsonWriter.name("screen_insets")
                            jsonWriter.beginArray()
                            for (item in screenInfo.d) {
                                val screenInset = item as zzci
                                jsonWriter.beginObject()
                                screenInset.a?.let { top ->
                                    jsonWriter.name("top")
                                    jsonWriter.value(top)
                                }
                                screenInset.b?.let { left ->
                                    jsonWriter.name("left")
                                    jsonWriter.value(left)
                                }
                                screenInset.c?.let { right ->
                                    jsonWriter.name("right")
                                    jsonWriter.value(right)
                                }
                                screenInset.d?.let { bottom ->
                                    jsonWriter.name("bottom")
                                    jsonWriter.value(bottom)
                                }
                                jsonWriter.endObject()
                            }
                            jsonWriter.endArray()
                        }
                        jsonWriter.endObject()
                    }
                    request.g?.let { appInfo ->
                        jsonWriter.name("app_info")
                        jsonWriter.beginObject()
                        appInfo.a?.let { packageName ->
                            jsonWriter.name("package_name")
                            jsonWriter.value(packageName)
                        }
                        appInfo.b?.let { publisherName ->
                            jsonWriter.name("publisher_display_name")
                            jsonWriter.value(publisherName)
                        }
                        appInfo.c?.let { version ->
                            jsonWriter.name("version")
                            jsonWriter.value(version)
                        }
                        jsonWriter.endObject()
                    }
                    request.h?.let { sdkInfo ->
                        jsonWriter.name("sdk_info")
                        jsonWriter.beginObject()
                        sdkInfo.a?.let { version ->
                            jsonWriter.name("version")
                            jsonWriter.value(version)
                        }
                        jsonWriter.endObject()
                    }
                    if (!request.i.isEmpty()) {
                        jsonWriter.name("debug_params")
                        jsonWriter.beginArray()
                        for (debugParam in request.i) {
                            // Debug parameters are written by their enum ordinal, 0 through 7, as
                            // the names shown.
                            when ((debugParam as zzcg).ordinal) {
                                0 -> jsonWriter.value("DEBUG_PARAM_UNKNOWN")
                                1 -> jsonWriter.value("ALWAYS_SHOW")
                                2 -> jsonWriter.value("GEO_OVERRIDE_EEA")
                                3 -> jsonWriter.value("GEO_OVERRIDE_REGULATED_US_STATE")
                                4 -> jsonWriter.value("GEO_OVERRIDE_OTHER")
                                5 -> jsonWriter.value("GEO_OVERRIDE_NON_EEA")
                                6 -> jsonWriter.value("PREVIEWING_DEBUG_MESSAGES")
                                7 -> jsonWriter.value("GEO_OVERRIDE_USFL")
                            }
                        }
                        jsonWriter.endArray()
                    }
                    jsonWriter.endObject()
                }
            }
            val responseCode = connection.responseCode
            // For a non-200 status the whole error body, if any, is read with the \A delimiter,
            // which makes the Scanner return everything, and put in the IOException that the catch
            // below turns into code 2.
            if (responseCode != 200) {
                val errorStream = connection.errorStream
                val errorScanner = if (errorStream == null) null else Scanner(errorStream).useDelimiter("\\A")
                val errorBody = if (errorScanner != null && errorScanner.hasNext()) errorScanner.next() else ""
                throw IOException("Http error code - $responseCode.\n$errorBody")
            }
            // When this header is present, the reply object is parsed from the header's JSON and
            // the entire body is kept raw in its field a.
            val headerField = connection.getHeaderField("x-ump-using-header")
            if (headerField != null) {
                val response = zzcn.a(JsonReader(StringReader(headerField)))
                response.a = Scanner(connection.inputStream).useDelimiter("\\A").next()
                return response
            }
            // Without the header, the first line of the body is read and dropped before the rest
            // is parsed as JSON.
            return BufferedReader(InputStreamReader(connection.inputStream, "UTF-8")).use { reader ->
                reader.readLine()
                JsonReader(reader).use { jsonReader -> zzcn.a(jsonReader) }
            }
        } catch (e: SocketTimeoutException) {
            // This catch comes before the IOException one because SocketTimeoutException extends
            // IOException; in the other order timeouts would get code 2.
            throw zzg(4, e, "The server timed out.")
        } catch (e: IOException) {
            throw zzg(2, e, "Error making request.")
        }
    }

    /**
     * Parses eventValue as a JSON object and emits one paid value through adEventEmitter. A null
     * or empty value, a parse failure or any other exception is reported and the method still
     * returns Unit, so callers get no error from it. getAndSet(true) on the emitter's f lets only
     * the first call for an emitter emit; later calls parse but send nothing.
     */
    suspend fun emitAdPaidEvent(adEventEmitter: ads_mobile_sdk.y3, eventValue: String?): Any {
        if (eventValue == null || eventValue.length == 0) {
            ads_mobile_sdk.sy3.a(ads_mobile_sdk.m11("AdEventValueString is null or empty"), false)
            return Unit
        }
        try {
            val parsed = SharedHelpers.toAdEventValue(CommonUtils.parseJson(eventValue).asObject())
            val paidValue = AdPaidValue(parsed.c, parsed.b, parsed.d)
            if (!adEventEmitter.f.getAndSet(true)) {
                adEventEmitter.a(paidValue)
            }
        } catch (e: JsonParseFailure) {
            ads_mobile_sdk.sy3.a(ads_mobile_sdk.m11("Failed to parse ad event value from JSON: $eventValue"), false)
            (store as ads_mobile_sdk.vx3).a("Failed to parse ad event value from JSON: $eventValue", e)
            return Unit
        } catch (e: Exception) {
            ads_mobile_sdk.sy3.a(ads_mobile_sdk.m11("Failed while emitting ad paid event for $eventValue"), false)
            (store as ads_mobile_sdk.vx3).a("Failed while emitting ad paid event for $eventValue", e)
            return Unit
        }
        return Unit
    }

    /**
     * Pings uri once with the attempt number added and acts on the outcome type. A q11 outcome
     * ends the ping, emitting a paid event first only when an emitter is given, isScar is true,
     * the SCAR flag is on and adConfig.B0 is set. A k11 with c 502, an IOException, or any outcome
     * other than p11, o11 and k11 goes to scheduleRetry; o11 is logged as non-retryable, and p11
     * or a k11 with another code ends quietly. Other exceptions are only logged.
     */
    suspend fun pingWithRetry(
        uri: Uri,
        retryPolicy: ads_mobile_sdk.wc2,
        attempt: Int,
        startTime: Long,
        pingId: String,
        headers: Map<*, *>,
        adEventEmitter: ads_mobile_sdk.y3?,
        adConfig: ads_mobile_sdk.l2,
        isScar: Boolean?
    ): Any {
        try {
            val url = URL(appendPingAttempt(attempt, uri))
            val outcome = (lazyValue as PingClient).fetch(url, headers) as PingOutcome
            if (outcome is ads_mobile_sdk.q11) {
                if (adEventEmitter != null && isScar == true) {
                    val flags: ads_mobile_sdk.ks = context as ads_mobile_sdk.ey0
                    if (flags.a("gads:ad_events_for_scar:enabled", true, ads_mobile_sdk.`as`.`a$19`) as Boolean
                        && adConfig.B0
                    ) {
                        emitPaidEventFromResponse(uri, outcome, adEventEmitter)
                        return Unit
                    }
                }
                return Unit
            }
            if (outcome is ads_mobile_sdk.k11 && outcome.c == 502) {
                scheduleRetry(uri, retryPolicy, attempt, startTime, pingId, headers, adEventEmitter, adConfig, isScar)
                return Unit
            }
            if (outcome !is ads_mobile_sdk.p11) {
                if (outcome is ads_mobile_sdk.o11) {
                    ads_mobile_sdk.f11.b("Suppressed retry for non-retryable error on URL: $uri", null)
                } else if (outcome !is ads_mobile_sdk.k11) {
                    scheduleRetry(uri, retryPolicy, attempt, startTime, pingId, headers, adEventEmitter, adConfig, isScar)
                }
            }
        } catch (e: IOException) {
            ads_mobile_sdk.f11.b("IOException while pinging URL: $uri: ${e.message}", null)
            scheduleRetry(uri, retryPolicy, attempt, startTime, pingId, headers, adEventEmitter, adConfig, isScar)
        } catch (e: Exception) {
            ads_mobile_sdk.f11.b("Error while pinging URL: $uri: ${e.message}", null)
        }
        return Unit
    }

    /**
     * Runs inside a tracing span, started from cy3 when its b().a is set and from the tracer in
     * pendingMap otherwise, and always closed in finally. Untrusted hosts are reported and
     * skipped. The event value comes from X-Afma-Ad-Event-Value, falling back to X-Ad-Event-Value.
     */
    @Throws(ads_mobile_sdk.b11::class)
    suspend fun emitPaidEventFromResponse(
        uri: Uri,
        response: ads_mobile_sdk.q11,
        adEventEmitter: ads_mobile_sdk.y3
    ): Any {
        val tracer = pendingMap as ads_mobile_sdk.xa3
        val spanName = ads_mobile_sdk.s21.CUI_NAME_PING_AND_EMIT_PAID_EVENT
        val attributes = NoAttributes.instance
        val traceContext = TraceContexts.current()
        val span = if (ads_mobile_sdk.cy3.b().a != null) {
            ads_mobile_sdk.cy3.a(spanName, attributes, true)
        } else {
            ads_mobile_sdk.xa3.a(tracer, spanName, attributes, traceContext)
        }
        var closeCause: Throwable? = null
        try {
            try {
                if (!isTrustedDomain(uri)) {
                    ads_mobile_sdk.sy3.a(ads_mobile_sdk.m11("Untrusted domain for ad event value: $uri"), false)
                    return Unit
                }
                val afmaValue = (response.b as ads_mobile_sdk.ia1).c.get("X-Afma-Ad-Event-Value") as String?
                val eventValue = afmaValue ?: ((response.b as ads_mobile_sdk.ia1).c.get("X-Ad-Event-Value") as String?)
                emitAdPaidEvent(adEventEmitter, eventValue)
                return Unit
            } catch (e: Throwable) {
                // Every failure is recorded on the span first; RecordedFailure is rethrown
                // unchanged, timeouts become j31, cancellations become w01, w11 passes through,
                // and anything else is wrapped in b11. span.a is skipped for timeouts and
                // cancellations.
                span.b(e)
                if (e is RecordedFailure) {
                    throw e
                }
                if (e !is TimeoutFailure && e !is CancellationException) {
                    span.a(e)
                }
                if (e is TimeoutFailure) {
                    throw ads_mobile_sdk.j31(e)
                }
                if (e is CancellationException) {
                    throw ads_mobile_sdk.w01(e)
                }
                if (e is ads_mobile_sdk.w11) {
                    throw e
                }
                throw ads_mobile_sdk.b11(e)
            }
        } catch (e: Throwable) {
            // The outer catch keeps the thrown exception so the span is closed with it; an early
            // return closes it with null.
            closeCause = e
            throw e
        } finally {
            SpanClosing.close(span, closeCause)
        }
    }

    /**
     * With validation off every uri counts as trusted. With it on, a missing host fails, and the
     * host must equal a trusted entry or end with a dot plus it, after a leading dot is stripped
     * from the entry. Example: for entry .ex.com, host ex.com and m.ex.com pass while myex.com
     * fails.
     */
    fun isTrustedDomain(uri: Uri): Boolean {
        val flags: ads_mobile_sdk.ks = context as ads_mobile_sdk.ey0
        if (flags.a("gads:ad_event_value:validate_domain:enabled", false, ads_mobile_sdk.`as`.`a$19`) as Boolean) {
            val host = uri.host
            if (host != null) {
                // These three domains are the default value given to the list flag lookup.
                val defaultDomains = listOf("doubleclick.net", "google.com", "googleadservices.com")
                val trustedDomains = flags.a(
                    "gads:ad_event_value:trusted_domains",
                    defaultDomains,
                    ads_mobile_sdk.`as`.`a$2`
                ) as List<*>
                for (trustedDomain in trustedDomains) {
                    val trustedHost = (trustedDomain as String).removePrefix(".")
                    if (host == trustedHost || host.endsWith(".$trustedHost", false)) {
                        return true
                    }
                }
            }
            return false
        }
        return true
    }

    /**
     * When the attempt flag is on, returns the uri with a pa parameter holding the attempt placed
     * first and the original encoded query appended after it; otherwise returns the uri unchanged.
     * Example: query a=1 with attempt 2 gives ?pa=2&a=1. The encoded query is appended as text, so
     * it is not encoded a second time.
     */
    fun appendPingAttempt(attempt: Int, uri: Uri): String {
        if ((context as ads_mobile_sdk.ey0).a(
                "gads:include_ping_attempts:enabled",
                true,
                ads_mobile_sdk.`as`.`a$19`
            ) as Boolean
        ) {
            val encodedQuery = uri.encodedQuery
            val uriWithAttempt = uri.buildUpon().clearQuery().appendQueryParameter(
                "pa", attempt.toString()
            ).build().toString()
            return if (encodedQuery == null) uriWithAttempt else "$uriWithAttempt&$encodedQuery"
        }
        return uri.toString()
    }

    /**
     * Chooses one path per uri. With the retry strategy flag on and adConfig.x0 set, a retrying
     * task is launched in the work scope from listener. Otherwise, when isScar is true, an emitter
     * is given, the SCAR flag is on and adConfig.B0 is set, a paid-event task is launched.
     * Otherwise the uri and the headers built by lock are queued on the queue in cache.
     */
    fun ping(
        uri: Uri,
        adConfig: ads_mobile_sdk.l2,
        pingContext: ads_mobile_sdk.uz,
        adEventEmitter: ads_mobile_sdk.y3?,
        isScar: Boolean?
    ) {
        val workScope = listener as WorkScope
        val flags: ads_mobile_sdk.ks = context as ads_mobile_sdk.ey0
        val flagSource = ads_mobile_sdk.`as`.`a$19`
        if (flags.a("gads:use_retry_strategy:enabled", true, flagSource) as Boolean && adConfig.x0 != null) {
            Launcher.launch(workScope, null, RetryingPingTask(this, uri, adConfig, pingContext, adEventEmitter, isScar, null, 6), 3)
            return
        }
        if (adEventEmitter != null && isScar == true
            && flags.a("gads:ad_events_for_scar:enabled", true, flagSource) as Boolean
            && adConfig.B0
        ) {
            Launcher.launch(workScope, null, ads_mobile_sdk.d3(this, uri, adEventEmitter, null, 27), 3)
            return
        }
        val pingQueue = cache as ads_mobile_sdk.q24
        val pingHeaders = (lock as ads_mobile_sdk.hw).a(uri)
        pingQueue.e.g(Pair(uri, pingHeaders))
    }

    /**
     * Pings each uri in list order through ping, so each can take a different path; the defaults
     * give no emitter and isScar false, which rules out the paid-event path.
     */
    fun pingAll(
        uris: List<Uri>,
        adConfig: ads_mobile_sdk.l2,
        pingContext: ads_mobile_sdk.uz,
        adEventEmitter: ads_mobile_sdk.y3? = null,
        isScar: Boolean? = false
    ) {
        for (uri in uris) {
            ping(uri, adConfig, pingContext, adEventEmitter, isScar)
        }
    }

    /**
     * Builds the headers for every uri before queuing any, then queues each pair in order, without
     * the flag checks that ping makes.
     */
    fun enqueuePings(uris: List<Uri>) {
        val pingQueue = cache as ads_mobile_sdk.q24
        val pings = uris.map { uri -> Pair(uri, (lock as ads_mobile_sdk.hw).a(uri)) }
        for (ping in pings) {
            val pingUri = ping.first
            val pingHeaders = ping.second
            pingQueue.e.g(Pair(pingUri, pingHeaders))
        }
    }

    /**
     * Once attempt reaches retryPolicy.a no further live attempt is launched; if retryPolicy.c is
     * set, the ping is saved with the elapsed-realtime clock, its id and a URL carrying attempt
     * plus one. Below that limit, a new attempt task is launched in listener's work scope with the
     * current attempt, start time and the other arguments.
     */
    fun scheduleRetry(
        uri: Uri,
        retryPolicy: ads_mobile_sdk.wc2,
        attempt: Int,
        startTime: Long,
        pingId: String,
        headers: Map<*, *>,
        adEventEmitter: ads_mobile_sdk.y3?,
        adConfig: ads_mobile_sdk.l2,
        isScar: Boolean?
    ) {
        if (attempt >= retryPolicy.a) {
            if (retryPolicy.c) {
                val pingStore = scope as ads_mobile_sdk.pe2
                // elapsedRealtime keeps counting through device sleep and is not affected by
                // wall-clock changes.
                val now = SystemClock.elapsedRealtime()
                val retryUrl = appendPingAttempt(attempt + 1, uri)
                val pendingPing = ads_mobile_sdk.he2(now, pingId, retryUrl)
                val saveTask = ads_mobile_sdk.d3(pingStore, pendingPing, null)
                Launcher.launch(pingStore.a, null, SuspendBlockRunner(pingStore, saveTask, null, 11), 3)
            }
            return
        }
        Launcher.launch(
            listener as WorkScope,
            null,
            ads_mobile_sdk.s83(attempt, startTime, uri, adConfig, adEventEmitter, retryPolicy, this, isScar, pingId, headers, null),
            3
        )
    }
}
