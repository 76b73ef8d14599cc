/*
 * Forwards a view click to the owner's native ad as a general ad click, and does nothing while the
 * owner has no ad.
 */
package unnamed;

import android.view.View;

import com.moloco.sdk.publisher.NativeAd;

public final class NativeAdClickListener implements View.OnClickListener {
    /**
     * Both branches in onClick make the same call, so this value does not change behavior.
     */
    public final int kind;
    public final NativeAdViewBinder owner;

    public NativeAdClickListener(NativeAdViewBinder mobileAd, int i) {
        this.kind = i;
        this.owner = mobileAd;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        NativeAdViewBinder mobileAd = this.owner;
        switch (i) {
            case 0:
                // The ad is read at click time, so later changes to the owner's field take effect.
                NativeAd nativeAd = mobileAd.nativeAd;
                if (nativeAd != null) {
                    nativeAd.handleGeneralAdClick();
                }
                break;
            default:
                NativeAd nativeAd2 = mobileAd.nativeAd;
                if (nativeAd2 != null) {
                    nativeAd2.handleGeneralAdClick();
                }
                break;
        }
    }
}
