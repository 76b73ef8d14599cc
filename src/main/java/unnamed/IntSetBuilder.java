/*
 * Single-use builder that collects ints in a SparseBooleanArray and then hands the array to a
 * BitArray2 or BitArray3. The built flag ties them together: after either build call, any later
 * add or build passes false to its state check.
 */
package unnamed;

import android.util.SparseBooleanArray;

public final class IntSetBuilder {
    public final SparseBooleanArray set;
    public boolean built;
    public final int mode;

    public IntSetBuilder(int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.set = new SparseBooleanArray();
                return;
            default:
                this.set = new SparseBooleanArray();
                return;
        }
    }

    /**
     * Mode 0 checks through Preconditions2 and any other mode through Logger2. Both require that
     * nothing has been built yet.
     */
    public final void add(int integerValue) {
        switch (this.mode) {
            case 0:
                Preconditions2.checkState(!this.built);
                // Adding a value that is already present leaves it in the set once.
                this.set.append(integerValue, true);
                return;
            default:
                Logger2.checkState(!this.built);
                this.set.append(integerValue, true);
                return;
        }
    }

    public BitArray2 build() {
        Preconditions2.checkState(!this.built);
        this.built = true;
        // Built is set before the array is wrapped, so this builder cannot produce a second
        // result.
        return new BitArray2(this.set);
    }

    public BitArray3 buildAlternate() {
        Logger2.checkState(!this.built);
        this.built = true;
        return new BitArray3(this.set);
    }
}
