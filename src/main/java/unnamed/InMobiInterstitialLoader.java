/*
 * Starts an InMobi interstitial load for a mediation request. It derives consent settings from the
 * ad configuration and sets them as extras on the interstitial held by the handler. It then sets
 * empty keywords, applies the mute flag and calls load().
 */
package unnamed;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public final class InMobiInterstitialLoader extends InterstitialAdBase {
    public InMobiInterstitialLoader(MediationAdLoadCallback callback,
            AdLoaderCallbacks interstitialAdLoaderCallback, SdkStarter inMobiInitializer) {
        super(callback, interstitialAdLoaderCallback, inMobiInitializer);
    }

    @Override
    public final void loadAd(CompositeHandler handler, MediationInterstitialAdConfiguration adConfiguration) {
        ConsentParams inMobiConsent =
                BillingErrorFormatter.buildConsentParams(adConfiguration.c, "c_admob", adConfiguration.f);
        ((InMobiInterstitial) handler.target).setExtras((HashMap) inMobiConsent.extras);
        ((InMobiInterstitial) handler.target).setKeywords("");
        // The mute flag goes through a static InMobiSdk setter, so it applies to the whole
        // application, not only to this ad.
        InMobiSdk.setApplicationMuted(inMobiConsent.muted);
        ((InMobiInterstitial) handler.target).load();
    }
}
