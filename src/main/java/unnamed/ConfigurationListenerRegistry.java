/*
 * Contract for adding and removing ConsumerCallback listeners that are told about configuration
 * changes.
 */
package unnamed;

public interface ConfigurationListenerRegistry {
    void addOnConfigurationChangedListener(ConsumerCallback listener);

    void removeOnConfigurationChangedListener(ConsumerCallback listener);
}
