/*
 * Store identifiers, serialized through StoreTypeSerializer as the annotation directs. Ordinals
 * follow declaration order, so inserting a constant shifts every later ordinal.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

@SerializableWith(with = StoreTypeSerializer.class)
public enum StoreType {
  APP_STORE,
  MAC_APP_STORE,
  PLAY_STORE,
  STRIPE,
  PROMOTIONAL,
  UNKNOWN_STORE,
  AMAZON,
  RC_BILLING,
  EXTERNAL,
  PADDLE,
  TEST_STORE,
  GALAXY;

  @NotNull
  public static final StoreTypeCompanion Companion = new StoreTypeCompanion();

  StoreType() {}
}
