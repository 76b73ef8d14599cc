/*
 * A lock-guarded pool whose 100 starting slots hold Allocation objects for kind 0 or
 * PooledAllocation objects for kind 1. Lowering the limit through setTrimLimit runs trim, which
 * clears slots past a kept count derived from trimLimit, maxSize and reserved.
 */
package unnamed;

import java.util.Arrays;

public final class ObjectPool {

    public final int kind;
    /**
     * Set true for every kind by the constructor.
     */
    public final boolean enabled;
    public Object[] items;
    public final int maxSize;
    public int reserved;
    /**
     * Number of filled leading slots; starts at 0.
     */
    public int size;

    public int trimLimit;

    public ObjectPool(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                enabled = true;
                maxSize = 65536;
                size = 0;
                items = new PooledAllocation[100];
                return;
            default:
                enabled = true;
                maxSize = 65536;
                size = 0;
                items = new Allocation[100];
                return;
        }
    }

    public final void setTrimLimit(int limit) {
        int kind = this.kind;
        synchronized (this) {
            switch (kind) {
                case 0: {
                    // Only a limit lower than before can free slots, so raising or keeping the
                    // limit skips trimming.
                    boolean shrinking = limit < this.trimLimit;
                    this.trimLimit = limit;
                    if (shrinking) {
                        // trim locks the same monitor again; Java monitors are reentrant, so this
                        // nested call does not block.
                        trim();
                    }
                    return;
                }
                default: {
                    boolean shrinking = limit < this.trimLimit;
                    this.trimLimit = limit;
                    if (shrinking) {
                        trim();
                    }
                    break;
                }
            }
        }
    }

    // Drops pooled items beyond what the current trim limit allows.
    public final void trim() {
        switch (this.kind) {
            case 0:
                synchronized (this) {
                    // If divideUp returns 3 and reserved is 1, keep is 2; with size 5, slots 2 to
                    // 4 are cleared and size becomes 2. max stops a negative keep when reserved is
                    // larger.
                    int keep = Math.max(0, AllocationUtil.divideUp(this.trimLimit, this.maxSize) - this.reserved);
                    int size = this.size;
                    if (keep < size) {
                        // Nulling the freed slots drops the pool's references so those objects can
                        // be garbage collected.
                        Arrays.fill((Allocation[]) this.items, keep, size, null);
                        this.size = keep;
                    }
                }
                break;
            default:
                synchronized (this) {
                    int keep = Math.max(0, PooledAllocationUtil.divideUp(this.trimLimit, this.maxSize) - this.reserved);
                    int size = this.size;
                    if (keep < size) {
                        Arrays.fill((PooledAllocation[]) this.items, keep, size, null);
                        this.size = keep;
                    }
                }
                break;
        }
    }
}
