/*
 * Returns the one shared PlacementTypeSerializer instance on every call, creating nothing per
 * call.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerProvider3 {
  @NotNull
  public final KSerializer serializer() {
    return PlacementTypeSerializer.INSTANCE;
  }
}
