/*
 * Singleton holder whose serializer method returns the shared ModelSerializers.SERIALIZER
 * instance.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class Companion
{
    public static final Companion Companion;
    
    static {
        Companion = new Companion();
    }
    
    @NotNull
    public final KSerializer serializer() {
        return ModelSerializers.SERIALIZER;
    }
}
