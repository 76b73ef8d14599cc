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

    /**
     * The same companion of a class that ModelSerializer writes (it stood in SerializerCompanion.2.java).
     */
    public static final class OfModel {
        @NotNull
        public final KSerializer serializer() {
            return ModelSerializer.INSTANCE;
        }
    }
}
