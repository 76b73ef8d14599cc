/*
 * Exposes the DefaultsProvider singleton as the interface constant tp.
 */
package unnamed;

public interface DefaultsHolder {
    DefaultsProvider tp = DefaultsProvider.INSTANCE;
}
