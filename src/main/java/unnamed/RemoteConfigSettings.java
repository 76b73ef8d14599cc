/*
 * Value object holding two timing settings in seconds. Equality, hashing and the text form are all
 * based on both fields.
 */
package unnamed;

public final class RemoteConfigSettings {
    public final long fetchTimeoutSeconds;
    public final long minimumFetchIntervalSeconds;

    public RemoteConfigSettings(long fetchTimeoutSeconds, long minimumFetchIntervalSeconds) {
        this.fetchTimeoutSeconds = fetchTimeoutSeconds;
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Requiring exactly this class rejects null and every other type before the cast below.
        if (obj == null || !obj.getClass().equals(RemoteConfigSettings.class)) {
            return false;
        }
        // The same instance skips the field comparison and counts as equal.
        if (this != obj) {
            RemoteConfigSettings remoteConfigSettings = (RemoteConfigSettings) obj;
            if (this.fetchTimeoutSeconds != remoteConfigSettings.fetchTimeoutSeconds || this.minimumFetchIntervalSeconds != remoteConfigSettings.minimumFetchIntervalSeconds) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the class hash and both fields with multiplier 31, as ((classHash × 31) +
        // hash(fetchTimeout)) × 31 + hash(minimumFetchInterval), so objects that are equal by
        // equals hash alike.
        return Long.hashCode(this.minimumFetchIntervalSeconds) + ((Long.hashCode(this.fetchTimeoutSeconds) + (RemoteConfigSettings.class.hashCode() * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "RemoteConfigPigeonSettings(fetchTimeoutSeconds=" + this.fetchTimeoutSeconds + ", minimumFetchIntervalSeconds=" + this.minimumFetchIntervalSeconds + ")";
    }
}
