/*
 * Read-only key/value pair. The getters return the fields set at construction, and setValue always
 * throws UnsupportedOperationException, so an entry never changes.
 */
package unnamed;

import java.io.Serializable;

public final class ImmutableEntry extends MapEntryBase implements Serializable {

    public final Object key;

    public final Object value;

    public ImmutableEntry(Object key, Object value) {
        super(0);
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object setValue(Object newValue) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object getKey() {
        return this.key;
    }

    @Override
    public final Object getValue() {
        return this.value;
    }
}
