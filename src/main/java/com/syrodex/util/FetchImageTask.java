/*
 * Downloads one image on a background thread and hands the decoded Bitmap, with its URL, to an
 * ImageResponseHandler on the main thread. doInBackground copies the raw parameters into a String
 * array and passes it to downloadBitmap, which fetches and decodes the first URL. onPostExecute
 * then calls deliverResult. close() can clear the handler and URL at any time, and both close and
 * deliverResult take the same lock, so a closed task drops its result instead of delivering it.
 */
package com.syrodex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

/**
 * Task for fetching image asynchronously
 * 
 *
 */
public class FetchImageTask extends AsyncTask {

    /**
     * Guards responseHandler, url and busy, which close() may reset while a result is being
     * delivered.
     */
    private final Object lock = new Object();
    private Boolean busy = false;
    private ImageResponseHandler responseHandler;
    private String url;

    public FetchImageTask(ImageResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    /**
     * Download Bitmap from the input url string
     * @param dataString url string
     * @return the decoded bitmap, or null if the download failed
     */
    protected Bitmap downloadBitmap(String... dataString) {
        Bitmap responseImage = null;
        try {
            // Only the first URL is used; a null or empty argument skips the download and returns
            // null.
            if (dataString != null && dataString.length > 0) {
                this.url = dataString[0];
                busy = true;
                URL newUrl = new URL(this.url);
                URLConnection connection = newUrl.openConnection();
                // Gives up after 30 seconds if the connection cannot be made.
                connection.setConnectTimeout(30000);
                InputStream bis = new BufferedInputStream(connection.getInputStream());

                try {
                    // decodeStream returns null when the bytes are not a decodable image, and that
                    // null is passed on to the handler.
                    responseImage = BitmapFactory.decodeStream(bis);
                } finally {
                    bis.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (RFMLog.canLogErr()) {
                Log.e("FetchImageTask", "An error occurred while downloading image " + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (RFMLog.canLogErr()) {
                Log.e("FetchImageTask", "An error occurred while downloading image " + url);
            }
        }
        return responseImage;

    }

    protected void deliverResult(Bitmap result) {
        synchronized (lock) {
            // A null handler means close() already ran, so the result is dropped.
            if (responseHandler != null) {
                busy = false;
                responseHandler.sendResponse(url, result);
            }
        }
    }

    /**
     * Cleanup method.Use this when you need to reset this task to its initial state
     */
    public void close() {
        synchronized (lock) {
            this.busy = false;
            this.responseHandler = null;
            this.url = null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Copying into String[] throws ArrayStoreException if any parameter is not a String.
        String[] urls = params == null ? null : Arrays.copyOf(params, params.length, String[].class);
        return downloadBitmap(urls);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result may be null after a failed download.
        deliverResult((Bitmap) result);
    }

}
