/*
 * Wraps a reflective Type in Moshi's canonical form together with its raw class and a cached hash.
 * Equality compares the canonical types with Types.equals, and the string form is the type name.
 */
package unnamed;

import com.squareup.moshi.Types;
import com.squareup.moshi.internal.Util;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final int cachedHash;
  public final Type type;

  public TypeToken(Type type) {
    // A null type throws NullPointerException before canonicalization.
    Objects.requireNonNull(type);
    this.type = Util.canonicalize(type);
    this.rawType = (Class<? super T>) Types.getRawType(this.type);
    // The type is final, so the hash is computed once here and hashCode only returns it.
    this.cachedHash = this.type.hashCode();
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken && Types.equals(this.type, ((TypeToken<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return this.cachedHash;
  }

  @Override
  public final String toString() {
    return this.type.getTypeName();
  }
}
