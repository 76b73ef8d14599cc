package com.syrodex.util.image;

import android.graphics.Bitmap;

/**
 * UI Runnable used by ImageDownloadRunnable for responding back
 * the download status. 
 */
class ImageResponseRunnable implements Runnable {

    ImageRequest request;
    Bitmap bitmap;
    final RFMImageManager manager;
    /**
     * Constructor
     * @param manager RFMImageManager object
     * @param responseImage the downloaded bitmap, may be null
     * @param callerRequest ImageRequest object
     */
    public ImageResponseRunnable(RFMImageManager manager,Bitmap responseImage, ImageRequest callerRequest) {
        this.manager = manager;
        this.request = callerRequest;
        this.bitmap = responseImage;
    }

    /**
     * Calls the sendResponse() method of request.handler
     * if it is not stale
     */
    @Override
    public void run() {
        // Checked again on the UI thread, because the handler may ask for another URL between
        // posting and running.
        if(manager.isStale(request)) {
            return;
        }
        // The bitmap is null when the download or decode failed.
        if (request != null)
            request.handler.sendResponse(request.url, bitmap);
    }
}
