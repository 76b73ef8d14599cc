/*
 * Produces a single-color bitmap filled with the dark header color, created through
 * Texture.createBitmapPow2 from its 1 by 1 size using the preferred config from the supplied
 * options.
 */
package com.ixnetor.wordfeud.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Generates the tray texture, a bitmap filled with the dark header color.
 */
public class TrayTexture extends GeneratedTexture {

	public static final int PADDING = 4;

	public TrayTexture() {
		super(0, 0, 1, 1);
	}

	@Override
	public Bitmap generate(Context context, BitmapFactory.Options bitmapOptions) {
		int color1 = context.getResources().getColor(R.color.dark_header_bg);

		Bitmap bitmap = Texture.createBitmapPow2(width, height, bitmapOptions.inPreferredConfig);
		bitmap.eraseColor(color1);
		return bitmap;
	}

}
