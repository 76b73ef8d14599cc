/*
 * Looks up the Android clipboard service once from the given Context at construction and keeps it
 * for the PlatformClipboard implementation.
 */
package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardProvider implements PlatformClipboard {

    public final ClipboardManager clipboardManager;

    public ClipboardProvider(Context context) {
        super();
        Object systemService = context.getSystemService("clipboard");
        this.clipboardManager = (ClipboardManager) systemService;
    }
}
