/*
 * Returns the KSerializer that SerializerSource.lazySerializer() yields, cast on each call.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerHolder5 {
    @NotNull
    public final KSerializer serializer() {
        return (KSerializer) SerializerSource.lazySerializer().getValue();
    }
}
