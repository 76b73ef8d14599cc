package com.syrodex.util.image;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache class for images
 *  
 */
public class FileCache {

    private File cacheDir;
    
    /**
     * Constructor. Initializes the cacheDir.If external storage is accessible, then 
     * use that to store images , else defaults to cache dir of the host app
     * @param context  Context of the host app
     */
    public FileCache(Context context) {
        // Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),
                                "RFMImagesCache");
        else
            cacheDir = context.getCacheDir();

        // The directory is created when first needed; the result of mkdirs is ignored.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * External storage, when mounted, takes precedence, and cacheLocation is used only when it is
     * not mounted.
     */
    public FileCache(String cacheLocation) {
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),
                                "RFMImagesCache");
        else
            cacheDir = new File(cacheLocation);

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

    }

    /**
     * Clears the cache
     */
    public void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles returns null when the directory is missing or cannot be read.
        if (files == null)
            return;
        for (File f : files) {
            // Deletes only direct children; a subdirectory that still holds files stays.
            f.delete();
        }
    }

    /**
     *  Generates a hash code from the input url string and use it as a file name
     * @param url input string to be hashed 
     * @return File object representing the cached file
     */
    public File getFile(String url) {
        // The file name is the decimal hashCode of the URL and may be negative, e.g. "-1234". URLs
        // with equal hashes share one file.
        String filename = String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;

    }

}
