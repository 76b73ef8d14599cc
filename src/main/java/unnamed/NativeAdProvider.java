package unnamed;

import com.google.android.libraries.ads.mobile.sdk.internal.nativead.InternalNativeAd;

/**
 * Interface for accessing native ad internal implementation.
 */
public interface NativeAdProvider {
  /**
   * Gets the internal native ad implementation.
   */
  InternalNativeAd getNativeAd();
}
