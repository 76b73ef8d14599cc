package unnamed;

/**
 * Wraps a set of integer flags.
 */
public final class EventFlags {

  public final BitArray bits;

  public EventFlags(BitArray bits) {
    this.bits = bits;
  }

  /**
   * Whether or not any of the provided flags are set.
   */
  public boolean containsAny(int... flags) {
    // With no flags given, the loop never runs and the method returns false.
    for (int flag : flags) {
      if (bits.getBit(flag)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EventFlags)) return false;
    EventFlags other = (EventFlags) o;
    // Equality and hashCode both delegate to bits, so the two always stay consistent.
    return bits.equals(other.bits);
  }

  @Override
  public int hashCode() {
    return bits.hashCode();
  }
}
