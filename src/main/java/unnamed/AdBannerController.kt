/*
 * Shows one banner ad inside layouts it adds over the activity's root view, and reloads it when
 * shown again or resumed after the last load is over ten minutes old. The adSize ordinal drives
 * three choices: the container position, the banner layout params and the ad size sent with each
 * request. loadAd builds a request that carries a load_seq counter and hands a banner task to the
 * component loader. It also records lastLoadTime, which reloadIfStale compares against. Nothing
 * loads until both an ad unit id and visible are set, in either order. destroy2 sets destroyed,
 * which makes every later loadAd return without loading.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Size
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver

internal class AdBannerController(private val adSize: v80, private val activity: Activity) :
    DefaultLifecycleObserver {

    /**
     * While this is null, loadAd returns at once and setVisible(true) does not call show.
     */
    private var adUnitId: String? = null
    /**
     * Changed only by setVisible; it gates the refresh timer in the lifecycle overrides and
     * immediate loads in setAdUnitId.
     */
    private var visible = false
    private var adRequest: ta? = null

    /**
     * Fills the root layout; adHostLayout sits inside it at the per-ordinal position, and
     * bannerView sits inside adHostLayout. All three are created lazily by getOrCreateBannerView
     * and cleared by destroy2.
     */
    private var containerLayout: FrameLayout? = null
    private var adHostLayout: FrameLayout? = null
    private var bannerView: lb? = null

    /**
     * Null until the first load finishes submitting, so reloadIfStale does nothing before then.
     */
    private var lastLoadTime: Long? = null

    private var stopped = false
    private var destroyed = false
    /**
     * Read through value as a Number for both the fade-in in show and the fade-out in setVisible.
     */
    private val animationDuration = us3.b(p80(this, 0))

    /**
     * Sent as load_seq, then incremented: the first request carries "1" and the second "2".
     */
    private var loadSequence: Int = 1

    /**
     * show and h call b(); l and hiding call a(); destroy2 calls c().
     */
    private val refreshTimer =
        hy4(p80(this, 1))

    /**
     * Falls back to "unknown" when the response chain yields null.
     */
    fun getResponseId(ad: m80): String {
        return (ad as ads_mobile_sdk.ks).a().responseInfo.c()?.b() ?: "unknown"
    }

    /**
     * The final cast fails if the lookup found no view, or a view that is not a FrameLayout.
     */
    private fun getRootLayout(): FrameLayout {
        val id = el2.e
        val view: View?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view = k7.t(activity, id)
        } else {
            view = activity.findViewById(id)
            if (view == null) {
                yb0.o("ID does not reference a View inside this Activity")
            }
        }
        return view as FrameLayout
    }

    /**
     * Both branches return pixels: window bounds on R and later, display metrics before.
     */
    private fun getScreenSize() = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
            val bounds = activity.windowManager.currentWindowMetrics.bounds
            Size(bounds.width(), bounds.height())
        }
        else -> {
            val dm = DisplayMetrics()
            @Suppress("DEPRECATION")
            activity.windowManager.defaultDisplay.getMetrics(dm)
            Size(dm.widthPixels, dm.heightPixels)
        }
    }

    /**
     * Uses the root width once it is laid out (width > 0), else the screen width, converted to dp.
     * Example: 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private fun computeAdSize(): gb {
        val width = getRootLayout().width.takeIf { it > 0 }?.toFloat() ?: getScreenSize().width.toFloat()
        val density = activity.resources.displayMetrics.density
        return jh4.d(activity, (width / density).toInt(), 1)
    }

    private fun loadAd() {
        if (destroyed) return
        val adUnitId = adUnitId ?: return
        val bannerView = getOrCreateBannerView()!!
        // Ordinal 1 picks gb.h when the computed size's a is at least gb.h.a, else gb.g. Ordinal 2
        // uses height in dp: 2000 px at density 3.0 is 666, below 705, so gb.g.
        val size = when (adSize.ordinal) {
            0 -> computeAdSize()
            1 -> computeAdSize().let { size ->
                if (size.a >= gb.h.a) gb.h else gb.g
            }
            2 -> {
                val height = getRootLayout().height.takeIf { it > 0 }?.toFloat()
                    ?: getScreenSize().height.toFloat()
                if ((height / activity.resources.displayMetrics.density).toInt() < 705) gb.g else gb.i
            }
            else -> {
                // An unknown ordinal loads nothing, and it advances neither loadSequence nor
                // lastLoadTime.
                kk0.e()
                return
            }
        }

        val adSizes = wu0.c(size)

        val customTargeting = LinkedHashMap<String, String>()
        customTargeting["load_seq"] = loadSequence.toString()
        val request = o80(
            adUnitId,
            LinkedHashSet(),
            null,
            customTargeting,
            Bundle(),
            HashSet(),
            HashSet(),
            LinkedHashMap(),
            null,
            size,
            adSizes,
            null,
            false
        )

        // The load callback wraps onLoaded together with this bannerView.
        val onLoaded = ne5(this, adUnitId, false, 15)
        bannerView.a()
        val callback = com.facebook.internal.b0(7, onLoaded, bannerView)

        val loader = (ads_mobile_sdk.z01.a() as ads_mobile_sdk.sg0).E3.get() as ads_mobile_sdk.jo1
        val component = ads_mobile_sdk.z01.a() as ads_mobile_sdk.sg0
        // Builds a BANNER component with the same request in four builder slots, then queues the
        // task on loader.b.
        val builder = ads_mobile_sdk.fj0(component.c, 1)
        builder.d = ads_mobile_sdk.a83.BANNER
        builder.b = request
        builder.c = request
        builder.g = request
        builder.h = request
        builder.b(false)
        builder.a(false)
        val adComponent = builder.a_5()
        val task = ads_mobile_sdk.ap(adComponent, callback, bannerView, null, 0)
        ads_mobile_sdk.sy3.a(loader.b, null, zs7(loader, task, null, 15), 3)
        // Stores the component's j value on the banner through its c field.
        bannerView.c = (adComponent.j as wg8).get() as zo0

        // debug log of the load
        adSize.toString()
        s68.j(arrayOf<Any?>())

        // Reached only after a request is submitted, so early returns leave the counter and
        // timestamp unchanged.
        loadSequence++
        lastLoadTime = SystemClock.elapsedRealtime()
    }

    /**
     * Adds the containers to the root only once. Ordinal 0 places a full-width host at the bottom
     * with a 5 dp margin, 1 centres it at the top with 152 dp, and 2 puts it bottom-start with a
     * 30 dp start margin. Returns null for other ordinals, and the callers' !! then throws.
     */
    private fun getOrCreateBannerView(): lb? {
        var view = bannerView
        if (view == null) {
            if (containerLayout == null || adHostLayout == null) {
                val containerLayout = FrameLayout(activity).apply { fitsSystemWindows = true }
                val adHostLayout = FrameLayout(activity)
                val density = activity.resources.displayMetrics.density
                val layoutParams = when (adSize.ordinal) {
                    0 -> FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
                        .apply { bottomMargin = (5f * density).toInt() }
                    1 -> FrameLayout.LayoutParams(-2, -2, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
                        .apply { topMargin = (152f * density).toInt() }
                    2 -> FrameLayout.LayoutParams(-2, -2, Gravity.START or Gravity.BOTTOM)
                        .apply { marginStart = (30f * density).toInt() }
                    else -> {
                        kk0.e()
                        return null
                    }
                }
                containerLayout.addView(adHostLayout, layoutParams)
                // -1, -1 are MATCH_PARENT, so the container covers the whole root.
                getRootLayout().addView(containerLayout, -1, -1)

                this.containerLayout = containerLayout
                this.adHostLayout = adHostLayout
            }

            view = lb(activity)
            val layoutParams = when (adSize.ordinal) {
                0 -> FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                1 -> FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.CENTER }
                2 -> FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                else -> {
                    kk0.e()
                    return null
                }
            }
            // Non-null here: set just above, or kept from an earlier call.
            adHostLayout!!.addView(view, layoutParams)
            bannerView = view
        }
        return view
    }

    /**
     * Restarts the timer and the stale check only while visible.
     */
    override fun h(owner: mu3) {
        stopped = false
        if (visible) {
            refreshTimer.b()
            reloadIfStale()
        }
    }

    override fun l(owner: mu3) {
        stopped = true
        if (visible) {
            refreshTimer.a()
        }
    }

    /**
     * Threshold is 10 × 60000 = 600000 ms. Loaded at elapsed 1000000, a check at 1600001 reloads,
     * while 1600000 does not.
     */
    fun reloadIfStale() {
        if (SystemClock.elapsedRealtime() - (lastLoadTime ?: return) > 10 * 60_000) {
            // debug log of the reload
            adSize.toString()
            s68.j(arrayOf<Any?>())

            loadAd()
        }
    }

    /**
     * destroyed is set first so any later loadAd exits. An attached ad (view.a) is detached, c is
     * cleared, and view.b() runs before the ad is destroyed. A view without an ad gets view.a()
     * instead.
     */
    fun destroy2() {
        destroyed = true
        refreshTimer.c()
        bannerView?.let { adHostLayout?.removeView(it) }
        bannerView?.let { view ->
            val ad = view.a
            view.a = null
            view.removeAllViews()
            if (ad == null) {
                view.a()
            } else {
                view.c = null
            }
            view.b()
            if (ad != null) {
                (ad as ads_mobile_sdk.b63).destroy()
            }
        }
        bannerView = null
        // The root is looked up only when a container was added.
        containerLayout?.let { getRootLayout().removeView(it) }
        containerLayout = null
        adHostLayout = null
    }

    /**
     * A repeated id does nothing. A new non-null id while visible creates the banner via show or
     * reloads at once. A null id is only stored, so later loads exit early.
     */
    fun setAdUnitId(unitId: String?) {
        if (adUnitId != unitId) {
            adUnitId = unitId
            if (visible) {
                if (unitId != null) {
                    if (bannerView == null) {
                        show()
                    } else {
                        loadAd()
                    }
                }
            }
        }
    }

    /**
     * Hiding with no banner only flips the flag. Otherwise it pauses the timer and fades the
     * banner to alpha 0, then runs j7 with the banner.
     */
    fun setVisible(value: Boolean) {
        if (visible != value) {
            visible = value
            if (value) {
                if (adUnitId != null) {
                    show()
                }
            } else {
                bannerView?.let { bannerView ->
                    refreshTimer.a()
                    bannerView.animate()
                        .setDuration((animationDuration.value as Number).toLong())
                        .alpha(0f)
                        .withEndAction(j7(bannerView, 9))
                }
            }
        }
    }

    fun show() {
        // Captured before getOrCreateBannerView, which sets bannerView.
        val firstTime = bannerView == null
        val view = getOrCreateBannerView()!!
        view.visibility = View.VISIBLE
        view.alpha = 0f

        view.animate()
            .setDuration((animationDuration.value as Number).toLong())
            .alpha(1f)

        refreshTimer.b()

        // A new banner loads immediately; an existing one reloads only if stale.
        if (firstTime) {
            loadAd()
        } else {
            reloadIfStale()
        }
    }

}
