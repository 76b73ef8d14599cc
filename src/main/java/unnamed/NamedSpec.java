/*
 * Immutable record of a name, numeric id and size, plus a flags value that only the four-argument
 * constructor sets explicitly.
 */
package unnamed;

public final class NamedSpec {
    public final String name;

    public final int id;

    public final int size;

    /** -1 when not given. */
    public final int flags;

    public NamedSpec(String name, int id, int size) {
        this.name = name;
        this.id = id;
        this.size = size;
        this.flags = -1;
    }

    public NamedSpec(String name, int id, int size, int flags) {
        this.name = name;
        this.id = id;
        this.size = size;
        this.flags = flags;
    }
}
