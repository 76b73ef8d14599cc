/*
 * Restarts an ad banner's refresh timer on the controller's behalf, doing nothing once the
 * controller is destroyed. Kind 0 also records the refresh time, while every other kind does the
 * same timer work without it. The timer is cancelled, then started again at a 60000 ms interval if
 * it is not running. A refresh then runs at once when one is pending or the controller is not
 * deferred.
 */
package unnamed;

import android.os.SystemClock;

public final class DelayedRefreshTask implements Runnable {

    public final int kind;

    public final AdBannerController controller;

    public DelayedRefreshTask(final AdBannerController controller, final int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final AdBannerController controller = this.controller;
        switch (kind) {
            case 0: {
                final boolean destroyed = controller.destroyed;
                final RefreshTimer refreshTimer = controller.refreshTimer;
                if (!destroyed) {
                    // The elapsed-realtime clock is used because it keeps counting in deep sleep
                    // and ignores wall-clock changes.
                    controller.lastRefreshTime = SystemClock.elapsedRealtime();
                    // Cancelling first clears any scheduled run before the timer's running flag is
                    // checked.
                    refreshTimer.cancel();
                    if (!refreshTimer.running) {
                        refreshTimer.running = true;
                        refreshTimer.intervalMs = 60000L;
                        refreshTimer.schedule();
                    }
                    if (controller.refreshPending || !controller.deferred) {
                        refreshTimer.runNow();
                    }
                }
                return;
            }
            // Every kind except 0 lands here.
            default: {
                final boolean destroyed = controller.destroyed;
                final RefreshTimer refreshTimer = controller.refreshTimer;
                if (!destroyed) {
                    refreshTimer.cancel();
                    if (!refreshTimer.running) {
                        refreshTimer.running = true;
                        refreshTimer.intervalMs = 60000L;
                        refreshTimer.schedule();
                    }
                    if (controller.refreshPending || !controller.deferred) {
                        refreshTimer.runNow();
                    }
                }
            }
        }
    }
}
