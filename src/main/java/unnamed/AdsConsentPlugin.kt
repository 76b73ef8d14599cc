/*
 * Ties consent gathering through the Google consent SDK, ad network startup and several ad
 * controllers to the Flutter activity lifecycle. All behaviour hangs off the immutable
 * RequestConfig in state: every change goes through applyState, which swaps the value and then
 * brings each controller into line with it. Binding an activity creates the banner views and a
 * fullscreen controller, then starts maybeRequestAds; consent results lead into initAds, which
 * starts the networks once per binding on a background thread. Releasing the activity fails
 * waiting callbacks, destroys the controllers and resets the consent and init flags, so the next
 * bind starts over.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

import androidx.lifecycle.DefaultLifecycleObserver

import com.facebook.ads.AdSettings
import com.google.android.gms.internal.consent_sdk.zzj
import com.moloco.sdk.publisher.privacy.MolocoPrivacy
import com.unity3d.ads.metadata.MetaData

import ads_mobile_sdk.b11
import ads_mobile_sdk.dw2
import ads_mobile_sdk.ks
import ads_mobile_sdk.my3
import ads_mobile_sdk.sg0
import ads_mobile_sdk.tq1
import ads_mobile_sdk.z01

class AdsConsentPlugin :
    on2,
    i7,
    SdkHolder,
    DefaultLifecycleObserver {
    /**
     * Set in bindActivity and cleared in releaseActivity; initAds and applyState both skip
     * activity-dependent work while it is null.
     */
    var activityBinding: s7? = null
    var channel: FlutterAdApi? = null
    /**
     * Assigned in onAttachedToEngine; prefs reads it lazily, so privacy settings cannot be applied
     * before the engine attaches.
     */
    lateinit var appContext: Context

    /**
     * createConsentController fills only one of banner and interstitialAd, picked by
     * state.useInterstitial.
     */
    var banner: ActivityLifecycleObserver? = null
    var interstitialAd: InterstitialController? = null
    var bannerView: AdBannerController? = null
    var leaderboardView: AdBannerController? = null
    var mrecView: AdBannerController? = null
    var consentRequest: BoundActivity? = null

    /**
     * Starts with no activity, nothing initialized and fullscreen ads off, with a 120-second
     * cooldown and interstitialCount 2; replace it only through applyState so the controllers
     * follow.
     */
    var state = RequestConfig(
        activityAttached = false,
        adsInitialized = false,
        adsReady = false,
        consentFormPending = false,
        consentInfoUpdating = false,
        consentInfoReceived = false,
        consentFormShowing = false,
        consentGathered = false,
        fullscreenAdsEnabled = false,
        fullscreenAdUnitId = null,
        adCooldownSeconds = 120.0,
        useInterstitial = false,
        interstitialCount = 2,
        interstitialHistoryEnabled = false,
        bannerAdUnitId = null,
        bannerVisible = false,
        leaderboardAdUnitId = null,
        leaderboardVisible = false,
        mrecAdUnitId = null,
        mrecVisible = false,
    )
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Opened on first use under the package name plus _preferences, the file
     * PreferenceManager.getDefaultSharedPreferences also uses.
     */
    val prefs: Lazy<SharedPreferences> = lazy {
        appContext.getSharedPreferences(appContext.packageName + "_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Callers of requestConsent waiting for an outcome; dispatchResult empties it and calls each
     * one once.
     */
    val pendingCallbacks = ArrayList<(Result<Unit>) -> Unit>()

    // Callbacks waiting for activity detach.
    val detachCallbacks = ArrayList<DetachListener>()

    /**
     * If consentFormPending is set this restarts requestConsent with no callback; otherwise it
     * retries maybeRequestAds, which returns early once consent info is in or ads are initialized.
     */
    override fun b(owner: mu3) {
        if (state.consentFormPending) requestConsent(null) else maybeRequestAds()
    }

    /** Passes the stored consent strings on to Unity Ads and Moloco. */
    fun applyPrivacySettings() {
        // Both decisions below default to true when gdprApplies is false.
        val vw = ConsentPrefs(prefs.value)

        val consentString = vw.vendorLegitimateInterests
        val vendorConsentString = vw.vendorConsents
        val data = MetaData(appContext)

        // Consent counts when id 3234 is listed or either string has bit 1548 set.
        val consent = if (vw.gdprApplies) {
            (
                3234 in vw.additionalConsents.value ||
                    (vendorConsentString?.let { isBitSet(1548, it) } == true) ||
                    (consentString?.let { isBitSet(1548, it) } == true)
                )
        } else {
            true
        }
        // The value reaches Unity Ads only once commit is called.
        data.set("gdpr.consent", consent)
        data.commit()

        // Personalization needs bit 806 in either the vendor consents or the legitimate-interest
        // string; unlike the Unity check, the additional-consent list is not consulted.
        val adPersonalization = if (vw.gdprApplies) {
            ((vendorConsentString?.let { isBitSet(806, it) } == true) || (
                consentString?.let {
                    isBitSet(
                        806,
                        it,
                    )
                } == true
                ))
        } else {
            true
        }
        // Only adPersonalization comes from consent; the other two flags are always false.
        val privacySettings = MolocoPrivacy.PrivacySettings(
            adPersonalization,
            false,
            false,
        )
        MolocoPrivacy.setPrivacy(privacySettings)
    }

    /**
     * Called after every consent step, it first refreshes privacy settings when networks are
     * already up, then returns unless consent status allows ads.
     */
    fun initAds() {
        if (state.adsInitialized) applyPrivacySettings()

        val req = consentRequest ?: return
        val consentInfo = req.consentInformation as zzj
        val store = consentInfo.a
        // Ads may only be set up for consent statuses 1 and 3, unless the publisher setup is misconfigured.
        if (!store.b_3.getBoolean("is_pub_misconfigured", false)) {
            // When consentInfo.b() is false the status counts as 0, which fails the check below.
            val status = if (!consentInfo.b()) 0 else store.b_3.getInt("consent_status", 0)
            if (status != 1 && status != 3) return
        }
        val openedActivity = activityBinding?.let { (it as se2).b as Activity? }
        // Even with consent, startup waits for an attached activity and happens at most once until
        // releaseActivity resets adsInitialized.
        if (state.adsInitialized || openedActivity == null) return

        // These Audience Network settings and the privacy settings are applied before
        // AdNetworks.initialize starts, so they are in place when the networks come up.
        AdSettings.setDataProcessingOptions(arrayOf("LDU"), 0, 0)
        // Set to only crash on debug mode for integration errors
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE)
        applyPrivacySettings()

        // The thread is not joined, so adsInitialized is set below before initialization finishes.
        val initThread = Thread { AdNetworks.initialize(openedActivity, this) }
        initThread.start()

        applyState(state.copy(adsInitialized = true))
    }

    /**
     * Skips while an update runs, the form is showing, info was already received or ads are up;
     * the success path marks info received and retries initAds, while failure only clears
     * consentInfoUpdating so a later call can retry. The trailing initAds lets stored consent
     * start ads without waiting for the update.
     */
    fun maybeRequestAds() {
        val s = state
        if (s.consentInfoUpdating || s.consentFormShowing || s.consentInfoReceived || s.adsInitialized) return
        val req = consentRequest ?: return
        // Setting the flag before the request makes re-entrant calls return early.
        applyState(s.copy(consentInfoUpdating = true))
        req.requestConsentInfo(
            {
                applyState(state.copy(consentInfoUpdating = false, consentInfoReceived = true))
                initAds()
            },
            { _ -> applyState(state.copy(consentInfoUpdating = false)) },
        )
        initAds()
    }

    override fun onAttachedToActivity(binding: s7) {
        bindActivity(binding)
    }

    /**
     * Registers this plugin with SdkHolder on binding.c and opens the FlutterAdApi used for ad
     * events; onDetachedFromEngine undoes both.
     */
    override fun onAttachedToEngine(binding: nn2) {
        appContext = binding.a
        val c2 = binding.c
        SdkHolder.setUp(c2, this)
        channel = FlutterAdApi(c2)
    }

    override fun onDetachedFromActivity() {
        releaseActivity()
    }

    /**
     * A configuration-change detach is handled like a full detach, so controllers and consent
     * flags are rebuilt on reattach.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        releaseActivity()
    }

    override fun onDetachedFromEngine(binding: nn2) {
        SdkHolder.setUp(binding.c, null)
        channel = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: s7) {
        bindActivity(binding)
    }

    /**
     * Gathers consent, showing the consent form when needed, and reports the outcome to [r].
     */
    fun requestConsent(r: ((Result<Unit>) -> Unit)?) {
        // The callback is queued before any early return, so whichever flow finishes next answers
        // it, including a form already showing.
        r?.let { pendingCallbacks += it }
        val s = state
        if (s.consentFormShowing) return // Skip while the consent form is in flight
        if (s.consentGathered) {
            // Consent already gathered, just init ads
            initAds()
            dispatchResult(Result.success(Unit))
            return
        }

        // Without a bound activity every queued callback fails with not_bound.
        val request = consentRequest
            ?: return dispatchResult(
                Result.failure(InspectorEvent("not_bound")),
            )
        // consentFormShowing blocks maybeRequestAds and repeat requests until onFormDone or
        // onFormError clears it.
        val s2 = s.copy(consentFormShowing = true)
        applyState(s2)

        val onFormDone = {
            applyState(state.copy(consentFormShowing = false, consentGathered = true))
            initAds()
            dispatchResult(Result.success(Unit))
        }
        val onFormError = { error: InspectorEvent ->
            applyState(state.copy(consentFormShowing = false))
            dispatchResult(Result.failure(error))
        }
        // Consent info is refreshed first and the form is shown only if that succeeds; either
        // failure reaches onFormError.
        request.requestConsentInfo(
            { request.showConsentForm(onFormDone, onFormError) },
            onFormError,
        )
        // initAds also runs at once, so stored consent can start ads while the form is pending.
        initAds()
    }

    fun bindActivity(a: s7) {
        activityBinding = a
        val activity = (a as se2).b as Activity

        bannerView = createBannerView(BannerFormat.BANNER, activity)
        leaderboardView = createBannerView(BannerFormat.LEADERBOARD, activity)
        mrecView = createBannerView(BannerFormat.MREC, activity)
        createConsentController(activity)
        applyState(state.copy(activityAttached = true))
        // maybeRequestAds below returns early without consentRequest, so it must be set first.
        consentRequest = BoundActivity(activity)

        cb5.i.f.a(this)
        maybeRequestAds()
    }

    fun createConsentController(activity: Activity) {
        // Events are dropped while no channel is attached.
        val onAdEvent = { event: String -> channel?.onAdEvent(event) {} }

        if (state.useInterstitial) {
            interstitialAd = InterstitialController(activity).also { controller ->
                controller.listener = onAdEvent
                cb5.i.f.a(controller)
            }
        } else {
            banner = ActivityLifecycleObserver(activity).also { controller ->
                controller.listener = onAdEvent
                cb5.i.f.a(controller)
            }
        }
    }

    fun createBannerView(type: BannerFormat, activity: Activity): AdBannerController =
        AdBannerController(type, activity).also { view ->
            view.listener = { event -> channel?.onAdEvent(event) {} }
            cb5.i.f.a(view)
        }

    fun dispatchResult(result: Result<Unit>) {
        // Copying and clearing first means a callback that calls requestConsent again queues into
        // a fresh list instead of being run twice.
        val cbs = pendingCallbacks.toList()
        pendingCallbacks.clear()
        cbs.forEach { it(result) }
    }

    /**
     * Shows the loaded fullscreen ad unless the cooldown since the last one is still running.
     */
    @Throws(b11::class)
    fun loadAd() {
        // Nothing happens while fullscreen ads are disabled.
        if (!state.fullscreenAdsEnabled) return

        banner?.let { ad ->
            val now = SystemClock.elapsedRealtime()
            val lastShown = ad.lastShownAt
            // A null lastShownAt skips the cooldown; otherwise the gap from elapsedRealtime is
            // compared with cooldownSeconds scaled to milliseconds.
            if (lastShown != null && now - lastShown < s54.c(ad.cooldownSeconds * 1000.0)) {
                val remaining = s54.c(ad.cooldownSeconds * 1000.0) - (now - lastShown)
                "%.1f".format(remaining / 1000.0)
                a07.a.j()
            } else {
                val holder = ad.loader
                // Only an ad already held by the loader is used; with none, only a07.a.j runs.
                if (holder != null && (holder.ad as tq1?) != null) {
                    val activity = ad.activity
                    (holder.ad as tq1?)?.let { it.b.a(activity) }
                } else {
                    a07.a.j()
                }
            }
        }

        interstitialAd?.let { ad ->
            val now = SystemClock.elapsedRealtime()
            val lastShown = ad.lastShownAt
            if (lastShown != null && now - lastShown < s54.c(ad.cooldownSeconds * 1000.0)) {
                val remaining = s54.c(ad.cooldownSeconds * 1000.0) - (now - lastShown)
                "%.1f".format(remaining / 1000.0)
                a07.a.j()
                return
            }
            val unitId = ad.readyAdUnitId
            val adTag = ad.readyAdTag

            if (unitId != null && adTag != null) {
                // The interstitial is fetched here from the ready unit id; a null result reports
                // onLoadFailed on the controller.
                val loader = (z01.a() as sg0).J1.get() as dw2
                val loaded = ry7.O(my3(), sj2(loader, unitId, null, 10)) as qg8?
                val shownAd = loaded?.let { t -> tq1(t) }
                if (shownAd == null) {
                    a07.a.j()
                    ad.onLoadFailed()
                    return
                }
                // The response id of this ad is dropped from history before refreshHistory runs.
                shownAd.a().responseInfo.d()?.let { responseId ->
                    ad.history.remove(responseId)
                }
                ad.refreshHistory()
                // A missing b() from the response info falls back to unknown for the listener.
                val meta = shownAd.a().responseInfo.b() ?: "unknown"
                val callback = InterstitialShowListener(ad, meta, shownAd, adTag)
                // The listener is set through the tq1.e[0] delegate before b.a runs, so it is in
                // place for that call.
                shownAd.c.setValue(shownAd, tq1.e[0], callback)
                shownAd.b.a(ad.activity)
                return
            }
            a07.a.j()
        }
    }

    /**
     * Passes this and every controller to cb5.i.f.c, destroys the three banner views and fails
     * every waiting consent and detach callback with activity_detached. Unit ids, visibility and
     * fullscreen settings survive in state, so a later bindActivity restores them.
     */
    fun releaseActivity() {
        val appState = cb5.i.f
        appState.c(this)
        activityBinding = null

        // also runs whether or not the view existed, so the field is nulled either way.
        bannerView?.let { appState.c(it); it.destroy() }.also { bannerView = null }
        leaderboardView?.let { appState.c(it); it.destroy() }.also { leaderboardView = null }
        mrecView?.let { appState.c(it); it.destroy() }.also { mrecView = null }

        disposeConsentControllers()

        val failure = Result.failure<Unit>(
            InspectorEvent("activity_detached", "Activity detached before consent request completed"),
        )
        dispatchResult(failure)
        // Detach listeners are copied and cleared before being called, as in dispatchResult.
        detachCallbacks.toList().also { detachCallbacks.clear() }.forEach { it.callback(failure) }

        consentRequest?.let { req ->
            req.disposed = true
            (req.handler as Handler).removeCallbacksAndMessages(null)
            (req.pendingTasks as ArrayList<*>).clear()
        }
        consentRequest = null
        applyState(
            state.copy(
                activityAttached = false,
                adsInitialized = false,
                adsReady = false,
                consentInfoUpdating = false,
                consentInfoReceived = false,
                consentFormShowing = false,
                consentGathered = false,
            ),
        )
    }

    /**
     * For the banner controller the loaded ad's listener is cleared before the ad is destroyed;
     * both fields end null so createConsentController can build a fresh one.
     */
    fun disposeConsentControllers() {
        banner?.let { cb5.i.f.c(it) }
        banner?.let { ad ->
            ad.loader?.let { holder ->
                holder.destroyed = true
                (holder.ad as tq1?)?.let { it.c.setValue(it, tq1.e[0], null) }
                (holder.ad as tq1?)?.let { (it as ks).destroy() }
                holder.ad = null
                holder.callback = null
            }
            ad.loader = null
            ad.handler.removeCallbacksAndMessages(null)
        }
        banner = null

        interstitialAd?.let { cb5.i.f.c(it) }
        interstitialAd?.let { ad ->
            ad.clear()
            ad.handler.removeCallbacksAndMessages(null)
        }
        interstitialAd = null
    }

    fun applyState(newState: RequestConfig) {
        // An equal state returns at once, so writing the same value causes no reloads.
        if (state == newState) return
        state = newState
        val openedActivity = activityBinding?.let { holder -> (holder as se2).b as Activity? }
        // For example an interstitial exists and useInterstitial turns false: true != false, so
        // the controllers are rebuilt; skipped while no activity is bound.
        if (openedActivity != null && (interstitialAd != null) != newState.useInterstitial) {
            disposeConsentControllers()
            createConsentController(openedActivity)
        }
        banner?.let { ad ->
            val unitId = state.fullscreenAdUnitId
            if (ad.adUnitId != unitId) {
                ad.adUnitId = unitId
                // A new unit id reloads only while enabled; otherwise loading waits until enabled
                // turns true in the next block.
                if (ad.enabled) ad.loadAd()
            }
        }
        banner?.let { ad ->
            ad.cooldownSeconds = state.adCooldownSeconds
            val enabled = state.adsReady && state.fullscreenAdsEnabled
            if (ad.enabled != enabled) {
                ad.enabled = enabled
                if (enabled) ad.loadAd()
            }
        }
        interstitialAd?.let { ad ->
            ad.cooldownSeconds = state.adCooldownSeconds
            val historyEnabled = state.interstitialHistoryEnabled
            if (ad.historyEnabled != historyEnabled) {
                ad.historyEnabled = historyEnabled
                if (!historyEnabled) ad.history.clear()
                ad.refreshHistory()
            }
        }
        interstitialAd?.let { ad ->
            val enabled = state.adsReady && state.fullscreenAdsEnabled
            // Any change to unit id, count or enabled clears the controller and calls load, even
            // when enabled becomes false.
            val cfgChanged = state.fullscreenAdUnitId != ad.adUnitId ||
                state.interstitialCount != ad.count ||
                enabled != ad.enabled
            if (cfgChanged) {
                ad.adUnitId = state.fullscreenAdUnitId
                ad.count = state.interstitialCount
                ad.enabled = enabled
                ad.clear()
                ad.load()
            }
        }
        // Each banner view is visible only when adsReady and its own flag are both true.
        bannerView?.setAdUnitId(state.bannerAdUnitId)
        bannerView?.setVisible(state.adsReady && state.bannerVisible)
        leaderboardView?.setAdUnitId(state.leaderboardAdUnitId)
        leaderboardView?.setVisible(state.adsReady && state.leaderboardVisible)
        mrecView?.setAdUnitId(state.mrecAdUnitId)
        mrecView?.setVisible(state.adsReady && state.mrecVisible)
    }
}
