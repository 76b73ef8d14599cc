/*
 * Provides the bitmap step for textures stored as raw resources, decoding each one with the
 * context and bitmap options held by the TextureLoader base.
 */
package com.ixnetor.wordfeud.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Responsible for loading resource textures.
 */
public class ResourceTextureLoader extends TextureLoader<ResourceTexture> {

	ResourceTextureLoader(Context context, BitmapFactory.Options bitmapOptions) {
		super(context, bitmapOptions);
	}

	@Override
	protected Bitmap loadBitmap(ResourceTexture texture) {
		int resourceId = texture.getResourceId();
		final InputStream inputStream = mContext.getResources().openRawResource(
				resourceId);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(inputStream, null,
					mBitmapOptions);
		} finally {
			// Closing in finally releases the stream even when decoding throws; a failed close is
			// ignored so it cannot replace the decoded bitmap or the decoding exception.
			try {
				inputStream.close();
			} catch (IOException e) {
				// Ignore.
			}
		}
		return bitmap;
	}
	
}
