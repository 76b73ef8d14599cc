/*
 * Two static helpers: an unchecked cast to OnBackInvokedCallback that throws ClassCastException
 * for other types, and a method that always throws ConcurrentModificationException.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import java.util.ConcurrentModificationException;

public final class BackCallbackCasts {
    public static OnBackInvokedCallback asBackCallback(Object obj) {
        return (OnBackInvokedCallback) obj;
    }

    public static void failConcurrentModification() {
        throw new ConcurrentModificationException();
    }
}
