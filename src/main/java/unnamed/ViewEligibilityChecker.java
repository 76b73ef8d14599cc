/*
 * A single shared instance, INSTANCE, offers a check of a view against a frame lifecycle state and
 * an ad format config.
 */
package unnamed;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public final class ViewEligibilityChecker {

    public static final ViewEligibilityChecker INSTANCE = new ViewEligibilityChecker();

    public final boolean isViewEligible(@NotNull View view, @NotNull FrameLifecycleState frameLifecycleState, @NotNull AdFormatConfig adFormatConfig) {
        throw null;
    }
}
