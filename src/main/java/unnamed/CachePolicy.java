/*
 * Abstract value-style Policy whose five settings are copied once from a PlaybackTimer at
 * construction and never change. equals and hashCode both use all five fields in the same order,
 * so equal policies hash alike.
 */
package unnamed;

public abstract class CachePolicy implements Policy {
    public final boolean useDiskCache;
    public final boolean useMemoryCache;
    public final boolean allowNetwork;
    public final long maxSizeBytes;
    public final long maxAgeMillis;
    public static final PolicyCreator DEFAULT_POLICY;

    static {
        // The snapshot result is discarded, and this call runs before DEFAULT_POLICY is assigned.
        new PlaybackTimer().snapshot();
        DEFAULT_POLICY = new PolicyCreator(4);
    }

    public CachePolicy(PlaybackTimer timer) {
        // Each field takes the timer's value at this moment; later changes to the timer are not
        // seen, since the fields are final primitives.
        this.maxSizeBytes = timer.elapsedUs;
        this.maxAgeMillis = timer.lastTimestampUs;
        this.useMemoryCache = timer.active;
        this.useDiskCache = timer.paused;
        this.allowNetwork = timer.ended;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Two instances of different CachePolicy subclasses count as equal when all five fields
        // match.
        if (!(obj instanceof CachePolicy)) {
            return false;
        }
        CachePolicy cachePolicy = (CachePolicy) obj;
        return this.maxSizeBytes == cachePolicy.maxSizeBytes && this.maxAgeMillis == cachePolicy.maxAgeMillis && this.useMemoryCache == cachePolicy.useMemoryCache && this.useDiskCache == cachePolicy.useDiskCache && this.allowNetwork == cachePolicy.allowNetwork;
    }

    @Override
    public final int hashCode() {
        // Example: maxSizeBytes 1 with everything else zero or false steps through 1, 31, 961,
        // 29791 and ends at 923521.
        return (((Long.hashCode(this.maxSizeBytes) * 31 + Long.hashCode(this.maxAgeMillis)) * 31 + (this.useMemoryCache ? 1 : 0)) * 31 + (this.useDiskCache ? 1 : 0)) * 31 + (this.allowNetwork ? 1 : 0);
    }
}
