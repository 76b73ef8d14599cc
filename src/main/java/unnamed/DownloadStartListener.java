/*
 * Download callback that ignores every argument and only reads the static yz0.E property array.
 */
package unnamed;

import android.webkit.DownloadListener;

import ads_mobile_sdk.yz0;
import kotlin.reflect.KProperty;

public final class DownloadStartListener implements DownloadListener {
    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        KProperty[] properties = yz0.E;
    }
}
