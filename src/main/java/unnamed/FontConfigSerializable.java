/*
 * Assigns FontConfigTypeSerializer as the serializer and exposes the FontConfigCompanion singleton
 * as Companion.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

@SerializedWith(with = FontConfigTypeSerializer.class)
public interface FontConfigSerializable {

    @NotNull
    FontConfigCompanion Companion = FontConfigCompanion.INSTANCE;
}
