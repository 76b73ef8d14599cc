/*
 * Holds media settings with value-style equality. equals and hashCode use the three fields, while
 * toString also reports a fixed disk clean-up limit of 209715200 bytes (200 × 1024 × 1024) that
 * has no field.
 */
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.media;


public final class MediaConfig {
    public final int chunkSize;

    public final boolean isStreamingEnabled;

    public final double minStreamingPlayableDurationOnTimeoutSecs;

    public MediaConfig(int chunkSize, boolean isStreamingEnabled, double minStreamingPlayableDurationOnTimeoutSecs) {
        this.chunkSize = chunkSize;
        this.isStreamingEnabled = isStreamingEnabled;
        this.minStreamingPlayableDurationOnTimeoutSecs = minStreamingPlayableDurationOnTimeoutSecs;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Double.compare treats two NaN durations as equal and 0.0 as different from -0.0, unlike
        // ==, so equals and hashCode agree.
        return other instanceof MediaConfig && this.chunkSize == ((MediaConfig) other).chunkSize && this.isStreamingEnabled == ((MediaConfig) other).isStreamingEnabled && Double.compare(this.minStreamingPlayableDurationOnTimeoutSecs, ((MediaConfig) other).minStreamingPlayableDurationOnTimeoutSecs) == 0;
    }

    @Override
    public int hashCode() {
        // For chunkSize 512000 with streaming off this gives (1237 + 512000 × 31) × 31 =
        // 492070347. Later steps overflow int and wrap, which is harmless for a hash.
        int result = (Boolean.hashCode(this.isStreamingEnabled) + Integer.hashCode(this.chunkSize) * 31) * 31;
        result = (Double.hashCode(this.minStreamingPlayableDurationOnTimeoutSecs) + result) * 31;
        // the disk clean-up limit is a fixed value
        return Integer.hashCode(209715200) + result;
    }

    @Override
    public String toString() {
        return "MediaConfig(chunkSize=" + this.chunkSize + ", isStreamingEnabled=" + this.isStreamingEnabled
                + ", minStreamingPlayableDurationOnTimeoutSecs=" + this.minStreamingPlayableDurationOnTimeoutSecs + ", mediaCacheDiskCleanUpLimit=209715200)";
    }
}
