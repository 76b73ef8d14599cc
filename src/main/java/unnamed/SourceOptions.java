/*
 * Immutable holder pairing an is3 source with two flags, verified and cached, set at construction.
 */
package unnamed;

public final class SourceOptions {
    public final is3 source;

    public final boolean verified;

    public final boolean cached;

    public SourceOptions(is3 source, boolean verified, boolean cached) {
        this.source = source;
        this.verified = verified;
        this.cached = cached;
    }
}
