/*
 * Int buffer grown on demand; count marks the used leading slots.
 */
package unnamed;

import java.util.Arrays;

public final class GrowableIntArray extends ArrayBuilder {

    public int[] values;
    public int count;

    @Override
    public final Object toArray() {
        // Returns only the first count ints as a new array.
        return Arrays.copyOf(this.values, this.count);
    }

    @Override
    public final void ensureCapacity(int size) {
        int[] values = this.values;
        if (values.length < size) {
            // Grow to at least double the current capacity.
            int doubled = values.length * 2;
            // Capacity 10 asked for 15 grows to 20; asked for 25, it grows to 25.
            this.values = Arrays.copyOf(values, size < doubled ? doubled : size);
        }
    }

    @Override
    public final int size() {
        return this.count;
    }
}
