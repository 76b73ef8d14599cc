package com.ixnetor.wordfeud.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Static helpers for avatar bitmaps; not instantiable. Each returns a new bitmap and leaves its
 * argument untouched. A null bitmap gives null.
 */
public final class BitmapUtils {
	private BitmapUtils() { }

	/**
	 * Corner radius as a share of the shorter side, the same 6/60 that board squares use. For
	 * example, an 80 px avatar gets 8 px corners.
	 */
	private static final float CORNER_RADIUS_RATIO = 0.1f;

	/**
	 * Copies the bitmap with its corners rounded and cut out (transparent).
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		Rect rect = new Rect(0, 0, width, height);
		float cornerRadius = Math.min(width, height) * CORNER_RADIUS_RATIO;

		// The rounded rect is drawn first as a mask, then the bitmap only where the mask is.
		canvas.drawRoundRect(new RectF(rect), cornerRadius, cornerRadius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Scales the bitmap to a size x size square, then rounds its corners. Avatars are square, so
	 * no aspect ratio is kept.
	 */
	public static Bitmap getScaledRoundedCornerBitmap(Bitmap bitmap, int size) {
		if (bitmap == null) {
			return null;
		}
		Bitmap scaled = bitmap;
		if (bitmap.getWidth() != size || bitmap.getHeight() != size) {
			scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
		}
		return getRoundedCornerBitmap(scaled);
	}
}
