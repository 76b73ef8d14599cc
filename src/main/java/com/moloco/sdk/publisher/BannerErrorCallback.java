/*
 * Adapts a two-argument Kotlin function to one of six banner-attachment helpers. invoke casts its
 * arguments to a Banner and an AdCreateError, then dispatches on callbackIndex: indexes 0 to 4
 * each pick a specific helper, and any other value falls through to attachMrecAndLoad.
 */
package com.moloco.sdk.publisher;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function2;

public final class BannerErrorCallback implements Function2 {
    public final int callbackIndex;
    public final FrameLayout layout;

    public BannerErrorCallback(FrameLayout layout, int callbackIndex) {
        this.callbackIndex = callbackIndex;
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object bannerArg, Object errorArg) {

        int callbackIndex = this.callbackIndex;
        // Both casts run before dispatch, so arguments of any other type throw ClassCastException
        // whatever the index.
        Banner banner = (Banner) bannerArg;
        MolocoAdError.AdCreateError error = (MolocoAdError.AdCreateError) errorArg;
        FrameLayout layout = this.layout;
        // Negative indexes and indexes above 4 fall past the switch to attachMrecAndLoad.
        switch (callbackIndex) {
            case 0:
                return MolocoSamplesKt.attachBanner(layout, banner, error);
            case 1:
                return MolocoSamplesKt.attachTabletBanner(layout, banner, error);
            case 2:
                return MolocoSamplesKt.attachMrec(layout, banner, error);
            case 3:
                return MolocoSamplesKt.attachBannerAndLoad(layout, banner, error);
            case 4:
                return MolocoSamplesKt.attachTabletBannerAndLoad(layout, banner, error);
        }
        return MolocoSamplesKt.attachMrecAndLoad(layout, banner, error);
    }
}
