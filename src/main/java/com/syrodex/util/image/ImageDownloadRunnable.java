/*
 * Worker that the image manager submits to its single-thread executor, one per ImageRequest. It
 * first asks manager.isStale whether the request's handler has since asked for a different URL,
 * and stops if so. Otherwise it reads the bitmap from the file cache or downloads it to that file,
 * then decodes it downsampled. When useCache is set it stores the result in the manager's memory
 * cache. It delivers through an ImageResponseRunnable on the UI thread when the handler's context
 * is an Activity, and otherwise calls sendResponse directly on the worker thread.
 */
package com.syrodex.util.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.syrodex.util.RFMLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * Runnable class for downloading an image
 *
 */
class ImageDownloadRunnable implements Runnable {

    /**
     * Provides the file cache, the memory cache and the staleness check.
     */
    final RFMImageManager manager;
    ImageRequest request;
    
    /**
     * Helper method for downloading and loading an image
     * @return the downloaded bitmap
     */
    private Bitmap loadBitmap() {
        // The cache file name comes from the URL's hashCode, so a download writes this same file
        // even when useCache is false.
        File f = manager.fileCache.getFile(request.url);

        Bitmap b = null; 
        // The disk copy is used only when caching is requested; a file that fails to decode falls
        // through to a fresh download.
        if(request.useCache) {
            if (f != null && f.exists()) {
                b = decodeFile(f);
            }
            if (b != null) {
                return b;
            }
        }
        InputStream is = null;
        OutputStream os = null;
        try {
            URL imageUrl = new URL(request.url);
            // Casting to HttpURLConnection throws for non-HTTP URLs, and the catch below handles
            // that as a failed download.
            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            is = connection.getInputStream();
            // The body is saved to disk first and then decoded from the file, so network and
            // cached images go through the same downsampling.
            os = new FileOutputStream(f);

            IOUtils.copy(is, os);

            // Closing before decoding makes sure all bytes are written to the file.
            os.close();
            b = decodeFile(f);
        } catch (Exception e) {
            e.printStackTrace();
            b = null;
            // A partly written file is deleted only if the output stream was opened, so an earlier
            // failure leaves any existing file in place.
            if (os != null) {
                IOUtils.closeQuietly(os);
                f.delete();
            }
            if (RFMLog.canLogErr()) {
                Log.e("RFMImageManager",
                      "Could not download the image, please check if device is offline or if host is unavailable");
            }

        } finally {
            if (is != null) {
                try {
                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return b;
    }

    /**
     * Helper method for decoding a bitmap from input file 
     * @param f file representing the image file on the disk  
     * @return the downloaded bitmap
     */
    private Bitmap decodeFile(File f) {
        Bitmap b = null;
        try {

            if (RFMLog.canLogVerbose()) {
                Log.v("RFMImageManager", "Into decodeFile ");
            }

            // The first pass reads only the image's size, without allocating pixels.
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream boundsIn = new FileInputStream(f);
            try {
                BitmapFactory.decodeStream(boundsIn, null, o);
            } finally {
                IOUtils.closeQuietly(boundsIn);
            }

            final int REQUIRED_SIZE = 70;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            // Halves the size while both halved sides stay at least 70. Example: 600x400 gives
            // 300x200 at scale 2, then 150x100 at scale 4; 75x50 would be too small, so the scale
            // is 4. If the size could not be read, outWidth is negative and the scale stays 1.
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            InputStream decodeIn = new FileInputStream(f);
            try {
                b = BitmapFactory.decodeStream(decodeIn, null, o2);
            } finally {
                IOUtils.closeQuietly(decodeIn);
            }
        } catch (FileNotFoundException e) {
            if (RFMLog.canLogErr()) {
                Log.i("RFMImageManager", "Problem while decoding downloaded image, file not found ");
            }
            if (RFMLog.canLogVerbose()) {
                e.printStackTrace();
            }
        }

        return b;
    }

    /**
     * Constructor
     * @param manager RFMImageManager object
     * @param request ImageRequest object representing the image to be downloaded
     */
    ImageDownloadRunnable(RFMImageManager manager, ImageRequest request) {
        this.manager = manager;
        this.request = request;

    }

    @Override
    public void run() {

        boolean handled = false;

        // A request whose handler has since asked for another URL is dropped without any callback.
        if (manager.isStale(request)) {

            return;
        }
        Bitmap bmp = loadBitmap();

        if (bmp != null) {
            if(request.useCache) {
                // The bitmap stays cached even if the request became stale during the download;
                // the second check only keeps an outdated image from being delivered.
                manager.memoryCache.put(request.url, bmp);
                if (manager.isStale(request)) {

                    return;
                }
            }
        } else {
            if (RFMLog.canLogVerbose()) {
                Log.v("RFMImageManager", "Downloaded bitmap is null");
            }
        }
        if (RFMLog.canLogVerbose()) {
            Log.v("RFMImageManager", "Creating a UIHandler to respond back");
        }
        ImageResponseRunnable r = new ImageResponseRunnable(manager, bmp, request);

        try {
            // The handler's context is cast to Activity; if it is not one, the exception is
            // swallowed and handled stays false, so the fallback below runs.
            if (request.handler != null) {
                ((Activity) request.handler.getContext()).runOnUiThread(r);
                handled = true;
            } else
                handled = false;
        } catch (Exception ex) {

        }

        try {
            // The fallback runs on the executor thread and is reached both without an Activity and
            // after a failed UI post; a null bitmap is still delivered.
            if (handled == false) if (request.handler != null) request.handler.sendResponse(request.url,
                                                                                            bmp);
        } catch (Exception ex) {
            if (RFMLog.canLogErr()) {
                Log.e("RFMImageManager",
                      "Errors while displaying downloaded image " + ex.getLocalizedMessage());
            }
            if (RFMLog.canLogVerbose()) {
                ex.printStackTrace();
            }
        }

    }

}
