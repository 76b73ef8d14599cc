package unnamed;

import com.google.gson.Gson;

/**
 * Creates a {@link z57} for a type that equals the given type token (or shares its raw type when
 * enabled), or, without a type token, for any subtype of the hierarchy class.
 */
public final class SingleTypeAdapterFactory implements JsonTypeFactory {
    public final b97 typeToken;
    public final Class hierarchyType;
    public final boolean nullSafe;
    public final ox3 delegate;

    public SingleTypeAdapterFactory(Object delegate, b97 typeToken, boolean nullSafe, Class hierarchyType) {
        this.delegate = delegate instanceof ox3 ? (ox3) delegate : null;
        if (this.delegate == null) {
            // A delegate that is not an ox3 is rejected here, before any field is set.
            ErrorReporter.j(delegate.getClass().getName(), " must implement JsonSerializer or JsonDeserializer", "Type adapter ");
            throw null;
        }

        this.typeToken = typeToken;
        this.nullSafe = nullSafe;
        this.hierarchyType = hierarchyType;
    }

    @Override
    public final l77 create(Gson gson, b97 type) {
        Class rawType = type.a;

        // With a type token, nullSafe also allows a match on the raw type alone. Without a type
        // token, hierarchyType must be non-null.
        boolean matches = typeToken != null
                ? typeToken.equals(type) || (nullSafe && typeToken.b == rawType)
                : hierarchyType.isAssignableFrom(rawType);

        // Returning null lets Gson try other factories for this type.
        return matches
                ? new z57(delegate, gson, type, this, true)
                : null;
    }
}
