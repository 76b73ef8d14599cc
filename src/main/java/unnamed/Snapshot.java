/*
 * Base for a snapshot that tracks its id, a set of invalid ids, a slot index in a shared pinning
 * heap and a disposed flag. Construction pins an id in SnapshotGlobals.pinningHeap under
 * SnapshotGlobals.lock, and releaseIndex frees that slot. dispose holds the same lock while it
 * runs applyChanges, which removes this id from SnapshotGlobals.openIds, and then onRelease, which
 * unpins. takeOwnership makes this the current snapshot and returns the previous one, which
 * releaseSnapshot can later restore.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class Snapshot {
    public IdSet invalidation;
    public long id;
    public int index;
    public boolean disposed;

    public Snapshot(long id, IdSet invalid) {
        this.invalidation = invalid;
        this.id = id;
        SnapshotMarker marker = SnapshotGlobals.marker;
        // -1 means no pin, which is what a snapshot with id 0 keeps.
        int i = -1;
        if (id != 0) {
            IdSet idSet = getInvalid();
            // pin the lowest id of the invalid set, or the own id if the set is empty
            long lowest = id;
            long offset = idSet.lowerBound;
            long[] below = idSet.belowBound;
            if (below != null) {
                // Relies on belowBound holding its smallest id first.
                lowest = below[0];
            } else {
                long lowerBits = idSet.lowerBits;
                if (lowerBits != 0L) {
                    // The lowest set bit plus the base offset gives the id: lowerBound 100 with
                    // lowerBits 0b1000 gives 3 + 100 = 103.
                    lowest = Long.numberOfTrailingZeros(lowerBits) + offset;
                } else {
                    long upperBits = idSet.upperBits;
                    if (upperBits != 0L) {
                        // upperBits covers the 64 ids above the lower word, so lowerBound 100 with
                        // upperBits 1 gives 164.
                        offset += 64L;
                        lowest = Long.numberOfTrailingZeros(upperBits) + offset;
                    }
                }
            }
            // The heap is shared by all snapshots, so additions happen under the global lock.
            synchronized (SnapshotGlobals.lock) {
                i = SnapshotGlobals.pinningHeap.add(lowest);
            }
        }
        this.index = i;
    }

    public static void releaseSnapshot(Snapshot snapshot) {
        SnapshotGlobals.currentSnapshot.set(snapshot);
    }

    public final void dispose() {
        synchronized (SnapshotGlobals.lock) {
            // Removes the id from the open set before unpinning; both steps run inside the lock,
            // so no other locked operation sees one without the other.
            applyChanges();
            onRelease();
        }
    }

    public abstract void closeSnapshot();

    public void applyChanges() {
        SnapshotGlobals.openIds = SnapshotGlobals.openIds.clear(getId());
    }

    public abstract Function1 getReadObserver();

    public IdSet getInvalid() {
        return this.invalidation;
    }

    public long getId() {
        return this.id;
    }

    /**
     * The base class counts no writes, and setWriteCount below rejects updates; subclasses that
     * track writes override both.
     */
    public int getWriteCount() {
        return 0;
    }

    public abstract boolean isReadOnly();

    public final Snapshot takeOwnership() {
        // The returned snapshot is the one to hand back to releaseSnapshot later to restore the
        // previous current snapshot.
        Snapshot snapshot = (Snapshot) SnapshotGlobals.currentSnapshot.get();
        SnapshotGlobals.currentSnapshot.set(this);
        return snapshot;
    }

    public final void releaseIndex() {
        int i = this.index;
        if (i >= 0) {
            SnapshotGlobals.releasePin(i);
            // Resetting to -1 makes a second call a no-op, so the heap slot is never released
            // twice.
            this.index = -1;
        }
    }

    public void onRelease() {
        releaseIndex();
    }

    public void setInvalid(IdSet invalid) {
        this.invalidation = invalid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setWriteCount(int count) {
        throw new IllegalStateException("Updating write count is not supported for this snapshot");
    }

    public abstract Function1 getWriteObserver();

    public abstract void markDirty();

    public abstract void recordRead();

    public abstract void recordWrite();

    public abstract void setValue(StateEntry entry);

    public abstract Snapshot takeNestedSnapshot(Function1 observer);
}
