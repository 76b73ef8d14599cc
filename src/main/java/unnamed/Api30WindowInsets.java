/*
 * Adapts the platform WindowInsets held by the base class to the library's typed inset queries.
 * Each query converts the library type mask to a platform mask, asks the platform, and wraps any
 * resulting Insets as InsetValues.
 */
package unnamed;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;

public class Api30WindowInsets extends WindowInsetsImplBase {
    public static final InsetsSnapshot EMPTY_INSETS;

    @Override
    public InsetValues getInsets(int n) {
        // n carries library type bits, so it goes through InsetTypes.toPlatformMask before the
        // platform lookup. The same conversion is used by the other two queries.
        Insets insets = platformInsets.getInsets(InsetTypes.toPlatformMask(n));
        return InsetValues.of(insets);
    }

    @Override
    public InsetValues getInsetsIgnoringVisibility(int n) {
        Insets insets = platformInsets.getInsetsIgnoringVisibility(InsetTypes.toPlatformMask(n));
        return InsetValues.of(insets);
    }

    @Override
    public boolean isVisible(int n) {
        return platformInsets.isVisible(InsetTypes.toPlatformMask(n));
    }

    @Override
    public final void installOnto(View view) {
    }

    public Api30WindowInsets(InsetsSnapshot snapshot, Api30WindowInsets api30WindowInsets) {
        super(snapshot, api30WindowInsets);
    }

    public Api30WindowInsets(InsetsSnapshot snapshot, WindowInsets windowInsets) {
        super(snapshot, windowInsets);
    }

    static {
        // Built once at class load from StringUtil.getConsumed with a null second argument.
        EMPTY_INSETS = InsetsSnapshot.wrap(StringUtil.getConsumed(), null);
    }
}
