/*
 * Updates a SetCounterState while holding that object's monitor, so setting the set and counting
 * down do not interleave.
 */
package unnamed;

import java.util.Set;

public final class SetAndCountUpdater extends CloseHelper {
    @Override
    public final void setSubscribersIfNull(SetCounterState ref, Set newValue) {
        synchronized (ref) {
            if (ref.subscribers == null) {
                ref.subscribers = newValue;
            }
        }
    }

    @Override
    public final int decrementCount(SetCounterState ref) {
        int i;
        synchronized (ref) {
            // Returns the value decremented under the lock, so concurrent callers each see a
            // distinct count. Nothing stops it from going below zero.
            i = ref.remaining - 1;
            ref.remaining = i;
        }
        return i;
    }
}
