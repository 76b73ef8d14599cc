/*
 * Contract for preloading, showing and releasing an interstitial.
 */
package com.ixnetor.wordfeud.ui;

public interface InterstitialController {
    void preCacheInterstitial();
    void showInterstitial();
    void destroy();
}
