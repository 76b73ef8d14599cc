/*
 * Singleton whose serializer() returns a KSerializer read from a lazily created value.
 * SerializerInitializers.HOLDER_SERIALIZER builds that value, with ThreadSafetyMode.PUBLICATION.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

@SerialType
public final class LazySerializerHolder implements SerialVariant {
    @NotNull
    public static final LazySerializerHolder INSTANCE = new LazySerializerHolder();

    public static final LazyValue LAZY_SERIALIZER = LazyFactory.create(ThreadSafetyMode.PUBLICATION, SerializerInitializers.HOLDER_SERIALIZER);

    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) LAZY_SERIALIZER.getValue();
    }
}
