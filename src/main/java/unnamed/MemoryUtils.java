package unnamed;

import libcore.io.Memory;

public abstract class MemoryUtils {
    /**
     * DEFAULT_VALUE is always zero; it is assigned in the static initializer.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // Resolves libcore's Memory class when this class is initialized
        Class<Memory> memoryClass = Memory.class;
    }
}
