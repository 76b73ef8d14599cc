/*
 * Disk cache of image bytes keyed by a long, with one "<key>.tmp" file per key under mPath. Each
 * file starts with three big-endian longs (magic number, creation time in ms, max age), followed
 * by the raw image bytes, which get decodes and rounds at the corners. Files with a bad header are
 * deleted whenever they are read, get deletes expired entries, and expireIfOlderThan compares a
 * remembered creation time against the caller's threshold. Every fifth successful directory check
 * in doPut triggers clean, which deletes the least recently modified files. Public methods are
 * synchronized on the instance, so file access through them is serialized.
 */
package com.ixnetor.wordfeud.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BitmapCache {

	private static final String TAG = "BitmapCache";
	private static final long MAGIC_NUMBER = -3819615433963601920L;
	/**
	 * 604,800,000 ms. isExpired caps every entry's max age at this value, whatever maxAge was
	 * passed to put.
	 */
	private static final long MAX_CACHE_TIMEOUT = 7*24*60*60*1000; // 7 days

	private File mPath;
	private int mCacheSize;
	/**
	 * Creation times per key, filled by doPut and expireIfOlderThan, so expireIfOlderThan can skip
	 * reopening files it has already read.
	 */
	private Map<Long, Long> mCreatedCache;
	private long mMaxAge;

	private int mDoPutCallCount;

	public BitmapCache(File path, int approxCacheSizeBytes, long maxAge) {
		mPath = path;
		mCacheSize = approxCacheSizeBytes;
		mMaxAge = maxAge;
		mCreatedCache = new HashMap<Long, Long>();
	}

	public synchronized Bitmap get(long key) {
		Bitmap result = null;
		File file = getFile(key);
		if (file.exists()) {
			FileInputStream in;
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Log.e(TAG, "Couldn't find " + key);
				return result;
			}

			// The header check consumes the first 8 bytes, so the next reads pick up created and
			// maxAge, and decodeStream then starts exactly at the image bytes.
			if (checkMagicNumber(in)) {
				long created = 0;
				long maxAge = 0;
				try {
					created = readLongFromStream(in);
					maxAge = readLongFromStream(in);
				} catch (IOException e) {
					Log.e(TAG, "Unable to read timestamp(s) from " + key);
				}
				// If the timestamps couldn't be read, created stays 0, the age becomes huge, and
				// the file is deleted as expired.
				if (isExpired(created, maxAge)) {
					try {
						in.close();
					} catch (IOException e) {
					}
					file.delete();
					if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("File %s expired, deleting.", file.getAbsoluteFile()));
				} else {
					if (WordFeudConfig.DEBUG) Log.d(TAG, "Cache hit for key=" + key);
					result = BitmapFactory.decodeStream(in);
					try {
						in.close();
					} catch (IOException e) {
					}
					if (result != null) {
						// Corners are rounded on every hit; the bytes stored on disk stay
						// unchanged.
						result = Utils.getRoundedCornerBitmap(result);
					}
				}
			} else {
				try {
					in.close();
				} catch (IOException e) {}
				file.delete();
				Log.w(TAG, String.format("Invalid header in file %s, deleting", file.getAbsoluteFile()));
			}
		} else {
			if (WordFeudConfig.DEBUG) Log.d(TAG, "Cache miss for key=" + key);
		}
		return result;
	}

	public synchronized void expireIfOlderThan(long key, long minCreated) {
		// Only when no time is memorized is the file opened, and then only the magic number and
		// creation time are read.
		if (!mCreatedCache.containsKey(key)) {
			// We haven't memorized the time this item is created yet
			File file = getFile(key);
			if (!file.exists()) {
				return;
			}
			FileInputStream in;
			try {
				in = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				Log.e(TAG, "Couldn't find " + key);
				return;
			}

			if (checkMagicNumber(in)) {
				long created = 0;
				try {
					created = readLongFromStream(in);
					in.close();
					mCreatedCache.put(key, created);
				} catch (IOException e) {
					Log.e(TAG, "Unable to read timestamp(s) from " + key);
					try {
						in.close();
					} catch (IOException e2) {
					}
					return;
				}
			} else {
				try {
					in.close();
				} catch (IOException e) {
				}
				file.delete();
				Log.w(TAG, String.format("Invalid header in file %s, deleting", file.getAbsoluteFile()));
				return;
			}
		}
		// By this point the key is in the map, either from before or just added.
		long created = mCreatedCache.get(key);
		if (created < minCreated) {
			// remove deletes only the file, so the memorized time stays in mCreatedCache.
			remove(key);
			if (WordFeudConfig.DEBUG) Log.d(TAG, "Key " + key + " expired, deleting.");
		}
	}

	private boolean checkMagicNumber(FileInputStream in) {
		boolean magicNumberOK = false;
		try {
			// A file shorter than 8 bytes makes readLong throw EOFException, so the check fails
			// and callers delete the file.
			long magic = readLongFromStream(in);
			if (magic == MAGIC_NUMBER) {
				magicNumberOK = true;
			}
		} catch (IOException e) {
		}
		return magicNumberOK;
	}

	public synchronized void put(long key, byte[] bytes) {
		doPut(key, bytes, mMaxAge);
	}

	public synchronized void put(long key, byte[] bytes, long maxAge) {
		doPut(key, bytes, maxAge);
	}

	private void doPut(long key, byte[] bytes, long maxAge) {
		boolean dirOK = createCacheDir();
		if (dirOK) {
			File file = getFile(key);
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream out = null;
			try {
				file.createNewFile();
				out = new FileOutputStream(file);
				long created = System.currentTimeMillis();
				writeLongToStream(out, MAGIC_NUMBER);
				writeLongToStream(out, created);
				writeLongToStream(out, maxAge);
				out.write(bytes);
				out.close();
				// The time is memorized only after the header and bytes were all written without
				// an exception.
				mCreatedCache.put(key, created);
			} catch (FileNotFoundException e) {
				Log.e(TAG, "File not found", e);
			} catch (IOException e) {
				Log.e(TAG, "IOException", e);
				if (out != null) {
					try {
						out.close();
					} catch (IOException e2) {
					}
				}
				// A partly written file is deleted so that no truncated entry stays on disk.
				file.delete();
			}

			// Only do cache cleanup every now and then
			if (mDoPutCallCount++ % 5 == 0) {
				clean();
			}
		}
	}

	public synchronized void remove(long key) {
		File file = getFile(key);
		file.delete();
	}

	private File getFile(long key) {
		File file = new File(mPath, key + ".tmp");
		return file;
	}

	private boolean createCacheDir() {
		boolean result;
		try {
			// mkdirs reports failure through its return value, which is ignored; only a
			// SecurityException gives false, and any other failure shows up later as an
			// IOException in doPut.
			mPath.mkdirs();
			result = true;
		} catch (SecurityException e) {
			Log.e(TAG, "Unable to create cache dir", e);
			result = false;
		}
		return result;
	}

	private boolean isExpired(long created, long maxAge) {
		long now = System.currentTimeMillis();
		long age = now - created;
		long effectiveMaxAge = Math.min(maxAge, MAX_CACHE_TIMEOUT);
		// A negative age (clock set back) also counts as expired. Example: a file written 10 days
		// ago with a 30-day maxAge is capped at 7 days, so it is expired.
		return (age < 0) || (age > effectiveMaxAge);
	}

	private static long getFilesSize(File[] files) {
		long sum = 0;
		for (File file : files) {
			sum += file.length();
		}
		return sum;
	}

	private static Collection<File> sortFilesByLastModifiedTime(
			File[] files) {
		// TreeMap keeps the timestamps ascending, so the oldest files come first; files with the
		// same timestamp keep their listing order.
		Map<Long,List<File>> fileMap = new TreeMap<Long,List<File>>();
		for (File file : files) {
			long modified = file.lastModified();
			List<File> sameTime = fileMap.get(modified);
			if (sameTime == null) {
				sameTime = new ArrayList<File>();
				fileMap.put(modified, sameTime);
			}
			sameTime.add(file);
		}
		List<File> sorted = new ArrayList<File>();
		for (List<File> sameTime : fileMap.values()) {
			sorted.addAll(sameTime);
		}
		return sorted;
	}

	private static void writeLongToStream(OutputStream stream, long value) throws IOException {
		// DataOutputStream writes the 8 bytes straight through without buffering, so wrapping the
		// stream on each call leaves nothing unflushed.
		DataOutputStream objectOutput = new DataOutputStream(stream);
		objectOutput.writeLong(value);
	}

	private static long readLongFromStream(InputStream in) throws IOException {
		// DataInputStream does not read ahead past the 8 bytes, so a fresh wrapper on each call
		// keeps the underlying stream positioned right after the long.
		DataInputStream objectInput = new DataInputStream(in);
		return objectInput.readLong();
	}

	/*
	 * Makes sure that cache size shrinks to 75% of cache size limit.
	 */
	private void clean() {
		// All files in the directory are counted and can be deleted, not only the ".tmp" entries.
		File[] files = mPath.listFiles();
		long totalSize = getFilesSize(files);
		if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("Cache size=%d", totalSize));
		if (totalSize > mCacheSize) {
			if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("Cleaning cache...", totalSize));
			// Example: a limit of 1,000,000 gives a target of 750,000. Because the check follows
			// the delete, the oldest file is always deleted first, and deletion stops once the
			// total drops below 750,000.
			long targetSize = (long) (0.75f * mCacheSize);
			Collection<File> sortedFiles = sortFilesByLastModifiedTime(files);
			for (File file : sortedFiles) {
				totalSize -= file.length();
				if (WordFeudConfig.DEBUG) Log.d(TAG, "Deleting file: " + file.getAbsolutePath());
				file.delete();
				if (totalSize < targetSize) {
					break;
				}
			}
			if (WordFeudConfig.DEBUG) Log.d(TAG, String.format("Cleaned cache (new size=%d)", totalSize));
		}
	}

}
