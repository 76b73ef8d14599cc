/*
 * Runnable that performs subclass work while holding the owner's lock. It skips the work if the
 * thread was interrupted.
 */
package unnamed;

import android.os.Handler;

import com.google.android.gms.common.api.internal.zaar;

import java.util.concurrent.locks.Lock;

public abstract class LockedRunnable implements Runnable {
    public final zaar owner;

    public LockedRunnable(zaar owner) {
        this.owner = owner;
    }

    public abstract void doLocked();

    @Override
    public final void run() {
        Lock lock;
        zaar owner = this.owner;
        lock = owner.b;
        lock.lock();
        try {
            // Thread.interrupted also clears the interrupt flag.
            if (Thread.interrupted()) {
                return;
            }
            doLocked();
        } catch (RuntimeException e) {
            // A RuntimeException from doLocked is sent as message 2, carrying the exception, to
            // the owner's handler instead of propagating. The finally block still releases the
            // lock.
            Handler handler = owner.a.e;
            handler.sendMessage(handler.obtainMessage(2, e));
        } finally {
            lock.unlock();
        }
    }
}
