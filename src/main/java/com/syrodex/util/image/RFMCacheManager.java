/*
 * Keeps bitmaps in memory by string id and limits them by their total byte size, not by how many
 * there are. The map is in access order, so each get or put moves the entry to the end. put adds
 * the new bitmap's size, subtracts any bitmap it replaces, and then trimToLimit removes entries
 * from the least recently used end until the total fits the limit. The constructor sets the limit
 * to a quarter of the maximum heap, and setLimit can change it later.
 */
package com.syrodex.util.image;

import android.graphics.Bitmap;
import android.util.Log;

import com.syrodex.util.RFMLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory bitmap cache bounded by the total byte size of its entries.
 */
public class RFMCacheManager {
    int defaultLimit = 4 * 1024 * 1024;
    /**
     * The third constructor argument, true, selects access order, which is what makes the first
     * iterated entry the least recently used one.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10,
                                                                                                      1.5f,
                                                                                                      true));
    /**
     * Running byte total, kept in step with the map's contents by put, trimToLimit and clear.
     */
    private long cacheSize = 0;
    private long limit = 1000000;

    /**
     * Example: a maximum heap of 256 MB gives a limit of 64 MB, replacing the initial 1000000.
     */
    public RFMCacheManager() {

        // use 25% of available heap size
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setLimit(long new_limit) {
        limit = new_limit;
    }

    public Bitmap get(String id) {
        try {
            // Missing ids return null; a hit through get also marks the entry as recently used.
            if (!cache.containsKey(id))
                return null;
            return cache.get(id);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void put(String id, Bitmap bitmap) {
        try {

            // The replaced bitmap's size is subtracted first, so putting the same id twice does
            // not count its bytes twice.
            if (cache.containsKey(id))
                cacheSize -= sizeOf(cache.get(id));
            cache.put(id, bitmap);
            cacheSize += sizeOf(bitmap);
            trimToLimit();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void trimToLimit() {
        if (RFMLog.canLogVerbose()) {
            Log.v("RFMCacheManager", "cache size=" + cacheSize + " length=" + cache.size());
        }
        if (cacheSize > limit) {
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator(); // least
                                                                                    // recently
                                                                                    // accessed
                                                                                    // item
                                                                                    // will
                                                                                    // be
                                                                                    // the
                                                                                    // first
                                                                                    // one
                                                                                    // iterated
                                                                                    // for
                                                                                    // replacement
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                cacheSize -= sizeOf(entry.getValue());
                iter.remove();
                // Eviction stops as soon as the total fits. A single bitmap larger than the limit
                // is itself removed once the loop reaches it, leaving the cache empty.
                if (cacheSize <= limit) {

                    break;
                }
            }

        }
    }

    public void clear() {
        try {
            cache.clear();
            // Resets the counter together with the map so that later puts start from zero.
            cacheSize = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    long sizeOf(Bitmap bitmap) {
        if (bitmap == null)
            return 0;
        // Example: a 100x50 ARGB_8888 bitmap has 400 bytes per row, giving 20000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

}
