/*
 * Lookup that throws on a null name and returns null for every other name.
 */
package unnamed;

import java.util.Objects;

public final class NullLookup implements hf8 {
    @Override
    public final n98 a(String str) {
        Objects.requireNonNull(str);
        return null;
    }
}
