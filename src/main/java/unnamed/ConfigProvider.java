package unnamed;

/**
 * Single-method factory whose implementations produce a ConfigData on request.
 */
public interface ConfigProvider {
    ConfigData createConfig();
}
