/*
 * Builds tile images by copying a shared tile background bitmap and drawing a large letter and a
 * smaller points label on it. The background is decoded once into a static field and reused.
 * getTileBitmap gives each caller a mutable copy, placed into a power-of-two bitmap when asked,
 * and clearTileCache recycles the shared bitmap so the next call decodes it again. Both cache
 * methods lock on the class.
 */
package com.ixnetor.wordfeud.lib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Responsible for generating tiles.
 */
public class TileTexture extends GeneratedTexture {

	private String mLargeLetter;
	private String mSmallLetter;

	// Used to speed up generating tiles.
	private static Bitmap sCachedTile;

	public TileTexture(String letterCode, String points) {
		super(0, 0, 60, 60);
		mLargeLetter = letterCode;
		mSmallLetter = points;
	}

	@Override
	public Bitmap generate(Context context, BitmapFactory.Options bitmapOptions) {
		return generate(context, mLargeLetter, mSmallLetter, width, height,
				true);
	}

	public static Bitmap generate(Context context, String largeLetter,
			String smallLetter, int width, int height, boolean makePow2) {
		Bitmap bitmap = getTileBitmap(context, width, height, makePow2);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

		// Draw the small letter first.
		paint.setColor(Color.BLACK);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(19.0f);
		if (largeLetter.length() > 1) {
			// With width and height of 60, the label is drawn at x 49.8, y 21 for multi-character
			// letters and at x 45.6 otherwise, placing it further right when the letter is wider.
			canvas.drawText(smallLetter, width * 0.83f, height * 0.35f, paint);
		} else {
			canvas.drawText(smallLetter, width * 0.76f, height * 0.35f, paint);
		}

		// Draw large letter
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(48.0f);
		if (largeLetter.length() > 1) {
			// Multi-character letters are narrowed to 78% width; the paint still keeps the
			// centered alignment and black color set above.
			paint.setTextScaleX(0.78f);
		}
		canvas.drawText(largeLetter, width * 0.42f, height * 0.8f, paint);
		return bitmap;
	}

	public static synchronized void clearTileCache() {
		if (sCachedTile != null) {
			sCachedTile.recycle();
			sCachedTile = null;
		}
	}

	private static synchronized Bitmap getTileBitmap(Context context, int width,
			int height, boolean makePow2) {
		if (sCachedTile == null) {
			Resources res = context.getResources();
			sCachedTile = BitmapFactory.decodeResource(res, R.drawable.tile_60);
		}
		// Create a bitmap with the required size.
		Bitmap bitmap;
		if (width == sCachedTile.getWidth() && height == sCachedTile.getHeight()) {
			// The copy is made mutable because Canvas can only draw into mutable bitmaps, and it
			// keeps the shared background from being drawn on.
			bitmap = sCachedTile.copy(sCachedTile.getConfig(), true);
		} else {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(sCachedTile, width,
					height, true);
			bitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
		}
		if (makePow2) {
			// Copy the bitmap to a power-of-two sized buffer.
			Bitmap pow2Bitmap = Texture.createBitmapPow2(width,
					height, sCachedTile.getConfig());
			Canvas canvas = new Canvas(pow2Bitmap);
			Paint paint = new Paint();
			// Draws at the top-left corner, so the tile fills the first width by height pixels of
			// the larger bitmap.
			canvas.drawBitmap(bitmap, 0, 0, paint);
			return pow2Bitmap;
		}
		return bitmap;
	}
}
