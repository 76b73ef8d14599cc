/*
 * Turns off the platform's automatic force-dark rendering for a given view, through one shared
 * instance.
 */
package unnamed;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ForceDarkHelper {
    public static final ForceDarkHelper INSTANCE = new ForceDarkHelper();

    public final void disableForceDark(@NotNull View view) {
        view.setForceDarkAllowed(false);
    }
}
