/*
 * Hides and shows the soft keyboard through the view's WindowInsetsController when one is
 * available, and otherwise falls back to SoftKeyboardController.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ImeInsetsController extends SoftKeyboardController {
    public View view;

    @Override
    public final void hideIme() {
        WindowInsetsController windowInsetsController;
        View view = this.view;
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        // With no view or no insets controller, the superclass path does the hiding.
        if (windowInsetsController == null) {
            super.hideIme();
            return;
        }
        // The flag is shared with the listener while it is registered; if it is still false
        // afterwards, the keyboard is first hidden through InputMethodManager using the view's
        // window token.
        AtomicBoolean atomicBoolean = new AtomicBoolean(false);
        ControllableInsetsListener listener = new ControllableInsetsListener(atomicBoolean);
        windowInsetsController.addOnControllableInsetsChangedListener(listener);
        if (!atomicBoolean.get() && view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The listener is removed before hiding, so it lives only for this one call.
        windowInsetsController.removeOnControllableInsetsChangedListener(listener);
        windowInsetsController.hide(WindowInsets.Type.ime());
    }

    @Override
    public final void showIme() {
        WindowInsetsController windowInsetsController;
        View view = this.view;
        int i = Build.VERSION.SDK_INT;
        if (view != null && i < 33) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).isActive();
        }
        if (view != null) {
            windowInsetsController = view.getWindowInsetsController();
        } else {
            windowInsetsController = null;
        }
        if (windowInsetsController != null) {
            windowInsetsController.show(WindowInsets.Type.ime());
        }
        // The superclass show runs on every call, after the insets controller request when one
        // exists.
        super.showIme();
    }

    public ImeInsetsController(View view) {
        super(view);
    }
}
