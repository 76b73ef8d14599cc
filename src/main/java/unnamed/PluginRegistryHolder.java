/*
 * Holds one static NamedKey, "ApplicationPluginRegistry", described by PluginRegistryMap's class
 * and runtime type.
 */
package unnamed;

public abstract class PluginRegistryHolder
{
    public static final NamedKey applicationPluginRegistry;
    
    static {
        final ClassDescriptor classDescriptor = TypeLookup.classOf(PluginRegistryMap.class);
        RuntimeType type = null;
        // typeOf may throw. The failure is swallowed, and the descriptor is built with a null
        // runtime type instead.
        try {
            type = TypeLookup.typeOf(PluginRegistryMap.class);
        }
        catch (final Throwable ignored) {}
        applicationPluginRegistry = new NamedKey("ApplicationPluginRegistry", new TypeDescriptor(classDescriptor, type));
    }
}
