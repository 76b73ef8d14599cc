package com.syrodex.util.image;

import android.graphics.Bitmap;
import android.util.Log;

import com.syrodex.util.RFMLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map that keeps a running byte total of the bitmaps put into it. It holds at most
 * maxSize entries, from the constructor; the least recently used one goes first.
 */
public class RFMImageCacheMap<K, V> extends LinkedHashMap<K, V> {
    private long maxSize = 0;
    private long currentSize = 0;

    public RFMImageCacheMap(int maxCacheSize) {
        // The third argument true selects access order, so a get moves an entry to the end.
        super(maxCacheSize + 1, 1.1f, true);
        maxSize = maxCacheSize;
    }

    @Override
    public V put(K key, V value) {

        try {
            if (this.containsKey(key)) {
                currentSize -= sizeOf(value);
            }
            currentSize += sizeOf(value);
        } catch (Throwable th) {
            th.printStackTrace();
            if(RFMLog.canLogInfo()){
                Log.i("RFMImageCache","Errors while adding an entry to map");
            }
        }

        return super.put(key, value);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        if (size() > maxSize) {
            currentSize -= sizeOf(eldest.getValue());
            return true;
        }
        return false;
    }

    long sizeOf(V value) {
        long size = 0;
        if (value == null) return size;
        if (value == null)
            return size;
        else {
            // Values must be Bitmaps; any other type throws ClassCastException, which put catches.
            Bitmap bitmap = (Bitmap) value;
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    }

}
