package unnamed;

import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final int cachedHash;
  public final Type type;

  public TypeToken(Type type) {
    Objects.requireNonNull(type);
    // Canonicalizing first lets equal types built in different ways compare equal and share a
    // hash.
    this.type = TypeHelpers.canonicalize(type);
    this.rawType = (Class<? super T>) TypeHelpers.rawTypeOf(this.type);
    // The hash is computed once; type is final, so it cannot go stale.
    this.cachedHash = this.type.hashCode();
  }

  @Override
  public final boolean equals(Object o) {
    // Only the canonical types are compared, so distinct TypeToken subclasses with equal types are
    // equal.
    return o instanceof TypeToken && TypeHelpers.typesEqual(this.type, ((TypeToken<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return this.cachedHash;
  }

  @Override
  public final String toString() {
    return TypeHelpers.typeName(this.type);
  }
}
