/*
 * Mutable playback timing state: active, paused and ended flags plus elapsed and last timestamps.
 * snapshot() builds a PlaybackTimerSnapshot from this timer.
 */
package unnamed;

public final class PlaybackTimer {

    public boolean active;

    public boolean paused;

    public boolean ended;

    public long elapsedUs;

    public long lastTimestampUs;

    public PlaybackTimer() {
        this.lastTimestampUs = Long.MIN_VALUE;
    }

    public final PlaybackTimerSnapshot snapshot() {
        return new PlaybackTimerSnapshot(this);
    }

    // Leaves lastTimestampUs at zero instead of the Long.MIN_VALUE default.
    public PlaybackTimer(int i) {
    }
}
