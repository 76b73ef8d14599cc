/*
 * Binder interface; its descriptor is built by replacing each '$' with '.'.
 */
package unnamed;

import android.os.IInterface;

/** Console callback */
public interface ConsoleCallback extends IInterface {
    String DESCRIPTOR = "org$chromium$android_webview$js_sandbox$common$IJsSandboxConsoleCallback".replace('$', '.');
}
