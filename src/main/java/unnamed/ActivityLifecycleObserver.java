/*
 * Manages interstitial ad loading for one activity. startLoad builds an AdLoader for adUnitId and
 * hands an interstitial request to a load coordinator. reset destroys the loader and its ad. The
 * lifecycle callback h replaces an ad more than an hour old, or starts a load when autoLoad is
 * set. adLoader, loadInProgress and lastTimestamp are shared state: startLoad refuses while a
 * loader exists or a load is in flight, so reset must come first for a fresh load.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.DefaultLifecycleObserver;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import ads_mobile_sdk.a83;
import ads_mobile_sdk.ak1;
import ads_mobile_sdk.ap0;
import ads_mobile_sdk.b;
import ads_mobile_sdk.b23;
import ads_mobile_sdk.bp0;
import ads_mobile_sdk.cg;
import ads_mobile_sdk.je0;
import ads_mobile_sdk.jo1;
import ads_mobile_sdk.ks;
import ads_mobile_sdk.li2;
import ads_mobile_sdk.lq;
import ads_mobile_sdk.oq1;
import ads_mobile_sdk.sg0;
import ads_mobile_sdk.sy3;
import ads_mobile_sdk.tq1;
import ads_mobile_sdk.z01;

public final class ActivityLifecycleObserver implements DefaultLifecycleObserver {
    public final Activity activity;
    public final AdCallbackHolder adCallbackHolder;
    public String adUnitId;
    public AdLoader adLoader;
    public long delayMillis;
    public final Handler handler;
    public boolean loadInProgress;
    public double intervalSeconds;
    public Long lastTimestamp;
    public boolean autoLoad;
    public AdTracker tracker;
    public Long previousTimestamp;

    public ActivityLifecycleObserver(Activity activity) {
        activity.getClass();
        this.activity = activity;
        this.intervalSeconds = 120.0;
        this.delayMillis = 2000L;
        this.handler = new Handler(activity.getMainLooper());
        this.adCallbackHolder = new AdCallbackHolder(this);
    }

    public final void reset() {
        tq1 loadedAd;
        // Marks the loader destroyed, clears a value held on its ad, destroys the ad, then drops
        // the ad and callback references.
        AdLoader adLoader = this.adLoader;
        if (adLoader != null) {
            adLoader.destroyed = true;
            tq1 ad = (tq1) adLoader.ad;
            if (ad != null) {
                ad.c.setValue(ad, tq1.e[0], null);
            }
            loadedAd = (tq1) adLoader.ad;
            if (loadedAd != null) {
                ((ks) loadedAd).destroy();
            }
            adLoader.ad = null;
            adLoader.callback = null;
        }
        // Clearing these three fields lets the next startLoad pass its guards, and a null
        // lastTimestamp stops h from treating an old ad as stale.
        this.adLoader = null;
        this.lastTimestamp = null;
        this.loadInProgress = false;
    }

    public final void startLoad() {
        // Each guard only logs and returns with state untouched, so calls made while loading or
        // while a loader is held do nothing.
        if (this.loadInProgress) {
            LoggerHolder.logger.getClass();
            Logger.log(new Object[0]);
            return;
        }
        if (this.adLoader != null) {
            LoggerHolder.logger.getClass();
            Logger.log(new Object[0]);
            return;
        }
        // Loads only while the process lifecycle is at least STARTED, so a backgrounded process
        // skips the load.
        if (ProcessLifecycle.instance.registry.currentState.compareTo(LifecycleStage.STARTED) < 0) {
            LoggerHolder.logger.getClass();
            Logger.log(new Object[0]);
            return;
        }
        AdLoader adLoader = null;
        AdLoader adLoader2 = null;
        // With no ad unit id nothing is built and adLoader ends up null below, so a later call can
        // try again once an id is set.
        if (this.adUnitId == null) {
            LoggerHolder.logger.getClass();
            Logger.log(new Object[0]);
        } else {
            String str = this.adUnitId;
            str.getClass();
            adLoader2 = new AdLoader();
            adLoader2.adUnitId = str;
            Looper mainLooper = Looper.getMainLooper();
            adLoader2.handler = new Handler(mainLooper);
        }
        if (adLoader2 != null) {
            // Set before dispatch so a second startLoad during the request is rejected by the
            // first guard; reset clears it.
            this.loadInProgress = true;
            adLoader2.callback = this.adCallbackHolder;
            LoggerHolder.logger.getClass();
            Logger.log(new Object[0]);
            this.activity.getClass();
            String str2 = (String) adLoader2.adUnitId;
            str2.getClass();
            AdRequestParams params = new AdRequestParams(str2, new LinkedHashSet(), null, new LinkedHashMap(), new Bundle(), new HashSet(), new HashSet(), new LinkedHashMap(), null);
            Canvas2 canvas2 = new Canvas2(adLoader2, 5);
            tq1.d.getClass();
            LazyInstance.INSTANCE.getClass();
            jo1 loadCoordinator = (jo1) ((sg0) z01.a()).E3.get();
            sg0 component = ((sg0) z01.a()).c;
            ak1 paramsInstance = ak1.a(params);
            ak1 absent = AbsentValues.ABSENT;
            ap0 absentProviders = new ap0(new bp0((InstanceFactory) absent, (InstanceFactory) absent, (InstanceProvider) absent, 1));
            ap0 configProvider = new ap0(new b(component.I0, 12));
            ak1 formatInstance = ak1.a(a83.INTERSTITIAL);
            ak1 flagInstance = ak1.a(Boolean.FALSE);
            je0 paramsWrapper = new je0(ak1.a(params));
            ap0 loadHandlerProvider = new ap0(new li2(component.a1, formatInstance, paramsWrapper, configProvider, ak1.a(Boolean.FALSE), component.h, component.t, absent));
            ap0 sharedProviderWrapper = new ap0(new cg(component.u, new ap0(StaticProviders.sharedProvider), 2));
            b23 interstitialLoader = (b23) new ap0(new lq(component.r4, component.u, paramsInstance, absentProviders, component.t, component.I, configProvider, formatInstance, component.d, flagInstance, loadHandlerProvider, component.s4, sharedProviderWrapper, component.k0)).get();
            // The request is launched on the coordinator's scope and startLoad returns without
            // waiting; the launched block receives canvas2, which wraps this loader.
            sy3.a(loadCoordinator.b, null, new SuspendBlockDispatcher(loadCoordinator, new oq1(interstitialLoader, canvas2, null, 0), null, 15), 3);
            adLoader = adLoader2;
        }
        this.adLoader = adLoader;
    }

    @Override
    public final void h(LifecycleSource owner) {
        owner.getClass();
        if (this.lastTimestamp != null) {
            // elapsedRealtime is monotonic and counts deep sleep, so wall-clock changes do not
            // affect the age check, and lastTimestamp must use the same time base. Example: stored
            // 1,000,000 and now 4,700,000 gives 3,700,000 ms, over the limit, so the ad is
            // replaced; a difference of exactly 3,600,000 keeps it.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            Long l = this.lastTimestamp;
            l.getClass();
            // Reload once the loaded ad is older than an hour.
            if (elapsedRealtime - l > 3600000L) {
                LoggerHolder.logger.getClass();
                Logger.log(new Object[0]);
                // reset runs first because startLoad would otherwise refuse while adLoader is
                // still set.
                reset();
                startLoad();
                return;
            }
        }
        if (this.autoLoad && this.adLoader == null) {
            startLoad();
        }
    }
}
