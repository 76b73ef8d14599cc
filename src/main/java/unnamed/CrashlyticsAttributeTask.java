/*
 * Runnable that applies one key/value attribute to the crash controller held by the
 * ExceptionContext. Mode 0 stores the pair in the custom-key store. Any other mode calls
 * setInternalKey instead.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public final class CrashlyticsAttributeTask implements Runnable {

    public final ExceptionContext owner;

    public final String key;

    public final String value;

    public final int mode;

    public CrashlyticsAttributeTask(ExceptionContext owner, String key, String value, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        int currentMode = mode;
        String attributeValue = value;
        String attributeKey = key;
        ExceptionContext controller = owner;
        // Mode 0 is the only mode with error handling; setInternalKey exceptions propagate
        // unchanged.
        switch (currentMode) {
            case 0: {
                CrashlyticsController crashController = controller.controller;
                crashController.getClass();
                try {
                    ((KeyValueStore) crashController.metadata.customKeys).put(attributeKey, attributeValue);
                } catch (IllegalArgumentException e) {
                    // With a null context the exception is logged rather than rethrown. Flag bit 2
                    // of ApplicationInfo is FLAG_DEBUGGABLE.
                    Context appContext = crashController.context;
                    // Rethrow only when the app is debuggable.
                    if (appContext != null && (appContext.getApplicationInfo().flags & 2) != 0) {
                        throw e;
                    }
                    // The same message is logged for any IllegalArgumentException from put.
                    Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null);
                }
                // Without this return the switch would fall through into default and also call
                // setInternalKey.
                return;
            }
            default: {
                controller.controller.setInternalKey(attributeKey, attributeValue);
            }
        }
    }
}
