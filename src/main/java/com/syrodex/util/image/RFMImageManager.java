package com.syrodex.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.syrodex.util.ImageResponseHandler;
import com.syrodex.util.RFMLog;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utility for loading images. 
 *      
 */
public class RFMImageManager {
    /** Synchronized: the caller's thread reads it while the download worker stores into it. */
    Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new RFMImageCacheMap<String, Bitmap>(10));
    /**
     * Holds the latest URL each handler asked for. Weak keys drop the entry once a handler is
     * collected, which makes its queued requests stale.
     */
    private Map<ImageResponseHandler, String> pendingUrls = Collections.synchronizedMap(new WeakHashMap<ImageResponseHandler, String>());
    FileCache fileCache;
    ExecutorService executor;
    final int reserved = 0;
    /**
     * volatile is needed for the double-checked locking in getImageLoaderInstance.
     */
    private static volatile RFMImageManager instance = null;

    /**
     * Private constructor. Use the static methods getImageLoaderInstance() for 
     * obtaining the ImageManager object
     * @param context context of the host app
     */
    private RFMImageManager(Context context) {
        fileCache = new FileCache(context);
        // One worker thread, so requests run one at a time in the order submitted.
        executor = Executors.newFixedThreadPool(1);
    }
    private RFMImageManager(String cachePath) {
        fileCache = new FileCache(cachePath);
        executor = Executors.newFixedThreadPool(1);
    }
    
    /**
     * Helper method for queuing a image request object into the thread pool
     * @param url url of the image to be downloaded
     * @param imageResponseHandler object for responding back
     * @param loadFromCache parameter for specifying whether the download should be done
     * from the cache or from the network
     */
    private void queueRequest(String url, ImageResponseHandler imageResponseHandler,boolean loadFromCache) {
        ImageRequest req = new ImageRequest(this,url, imageResponseHandler,loadFromCache);

        // clearCache sets executor to null, so a new pool is created here when needed.
        if (executor == null)
            executor = Executors.newFixedThreadPool(1);
        executor.submit(new ImageDownloadRunnable(this,req));
    }
    
    /**
     * Static factory method
     * @param context context of the host app
     * @return the singleton object of RFMImageManager
     */
    public static RFMImageManager getImageLoaderInstance(Context context) {
        // Whichever overload runs first picks the cache location. Later calls return that same
        // instance whatever their argument.
        if (instance == null) {
            synchronized (RFMImageManager.class) {
                if (instance == null) {
                    instance = new RFMImageManager(context);
                } 
            } 
        } 
        return instance ;
    }
    
    public static RFMImageManager getImageLoaderInstance(String cacheLocation) {
        if (instance == null) {
            synchronized (RFMImageManager.class) {
                if (instance == null) {
                    instance = new RFMImageManager(cacheLocation);
                } 
            } 
        } 
        return instance ;
    }

    /**
     * A request is stale once its handler has asked for another URL or its entry is gone. Only
     * each handler's newest request is delivered.
     */
    boolean isStale(ImageRequest request) {
        String url = pendingUrls.get(request.handler);

        return ((url == null) || !url.equals(request.url));
    }
    
    /**
     * Gracefully shutdown the thread pool, clear the memory and file caches
     * and release the singleton instance.
     */
    public void clearCache() {
        // shutdown lets queued tasks finish, and they still run against this manager.
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
            executor = null;
        }
        memoryCache.clear();
        fileCache.clear();
        // The next getImageLoaderInstance call builds a new manager and caches.
        if (instance != null) {
            instance = null;
        }
    }
    
   	public static void clear(){
		if(instance != null){
			instance.clearCache();
		}
	}
    
    public void getImage(String url, ImageResponseHandler imageResponseHandler,boolean loadFromCache) {
        // Recorded before the cache lookup, so any earlier queued request for this handler becomes
        // stale.
        pendingUrls.put(imageResponseHandler, url);
        Bitmap bitmap = null;
        if (loadFromCache) {
            bitmap = memoryCache.get(url);
            if (bitmap != null) {
                if (RFMLog.canLogVerbose()) {
                    Log.v("RFMImageManager", " display Image from cache");
                } 
                if (imageResponseHandler != null) {
                    imageResponseHandler.sendResponse(url, bitmap);
                }
            }
        }
        // A memory miss and loadFromCache false both go to the worker.
        if (bitmap == null) {
            if (RFMLog.canLogVerbose()) {
                Log.v("RFMImageManager", "queue Image Request");
            }
            queueRequest(url, imageResponseHandler,loadFromCache);
          
        } 

    }
}
