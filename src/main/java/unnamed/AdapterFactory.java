/*
 * Loads a mediation adapter class by name through reflection and wraps the instance according to
 * the kind of adapter it turns out to be and the requested ad format. Any failure while loading or
 * constructing the class ends in null, and so does an instance that fits no branch.
 */
package unnamed;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.ads.mediation.rtb.RtbAdapter;

public final class AdapterFactory {

    // Bits set in mask select the default value of the matching parameter.
    public static AdapterBridge createAdapter(AdapterFactory factory,
                                              String adapterClassName,
                                              boolean isRtb,
                                              ads_mobile_sdk.a83 adFormat,
                                              int mask) {
        int mediationDisabled = 0;
        if ((mask & 2) != 0) {
            isRtb = false;
        }
        // This test runs the other way from the other bits: mediationDisabled becomes 1 when bit 4
        // is clear, so only a mask containing 4 lets the format-specific MediationAdapter branch
        // succeed.
        if ((mask & 4) == 0) {
            mediationDisabled = 1;
        }
        if ((mask & 8) != 0) {
            adFormat = ads_mobile_sdk.a83.UNKNOWN;
        }
        factory.getClass();
        adapterClassName.getClass();
        adFormat.getClass();
        try {
            // Needs a no-argument constructor that can be invoked from here; exceptions from the
            // lookup or the constructor are swallowed below.
            Object instance = Class.forName(adapterClassName).getDeclaredConstructor().newInstance();
            if (isRtb) {
                if (instance instanceof RtbAdapter) {
                    return new ads_mobile_sdk.lb3((RtbAdapter) instance);
                }
            } else {
                if (instance instanceof MediationAdapter) {
                    MediationAdapter adapter = (MediationAdapter) instance;
                    // Example: adFormat INTERSTITIAL with an adapter that implements only
                    // MediationBannerAdapter fails this test and falls through to the Adapter
                    // check below.
                    if ((adFormat == ads_mobile_sdk.a83.BANNER && adapter instanceof MediationBannerAdapter
                            || adFormat == ads_mobile_sdk.a83.INTERSTITIAL && adapter instanceof MediationInterstitialAdapter
                            || adFormat == ads_mobile_sdk.a83.NATIVE && adapter instanceof MediationNativeAdapter)
                            && mediationDisabled == 0) {
                        return new ads_mobile_sdk.gf2((MediationAdapter) instance);
                    }
                }
                if (instance instanceof Adapter) {
                    return new ads_mobile_sdk.fy1((Adapter) instance);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
