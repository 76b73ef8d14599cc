/*
 * Disk cache of image bytes with one file per key in a single directory. Each file starts with
 * three longs (a marker value, the creation time in ms and the max age in ms), followed by the raw
 * image bytes. put writes that header and then copies the stream; get checks the marker and the
 * age, deletes bad or stale files and decodes the rest into a Bitmap. Public methods are
 * synchronized on the instance, and every fifth write runs clean, which trims the directory by
 * oldest modification time. An in-memory map of creation times lets expireIfOlderThan skip
 * re-reading headers.
 */
package com.ixnetor.wordfeud.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixnetor.wordfeud.lib.WordFeudConfig;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class BitmapCache<KeyType> {
    private static final long BITMAP_CACHE_MAX_AGE = 7L * 24L * 60L * 60L * 1000L;  // 7 days
    private static final int BITMAP_CACHE_SIZE = 1024 * 1024;  // 1 MB
    private static final String BITMAP_CACHE_SUBDIR = "bitmaps";

    private static final long FACEBOOK_BITMAP_CACHE_MAX_AGE = 7L * 24L * 60L * 60L * 1000L;  // 7 days
    private static final int FACEBOOK_BITMAP_CACHE_SIZE = 1024 * 1024;  // 1 MB
    private static final String FACEBOOK_BITMAP_CACHE_SUBDIR = "facebook_bitmaps";

    private static final long FULL_AVATAR_BITMAP_CACHE_MAX_AGE = 7L * 24L * 60L * 60L * 1000L;  // 7 days
    private static final int FULL_AVATAR_BITMAP_CACHE_SIZE = 1024 * 1024;  // 1 MB
    private static final String FULL_AVATAR_BITMAP_CACHE_SUBDIR = "full_avatar_bitmaps";

    private static final String TAG = "BitmapCache";

    /**
     * Written as the first long of every file and compared on read; a file whose first eight bytes
     * differ is deleted as invalid.
     */
    private static final long MAGIC_NUMBER = -3819615433963601920L;
    /**
     * Caps every per-file max age: isExpired uses the smaller of the stored age and this, so
     * passing a larger maxAge to put cannot keep a file longer than this.
     */
    private static final long MAX_CACHE_TIMEOUT = 7L * 24L * 60L * 60L * 1000L;  // 7 days

    /**
     * Counts calls to the four-argument put, which all the put overloads end in; it decides when
     * clean runs.
     */
    private int mDoPutCallCount;
    /**
     * Byte budget for the whole directory, headers included, enforced by clean.
     */
    private int mCacheSize;
    private File mPath;
    private long mMaxAge;

    /**
     * Creation times by key. Only put and expireIfOlderThan write to this map, and nothing here
     * removes entries from it.
     */
    private Map<KeyType, Long> mCreatedCache;

    public BitmapCache(File path, int cacheSize, long maxAge) {
        mPath = path;
        mCacheSize = cacheSize;
        mMaxAge = maxAge;

        mCreatedCache = new HashMap<KeyType, Long>();
    }

    /**
     * Returns null for a missing, invalid or expired file. The header is read in order (marker,
     * created, maxAge), which leaves the stream at the image bytes for decodeStream.
     */
    public synchronized Bitmap get(KeyType key) {
        Bitmap bitmap = null;
        FileInputStream fis = null;

        File file = getFile(key);
        if (!file.exists()) {
            if (WordFeudConfig.DEBUG) Log.d(TAG, "Cache miss for key=" + key);
            return null;
        }

        try {
            fis = new FileInputStream(file);

            if (!checkMagicNumber(fis)) {
                file.delete();
                Log.w(TAG, String.format("Invalid header in file %s, deleting", file.getAbsoluteFile()));
                return null;
            }

            // If the timestamps can't be read, both stay 0, so expires becomes 0 and any positive
            // age counts as expired, and the file is deleted.
            long created = 0;
            long maxAge = 0;
            try {
                created = readLongFromStream(fis);
                maxAge = readLongFromStream(fis);
            } catch (IOException ex) {
                Log.e(TAG, "Unable to read timestamp(s) from " + key);
            }

            if (isExpired(created, maxAge)) {
                file.delete();
                if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("File %s expired, deleting.", file.getAbsoluteFile()));
                return null;
            }

            if (WordFeudConfig.DEBUG) Log.d(TAG, "Cache hit for key=" + key);
            // decodeStream returns null when the remaining bytes are not a decodable image, and
            // that null is passed on.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException ex) {
            Log.e(TAG, "Couldn't find " + key);
        } finally {
            IOUtils.closeQuietly(fis);
        }

        return bitmap;
    }

    /**
     * Deletes the file for key when its creation time is earlier than timeStamp (ms). The time
     * comes from the map, or else it is read from the file header and stored in the map; a missing
     * or invalid file returns without any change.
     */
    public synchronized void expireIfOlderThan(KeyType key, long timeStamp) {
        if (!mCreatedCache.containsKey(key)) {
            File file = getFile(key);
            if (!file.exists()) {
                return;
            }

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);

                if (!checkMagicNumber(fis)) {
                    file.delete();
                    Log.w(TAG, String.format("Invalid header in file %s, deleting", file.getAbsoluteFile()));
                    return;
                }

                try {
                    long created = readLongFromStream(fis);
                    mCreatedCache.put(key, created);
                } catch (IOException ex) {
                    Log.e(TAG, "Unable to read timestamp(s) from " + key);
                    return;
                }
            } catch (FileNotFoundException ex) {
                Log.e(TAG, "Couldn't find " + key);
                return;
            } finally {
                IOUtils.closeQuietly(fis);
            }
        }

        Long created = mCreatedCache.get(key);
        // Example: created=1000 and timeStamp=2000 removes the file, while equal times keep it.
        // The map entry stays after the removal.
        if (created < timeStamp) {
            remove(key);
            if (WordFeudConfig.DEBUG) Log.d(TAG, "Key " + key + " expired, deleting.");
        }
    }

    private boolean checkMagicNumber(FileInputStream fis) {
        boolean validHeader;
        try {
            long magicNumber = readLongFromStream(fis);
            validHeader = (magicNumber == MAGIC_NUMBER);
        } catch (IOException ex) {
            validHeader = false;
        }
        return validHeader;
    }

    public synchronized void put(KeyType key, byte[] bitmap) {
        put(key, bitmap, mMaxAge);
    }

    /**
     * Wraps the bytes in a stream and reuses the stream overload.
     */
    public synchronized void put(KeyType key, byte[] bitmap, long maxAge) {
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(bitmap);
            put(key, bais, maxAge);
        } finally {
            IOUtils.closeQuietly(bais);
        }
    }

    public synchronized void put(KeyType key, InputStream bitmap) {
        put(key, bitmap, mMaxAge);
    }

    /**
     * Replaces any existing file for key, writes the header with the current time and maxAge, then
     * copies the stream in 1 KB chunks. The caller's stream is not closed here. The map is updated
     * only after the copy finishes, and an IOException mid-write deletes the partial file.
     */
    public synchronized void put(KeyType key, InputStream bitmap, long maxAge) {
        if (!createCacheDir()) {
            Log.e(TAG, "Unable to create cache dir " + mPath + "; createCacheDir returned false.");
            return;
        }

        File file = getFile(key);
        if (file.exists()) {
            file.delete();
        }

        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);

            long created = System.currentTimeMillis();
            writeLongToStream(fos, MAGIC_NUMBER);
            writeLongToStream(fos, created);
            writeLongToStream(fos, maxAge);

            byte[] buf = new byte[1024];
            int len = bitmap.read(buf);
            while (len != -1) {
                fos.write(buf, 0, len);
                len = bitmap.read(buf);
            }

            mCreatedCache.put(key, created);
        } catch (FileNotFoundException ex) {
            Log.e(TAG, "File not found", ex);
        } catch (IOException ex) {
            Log.e(TAG, "IOException", ex);
            IOUtils.closeQuietly(fos);
            file.delete();
        } finally {
            IOUtils.closeQuietly(fos);
        }

        // With the post-increment, counts 0, 5, 10 and so on (the 1st, 6th and 11th calls) run
        // clean. This runs even after a failed write, but not when the directory could not be
        // created.
        if (mDoPutCallCount++ % 5 == 0) {
            clean();
        }
    }

    public synchronized void remove(KeyType key) {
        File file = getFile(key);
        file.delete();
    }

    /**
     * Deletes every file directly in the directory; the creation-time map is left as it is.
     */
    public synchronized void purge() {
        File[] files = mPath.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The file name is the key's toString plus ".tmp", so keys whose strings are equal share one
     * file.
     */
    private File getFile(KeyType key) {
        return new File(mPath, key + ".tmp");
    }

    private boolean createCacheDir() {
        boolean rc = false;
        try {
            // True if the directory already exists; otherwise mkdirs decides. The result is false
            // if the directory can't be made or a SecurityException is thrown.
            rc = mPath.exists() && mPath.isDirectory();
            if (!rc) {
                rc = mPath.mkdirs();
            }
        } catch (SecurityException ex) {
            Log.e(TAG, "Unable to create cache dir " + mPath, ex);
        }
        return rc;
    }

    /**
     * A file is expired when its age is negative (creation time in the future) or exceeds the
     * smaller of maxAge and MAX_CACHE_TIMEOUT. Example: a maxAge of 30 days is capped at 7, so a
     * file that is 8 days old is expired.
     */
    private boolean isExpired(long created, long maxAge) {
        long age = System.currentTimeMillis() - created;
        long expires = Math.min(maxAge, MAX_CACHE_TIMEOUT);

        return age < 0 || age > expires;
    }

    private static long getFilesSize(File[] files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    /**
     * Sorts by modification time in ascending order, so files come out oldest first.
     */
    private static Collection<File> sortFilesByLastModifiedTime(File[] files) {
        // Each time is read once, so a file changed by another cache during the sort cannot
        // make the order inconsistent.
        final Map<File, Long> modified = new HashMap<File, Long>();
        for (File file : files) {
            modified.put(file, file.lastModified());
        }
        // A clone is sorted, so the caller's array keeps its order.
        File[] sorted = files.clone();
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return modified.get(a).compareTo(modified.get(b));
            }
        });

        return Arrays.asList(sorted);
    }

    /**
     * DataOutputStream writes the eight big-endian bytes straight through to out, so leaving the
     * wrapper unclosed loses nothing and keeps out open.
     */
    private static void writeLongToStream(OutputStream out, long value) throws IOException  {
        DataOutputStream dos = new DataOutputStream(out);
        dos.writeLong(value);
    }

    /**
     * Reads eight big-endian bytes and throws EOFException, an IOException, if fewer remain; the
     * underlying stream advances by exactly those eight bytes.
     */
    private static long readLongFromStream(InputStream in) throws IOException {
        DataInputStream dis = new DataInputStream(in);
        return dis.readLong();
    }

    /**
     * When the total file size exceeds mCacheSize, deletes files oldest-modified first until the
     * total drops below 75% of it. Example: with a budget of 1048576 and a total of 1200000, the
     * limit becomes 786432.
     */
    private void clean() {
        File[] files = mPath.listFiles();

        long cacheSize = getFilesSize(files);
        if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("Cache size=%d", cacheSize));

        long limit = mCacheSize;
        if (cacheSize > limit) {
            if (WordFeudConfig.DEBUG) Log.d(TAG, "Cleaning cache...");
            limit = (long)(mCacheSize * 0.75f);

            Collection<File> values = sortFilesByLastModifiedTime(files);
            for (File file : values) {
                cacheSize -= file.length();
                if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("Deleting file: %s", file.getAbsolutePath()));
                file.delete();
                // The check comes after the delete, so at least one file is removed once cleaning
                // starts.
                if (cacheSize < limit) {
                    break;
                }
            }
            if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("Cleaned cache (new size=%d)", cacheSize));
        }
    }

    /**
     * Each factory builds a new instance on its own subdirectory of the app cache dir. Instances
     * on the same directory do not share their maps or call counts.
     */
    public static BitmapCache<Long> avatarBitmapCache(Context context) {
        File moreCacheDir = new File(context.getCacheDir(), BITMAP_CACHE_SUBDIR);
        return new BitmapCache<Long>(moreCacheDir, BITMAP_CACHE_SIZE, BITMAP_CACHE_MAX_AGE);
    }

    public static BitmapCache<Long> fullAvatarBitmapCache(Context context) {
        File moreCacheDir = new File(context.getCacheDir(), FULL_AVATAR_BITMAP_CACHE_SUBDIR);
        return new BitmapCache<Long>(moreCacheDir, FULL_AVATAR_BITMAP_CACHE_SIZE, FULL_AVATAR_BITMAP_CACHE_MAX_AGE);
    }

    public static BitmapCache<String> facebookBitmapCache(Context context) {
        File moreCacheDir = new File(context.getCacheDir(), FACEBOOK_BITMAP_CACHE_SUBDIR);
        return new BitmapCache<String>(moreCacheDir, FACEBOOK_BITMAP_CACHE_SIZE, FACEBOOK_BITMAP_CACHE_MAX_AGE);
    }
}
