/*
 * Three vertical positions, serialized by AlignmentSerializer, with a SerializerCompanion exposed
 * as Companion.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

@SerializedWith(with = AlignmentSerializer.class)
public enum Alignment {

    TOP,

    CENTER,

    BOTTOM;

    @NotNull
    public static final SerializerCompanion Companion = new SerializerCompanion();
}
