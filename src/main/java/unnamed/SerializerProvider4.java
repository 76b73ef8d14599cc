/*
 * Hands out the shared Provider4Serializer instance from its serializer() method.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider4 {
    @NotNull
    public final KSerializer serializer() {
        return Provider4Serializer.INSTANCE;
    }
}
