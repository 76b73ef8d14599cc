/*
 * Builds, once at class load, a shared serializer for maps from string keys to StoredValue
 * entries.
 */
package unnamed;

public abstract class SerializerHolder {
    public static final CompositeSerializer serializer;

    static {
        Preconditions2.serializerFor(StringType.INSTANCE);
        serializer = Preconditions2.mapSerializer(StringSerializer.INSTANCE, StoredValue.Companion.serializer());
    }
}
