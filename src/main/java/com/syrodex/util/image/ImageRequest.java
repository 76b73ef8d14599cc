package com.syrodex.util.image;

import com.syrodex.util.ImageResponseHandler;

/**
 * Holder class for image parameters
 *  
 */
class ImageRequest {
    /** Any object which implements the ImageResponseHandler interface. */
    public ImageResponseHandler handler;
    /** url of the image to be sent.  */
    public String url;
    /** boolean flag to use the cache or not  */
    public boolean useCache;
    /** Reference to the RFMImageManager object  */
    final RFMImageManager manager;

    /**
     * Constructor for ImageRequest object.
     * 
     * @param manager
     *            the owning RFMImageManager object
     * @param url
     *            url of the image to be downloaded
     * @param handler
     *            any object which implements the ImageResponseHandler interface.
     * @param useCache
     *            boolean flag to use the cache or not
     * 
     */
    public ImageRequest(RFMImageManager manager,String url, ImageResponseHandler handler , boolean useCache) {
        this.manager = manager;
        this.url = url;
        // The handler is also the key in the manager's pendingUrls, so a newer request with the
        // same handler makes this one stale.
        this.handler = handler;
        // False skips reading the disk and memory caches and storing to memory; the downloaded
        // file is still written.
        this.useCache = useCache;
    }
}
