/*
 * Declares four load overloads, each returning an untyped Object, that differ in whether the
 * source is a String or a Uri and in the request and callback types they take.
 */
package unnamed;

import android.net.Uri;

public interface AdDataLoader {
    Object load(String str, LoadRequest request, LoaderContinuation continuation);

    Object load(String str, LoadOptions options, ads_mobile_sdk.x31 continuation);

    Object load(Uri uri, ads_mobile_sdk.s41 sdkState, ads_mobile_sdk.u41 continuation);

    Object load(ads_mobile_sdk.s41 sdkState, String str, com.moloco.sdk.acm.a acm);
}
