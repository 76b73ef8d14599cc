/*
 * Wraps a DiskLruCache limited to maxSize in the given directory and forwards close and flush to
 * it. Removal hashes the CacheKey with KeyUtil.hash, then edits the cache's entry map while
 * holding the cache's monitor.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.Flushable;

public final class DiskCache implements Closeable, Flushable {
    public final DiskLruCache lruCache;

    public DiskCache(File file, long maxSize) {
        this.lruCache = new DiskLruCache(file, maxSize, TaskRunner.INSTANCE);
    }

    public final void remove(CacheKey key) {
        DiskLruCache cache = this.lruCache;
        String key1 = KeyUtil.hash(key.key);
        // Holding the cache's monitor makes the closed check, initialization, lookup and removal
        // one step against other code that locks the same object.
        synchronized (cache) {
            cache.checkNotClosed();
            cache.initialize();
            DiskLruCache.validateKey(key1);
            Entry entry = (Entry) cache.lruEntries.get(key1);
            if (entry != null) {
                cache.removeEntry(entry);
                // If the removal brings size back within maxSize, the pending-trim flag is
                // cleared. An unknown key changes nothing.
                if (cache.size <= cache.maxSize) {
                    cache.trimPending = false;
                }
            }
        }
    }

    @Override
    public final void close() {
        this.lruCache.close();
    }

    @Override
    public final void flush() {
        this.lruCache.flush();
    }
}
