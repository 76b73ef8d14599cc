/*
 * Choreographer frame callback that forwards each vsync to the Flutter engine. It measures how
 * late it ran, passes that delay with the scheduler's refresh period and its own frame interval to
 * onVsync, then stores itself back on the scheduler.
 */
package unnamed;

import android.view.Choreographer;

import io.flutter.embedding.engine.FlutterJNI;

public final class VsyncFrameCallback implements Choreographer.FrameCallback {
    public final VsyncScheduler host;
    public long frameIntervalNanos;

    public VsyncFrameCallback(VsyncScheduler host, long frameIntervalNanos) {
        this.host = host;
        this.frameIntervalNanos = frameIntervalNanos;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        long delay = System.nanoTime() - frameTimeNanos;
        // Clamped to zero when the frame time is ahead of System.nanoTime. For example, a frame
        // time of 1000 with a current time of 900 gives 0, not -100.
        if (delay < 0) {
            delay = 0;
        }
        VsyncScheduler scheduler = this.host;
        ((FlutterJNI) scheduler.flutterJNI).onVsync(delay, scheduler.refreshPeriodNanos, this.frameIntervalNanos);
        scheduler.callback = this;
    }
}
