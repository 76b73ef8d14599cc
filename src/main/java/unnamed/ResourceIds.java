package unnamed;

public abstract class ResourceIds {
    /**
     * Holds a single integer id as an array.
     */
    public static final int[] ids = {2130968899};
}
