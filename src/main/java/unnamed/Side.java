package unnamed;

public enum Side {
    REAR(0),
    FRONT(1);

    public static final EnumLookup CACHE = new EnumLookup(20);
    /**
     * Explicit per-side number: REAR is 0 and FRONT is 1.
     */
    public final int index;

    Side(int index) {
        this.index = index;
    }
}
