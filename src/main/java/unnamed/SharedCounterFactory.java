/*
 * Supplies one of three resources for a ProcessCoordinator, chosen by index. Index 0 yields the
 * counter file, index 1 maps that file into a native shared counter, and any other index yields
 * the auxiliary file. Case 1 reuses case 0 so the file is prepared the same way before opening.
 * Every throwable, checked or not, leaves invoke unchanged through rethrow.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import androidx.datastore.core.NativeSharedCounter;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.functions.Function0;

public final class SharedCounterFactory extends ArityLambda implements Function0 {
    public final int index;
    public final ProcessCoordinator store;

    public SharedCounterFactory(ProcessCoordinator coordinator, int i) {
        super(0);
        this.index = i;
        this.store = coordinator;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.index) {
                case 0: {
                    String suffix = this.store.counterFileSuffix;
                    // The suffix is appended straight to the absolute path with no separator, and
                    // prepareFile runs before the file is returned.
                    File file = new File(this.store.dataFile.getAbsolutePath() + suffix);
                    ProcessCoordinator.prepareFile(this.store, file);
                    return file;
                }
                case 1: {
                    // The native library must be loaded before the native truncate and create
                    // calls below.
                    System.loadLibrary("datastore_shared_counter");
                    File file2 = (File) new SharedCounterFactory(this.store, 0).invoke();
                    ParcelFileDescriptor parcelFileDescriptor = null;
                    MappedCounter counter;
                    try {
                        // Read-write, created if missing.
                        parcelFileDescriptor = ParcelFileDescriptor.open(file2, 939524096);
                        int fd = parcelFileDescriptor.getFd();
                        NativeSharedCounter nativeSharedCounter = MappedCounter.nativeCounter;
                        // A nonzero truncate result or a negative handle from the create call is
                        // turned into IOException.
                        if (nativeSharedCounter.nativeTruncateFile(fd) != 0) {
                            throw new IOException("Failed to truncate counter file");
                        }
                        long nativeCreateSharedCounter = nativeSharedCounter.nativeCreateSharedCounter(fd);
                        if (nativeCreateSharedCounter < 0) {
                            throw new IOException("Failed to mmap counter file");
                        }
                        counter = new MappedCounter(nativeCreateSharedCounter);
                    } catch (Throwable th) {
                        // On failure the descriptor is closed before rethrowing; if open itself
                        // threw, it is still null and nothing is closed.
                        if (parcelFileDescriptor != null) {
                            parcelFileDescriptor.close();
                        }
                        throw th;
                    }
                    // The descriptor is closed on success too, and the counter keeps only the
                    // native handle.
                    parcelFileDescriptor.close();
                    return counter;
                }
                default: {
                    String suffix = this.store.auxFileSuffix;
                    File file3 = new File(this.store.dataFile.getAbsolutePath() + suffix);
                    ProcessCoordinator.prepareFile(this.store, file3);
                    return file3;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown as is; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
