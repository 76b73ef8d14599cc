/*
 * Presents an array of enum constants as a read-only random-access list whose size and elements
 * come straight from the array. Lookups use each constant's ordinal as an index instead of
 * scanning, and serialization goes through an EnumListProxy.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumList extends kotlin.collections.AbstractList implements kotlin.enums.EnumEntries, RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumList(Enum[] values) {
        super();
        values.getClass();
        this.entries = values;
    }

    /**
     * Reading this class directly from a stream is refused; only the proxy written by writeReplace
     * can be deserialized.
     */
    private final void readObject(ObjectInputStream input) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new EnumListProxy(this.entries);
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object element) {
        if (!(element instanceof Enum)) return false;
        Enum enumElement = (Enum) element;
        // getOrNull yields null when the ordinal is past the end of the array, so contains returns
        // false; for example, with entries [A, B], a constant C with ordinal 2 is not contained.
        Enum entry = (Enum) kotlin.collections.ArraysKt.getOrNull(this.entries, enumElement.ordinal());
        return entry == enumElement;
    }

    @Override
    public final Object get(int index) {
        RangeChecks.checkToIndex(index, this.entries.length);
        return this.entries[index];
    }

    @Override
    public final int indexOf(Object element) {
        if (!(element instanceof Enum)) return -1;
        Enum enumElement = (Enum) element;
        int ordinal = enumElement.ordinal();
        Enum entry = (Enum) kotlin.collections.ArraysKt.getOrNull(this.entries, ordinal);
        return entry != enumElement ? -1 : ordinal;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof Enum)) return -1;
        Enum enumElement = (Enum) element;
        int ordinal = enumElement.ordinal();
        // Only the slot at the element's ordinal is checked, so this always returns the same as
        // indexOf.
        Enum entry = (Enum) kotlin.collections.ArraysKt.getOrNull(this.entries, ordinal);
        return entry != enumElement ? -1 : ordinal;
    }
}
