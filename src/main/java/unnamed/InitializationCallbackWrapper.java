/*
 * Holds a mediation InitializationCompleteCallback in one final field and adds no logic.
 */
package unnamed;

import com.google.android.gms.ads.mediation.InitializationCompleteCallback;

public final class InitializationCallbackWrapper {

    public final InitializationCompleteCallback callback;

    public InitializationCallbackWrapper(InitializationCompleteCallback callback) {
        this.callback = callback;
    }
}
