/*
 * Builds once, in the static initializer, a named logger and a plugin registry entry called
 * HttpTimeout, and offers a helper that narrows long timeout values to int.
 */
package unnamed;

public abstract class HttpTimeoutUtils {
    public static final PluginLogger LOGGER = PluginLoggers.named("io.ktor.client.plugins.HttpTimeout");
    public static final PluginRegistryImpl HttpTimeout;

    static {
        HttpTimeoutPlugin httpTimeoutPlugin = HttpTimeoutPlugin.INSTANCE;
        PluginConfigFactory pluginConfigFactory = new PluginConfigFactory(6);
        httpTimeoutPlugin.getClass();
        HttpTimeout = new PluginRegistryImpl("HttpTimeout", httpTimeoutPlugin, pluginConfigFactory);
    }

    public static final int clampToInt(long j) {
        // Long.MAX_VALUE maps to 0, not Integer.MAX_VALUE; other values saturate, so 3000000000L
        // gives 2147483647 and -5 stays -5.
        if (j == Long.MAX_VALUE) {
            return 0;
        }
        if (j < -2147483648L) {
            return Integer.MIN_VALUE;
        }
        return j > 2147483647L ? Integer.MAX_VALUE : (int) j;
    }
}
