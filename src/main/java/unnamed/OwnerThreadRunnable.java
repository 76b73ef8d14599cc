/*
 * Runnable whose run does nothing. setOwnerThread stores a thread in the synchronizer's
 * exclusive-owner slot, and toString shows the owner job.
 */
package unnamed;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnerThreadRunnable extends AbstractOwnableSynchronizer implements Runnable {
    public final InterruptibleJob owner;

    public OwnerThreadRunnable(InterruptibleJob owner) {
        this.owner = owner;
    }

    public static void setOwnerThread(OwnerThreadRunnable runnable, Thread thread) {
        runnable.setExclusiveOwnerThread(thread);
    }

    @Override
    public final void run() {
    }

    public final String toString() {
        return this.owner.toString();
    }
}
