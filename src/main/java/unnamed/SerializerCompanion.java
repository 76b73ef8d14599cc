package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerCompanion {
    /**
     * Always returns the shared TechnologyJsonSerializer instance, never a new one.
     */
    @NotNull
    public final KSerializer serializer() {
        return TechnologyJsonSerializer.INSTANCE;
    }
}
