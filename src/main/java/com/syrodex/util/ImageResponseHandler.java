package com.syrodex.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Missing from the tree: what the image loader (util/image, FetchImageTask) calls on the one that
 * asked for an image.
 */
public interface ImageResponseHandler {
    void sendResponse(String url, Bitmap bitmap);

    Context getContext();
}
