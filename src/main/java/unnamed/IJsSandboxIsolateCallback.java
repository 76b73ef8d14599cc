/*
 * Binder interface whose DESCRIPTOR is the dotted name produced by replacing each '$' with '.'.
 */
package unnamed;

import android.os.IInterface;

public interface IJsSandboxIsolateCallback extends IInterface {
    String DESCRIPTOR = "org$chromium$android_webview$js_sandbox$common$IJsSandboxIsolateCallback".replace('$', '.');
}
