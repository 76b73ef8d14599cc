/*
 * Converts platform insets to WindowInsetsCompat for an InsetsListener and returns the listener's
 * result as platform insets. Below API 30 it also dispatches the insets through
 * WindowInsetsHelper, keeps the last insets handled, and requests a new insets pass after handling
 * changed insets.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener {
    public final View view;
    public final InsetsListener listener;
    public WindowInsetsCompat lastInsets;

    public WindowInsetsApplier(View view, InsetsListener insetsListener) {
        this.view = view;
        this.listener = insetsListener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets platformInsets) {
        WindowInsetsCompat compat = WindowInsetsCompat.toCompat(platformInsets, view);

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 30) {
            WindowInsetsHelper.dispatchInsets(platformInsets, this.view);
            // Below 30, insets equal to the last ones go to the listener without another
            // requestApplyInsets call. This way the pass requested below does not trigger yet
            // another.
            if (compat.equals(this.lastInsets)) {
                return this.listener.onApplyInsets(view, compat).toWindowInsets();
            }
        }

        this.lastInsets = compat;
        WindowInsetsCompat onApplyInsetsResult = this.listener.onApplyInsets(view, compat);
        if (sdkVersion >= 30) {
            return onApplyInsetsResult.toWindowInsets();
        } else {
            WeakHashMap tags = ViewStore.tags;
            view.requestApplyInsets();
            return onApplyInsetsResult.toWindowInsets();
        }
    }
}
