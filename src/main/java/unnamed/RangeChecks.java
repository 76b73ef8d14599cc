package unnamed;

public class RangeChecks {
    public RangeChecks() {
    }

    /**
     * toIndex equal to size passes; only a larger one throws. For example, (5, 5) returns and (6,
     * 5) throws.
     */
    public static final void checkToIndex(int n, int n2) {
        if (n <= n2) {
            return;
        }
        throw new IndexOutOfBoundsException("toIndex (" + n + ") is greater than size (" + n2 + ").");
    }

    public RangeChecks(int n) {
    }
}
