/*
 * Value type that wraps a verbatim string as a text annotation; equality, hashing and text form
 * all come from that string.
 */
package unnamed;

public final class VerbatimTtsAnnotation implements TextAnnotation {
    public final String verbatim;

    public VerbatimTtsAnnotation(String verbatim) {
        this.verbatim = verbatim;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            // Two annotations are equal exactly when their verbatim strings are equal.
            return (other instanceof VerbatimTtsAnnotation) && this.verbatim.equals(((VerbatimTtsAnnotation) other).verbatim);
        }
        return true;
    }

    public final int hashCode() {
        return this.verbatim.hashCode();
    }

    public final String toString() {
        return new StringBuilder("VerbatimTtsAnnotation(verbatim=").append(this.verbatim).append(')').toString();
    }
}
