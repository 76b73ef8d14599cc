/*
 * Hands out the shared ItemSerializer.INSTANCE as its KSerializer.
 */
package unnamed;

import kotlinx.serialization.KSerializer;

import org.jetbrains.annotations.NotNull;

public final class SerializerHolder2 {
   @NotNull
   public KSerializer serializer() {
      return ItemSerializer.INSTANCE;
   }
}
