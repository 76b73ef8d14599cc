/*
 * Hands out the shared Companion2Serializer instance from its serializer() method.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerCompanion2 {
    @NotNull
    public final KSerializer serializer() {
        return Companion2Serializer.INSTANCE;
    }
}
