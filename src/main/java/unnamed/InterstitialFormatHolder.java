/*
 * Shared singleton exposing a fixed a83.INTERSTITIAL format value.
 */
package unnamed;

import ads_mobile_sdk.a83;

public final class InterstitialFormatHolder {
    public static final InterstitialFormatHolder instance = new InterstitialFormatHolder();
    public final a83 adFormat = a83.INTERSTITIAL;
}
