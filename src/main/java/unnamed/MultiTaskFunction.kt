/*
 * Runs one of several unrelated actions behind a zero-argument function, picked by the integer
 * selector fixed at construction. Invoke casts first, second and third to whatever types the
 * chosen branch needs, so a selector paired with the wrong arguments fails with a
 * ClassCastException only when invoked. Branch 0 reads stored consent data and either runs an
 * action at once or starts a launch flow first. Branch 1 swaps scope fields and restores them in
 * finally blocks, branch 2 merges interval lists, branches 3 and 4 assemble ad SDK objects, and
 * the rest delegate to static helpers. The instance holds only its four constructor values.
 */
package unnamed

import android.content.Context
import android.view.TextureView
import com.google.android.gms.internal.consent_sdk.zzj
import com.google.protobuf.Internal
import com.iab.gpp.encoder.section.TcfEuV2
import com.moloco.sdk.internal.MolocoLogger
import java.time.ZonedDateTime
import org.xmlpull.v1.XmlPullParser

/**
 * The secondary constructor always produces selector 1, so those instances take the scope-swapping
 * branch.
 */
class MultiTaskFunction(
    val selector: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
    ) : Function0<Any?> {
    // The fourth argument is accepted but not kept.
    constructor(first: ScopeHost, second: ScopeToken, third: ScopeState, extra: ScopeExtra) : this(1, first, second, third)

    override fun invoke(): Any? {
        when(selector){
            0 -> {
                val billingFlowLauncher = first as BillingFlowLauncher
                val requestExecute = second as ProceedAction
                val errorListener = third as ErrorListener
                // The preferences lookup is force-unwrapped, so a null result throws here before
                // any consent check runs.
                val consentPrefs = ConsentPrefs(Logger2.getPreferences(billingFlowLauncher.context as Context)!!)
                val purposeConsents: String? = consentPrefs.purposeConsents
                var consentOutdated = false
                // When gdprApplies is false the whole decision is skipped and consentOutdated
                // stays false, so only the stored consent_status can route to the launch path.
                if (consentPrefs.gdprApplies) {
                    val consentState: AdConsentState = if (!consentPrefs.gdprApplies) {
                        AdConsentState.PERSONALIZED
                    }
                    else if (NodeUtils.listOf(1, 3, 4).all { purposeId ->
                            purposeConsents?.let { MultiTypeHolder.isBitSet((purposeId as Number).toInt() - 1, it) } ?: false
                        } && consentPrefs.hasLegitimateInterests(NodeUtils.listOf(2, 7, 9, 10))
                    ) {
                        // Reached only when ids 1, 3 and 4, each minus one, are set bits in
                        // purposeConsents and hasLegitimateInterests accepts 2, 7, 9 and 10; a
                        // null purposeConsents makes the all test false.
                        AdConsentState.PERSONALIZED
                    } else if (purposeConsents != null && MultiTypeHolder.isBitSet(0, purposeConsents)
                        && consentPrefs.hasLegitimateInterests(NodeUtils.listOf(2, 7, 9, 10))
                    ) {
                        // Needs only bit 0 plus the same legitimate-interest check.
                        AdConsentState.NON_PERSONALIZED
                    } else if (consentPrefs.hasLegitimateInterests(NodeUtils.listOf(2, 7, 9, 10))) {
                        // Legitimate interests pass, but bit 0 is unset or purposeConsents is
                        // null.
                        AdConsentState.LIMITED_ADS
                    } else {
                        // Technical Ad Delivery Only
                        AdConsentState.TECHNICAL_AD_DELIVERY
                    }
                    // Example: lastUpdated 30 days ago is before now minus 21 days, so consent is
                    // outdated; 10 days ago is not. A missing TCF value falls back to now and is
                    // never outdated.
                    if (consentState != AdConsentState.PERSONALIZED) {
                        // Not fully permitted: the stored consent counts as outdated after 21 days
                        val dt: ZonedDateTime = ((consentPrefs.tcfSection as LazyHolder)
                            .value as TcfEuV2?)?.lastUpdated
                            ?: ZonedDateTime.now()
                        consentOutdated = dt.isBefore(ZonedDateTime.now().minusDays(21))
                    }
                }
                val consentInformation = billingFlowLauncher.consentInformation as zzj
                // consent_status is read only when b() returns true; otherwise the status is 0.
                val consentStatus: Int =
                    if (consentInformation.b()) consentInformation.a.b.getInt("consent_status", 0)
                    else 0
                // Status 2 is the only value that forces the launch path on its own.
                val isGdprRequired = consentStatus == 2
                // Example: status 0 with fully personalized consent runs requestExecute
                // immediately; status 2, or a non-personalized state older than 21 days, launches
                // the flow, with requestExecute and errorListener handed over inside params.
                if (!isGdprRequired && !consentOutdated) {
                    requestExecute.invoke()
                } else {
                    val params = BillingParams(
                        2,
                        billingFlowLauncher,
                        errorListener,
                        requestExecute
                    )
                    val purchaseCb = PurchaseCallback(0)
                    val productDetailCb = ResultCallback(0)
                    // productDetailCb gets a 1000 ms delay before it is passed to launch.
                    productDetailCb.delayMillis = 1000L
                    BillingFlowLauncher.launch(billingFlowLauncher, params, purchaseCb, errorListener, productDetailCb)
                }
                // Both paths return Unit, so callers get no outcome from this branch.
                return Unit
            }
            1 -> {
                val host = first as ScopeHost
                val token = second as ScopeToken
                val state = third as ScopeState
                val scopeContext = host.shouldCheckpointActivations
                val previousToken = scopeContext.token
                // Each saved value is restored in a finally block, in reverse order of saving, so
                // token, state, indices, cache and enabled regain their prior values however the
                // inner block exits.
                try {
                    scopeContext.token = token
                    val previousState = host.state
                    val previousIndices = host.indices
                    val previousCache = host.cache
                    // indices and cache are cleared for the inner block, not kept, and come back
                    // only through the finally below.
                    host.indices = null
                    host.cache = null
                    try {
                        host.state = state
                        val wasEnabled = scopeContext.enabled
                        try {
                            scopeContext.enabled = false
                            // Always fails with a NullPointerException
                            throw NullPointerException()
                        } finally {
                            scopeContext.enabled = wasEnabled
                        }
                    } finally {
                        host.state = previousState
                        host.indices = previousIndices
                        host.cache = previousCache
                    }
                } finally {
                    scopeContext.token = previousToken
                }
            }
            2 -> {
                val beforeLimits = first as LimitAnchor?
                val calendarLimits = second as CalendarLimits
                val timeLimits = third as TimeLimits
                if (beforeLimits != null) {
                    // Example: positionOf returns 7 and offset is 3, so shift(4) moves the limits
                    // to put beforeLimits at the offset before intervals are built.
                    calendarLimits.shift(calendarLimits.positionOf(beforeLimits) - calendarLimits.offset)
                }
                // The last built interval's value becomes the key passed to limitsFor; an empty
                // build gives a null key.
                val baseInterval = IntervalUtils.buildIntervals(calendarLimits, null, calendarLimits.offset, null)
                val interval = (baseInterval.lastOrNull() as Interval?)?.value
                var limitList: List<*> = timeLimits.limitsFor(interval)
                // Example: limits [A, B] with key v become [B, Interval(null, v)]; with a null key
                // or no limits, the list is left unchanged.
                if (interval != null && limitList.isNotEmpty()) {
                    // The cast checks that the dropped element is an Interval and throws a
                    // ClassCastException otherwise.
                    limitList.first() as Interval
                    limitList = limitList.drop(1) +
                        ListUtils.singletonList(
                            Interval(
                                null,
                                interval
                            )
                        )
                }
                // Adjusted limits come first, followed by all built intervals.
                return limitList + baseInterval
            }
            3 -> {
                val mediationServices = first as Internal.ListAdapter<*, *>
                val context = second as Context
                val dispatcher = (third as com.moloco.sdk.internal.ilrd.l).b as EventDispatcher
                val ilrdProviders = ArrayList<Any>()
                // Each listed mediation service adds one provider, so the result holds zero to two
                // entries, MAX first when both are present.
                if(mediationServices.contains(com.moloco.sdk.o2.MAX)) {
                    MolocoLogger.info(
                        "IlrdService",
                        "Adding AppLovin as ILRD provider"
                    )
                    ilrdProviders.add(
                        com.moloco.sdk.internal.ilrd.provider.c(
                            context,
                            dispatcher
                        )
                    )
                }
                if(mediationServices.contains(com.moloco.sdk.o2.LEVEL_PLAY)) {
                    MolocoLogger.info(
                        "IlrdService",
                        "Adding IronSource as ILRD provider"
                    )
                    ilrdProviders.add(
                        com.moloco.sdk.internal.ilrd.provider.f(
                            context,
                            dispatcher
                        )
                    )
                }
                // toList returns a copy, so later changes to ilrdProviders cannot reach the
                // caller.
                return ilrdProviders.toList()
            }
            4-> {
                val context = first as Context
                val viewObject = second as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.e
                val vastMediaFile = third as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.u
                val firstMediaFile = viewObject.t
                val mediaPlayer = com.moloco.sdk.service_locator.i.a()
                // A new TextureView is made on every invoke, so each call yields a separate player
                // surface.
                val view = TextureView(context)
                val crashReporter = com.moloco.sdk.internal.error.crash.delivery.c(context, 2)
                val videoPlayer = com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.d(
                    view,
                    firstMediaFile,
                    mediaPlayer,
                    crashReporter
                )

                return com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.n(
                    videoPlayer,
                    vastMediaFile
                )

            }
            5 -> {
                // Delegates directly and returns its result unchanged.
                return com.inmobi.media.e.a(first as Function0<Any?>, second as com.inmobi.media.s2, third as com.inmobi.media.l20)
            }
            6 -> {
                return com.inmobi.media.rh0.a(first as XmlPullParser, second as com.inmobi.media.rh0, third as PurchaseCallback)
            }
            else -> {
                // Any selector outside 0 to 6 lands here; this differs from branch 6 only in
                // passing third as an ArrayList.
                return com.inmobi.media.rh0.a(first as XmlPullParser, second as com.inmobi.media.rh0, third as ArrayList<*>)
            }
        }
    }
}
