/*
 * Holds sixteen public mutable slots, five ConfigValue and eleven ConfigSupplier. There is no
 * constructor or logic, so each slot is null until the code filling it assigns one.
 */
package unnamed;

public final class ConfigFieldHolder implements ConfigContainer {
    public ConfigValue bannerSize;
    public ConfigValue interstitialConfig;
    public ConfigSupplier nativeConfig;
    public ConfigSupplier appOpenConfig;
    public ConfigValue rewardConfig;
    public ConfigSupplier consentConfig;
    public ConfigValue timeoutConfig;
    public ConfigSupplier privacyConfig;
    public ConfigValue trackingConfig;
    public ConfigSupplier loggingConfig;
    public ConfigSupplier networkConfig;
    public ConfigSupplier cacheConfig;
    public ConfigSupplier debugConfig;
    public ConfigSupplier extrasConfig;
    public ConfigSupplier adFormat;
    public ConfigSupplier adUnitId;
}
