/*
 * Draws a square tile image with a small points string near the top right and a large letter lower
 * left. getTileBitmap keeps one scaled copy of the tile background in a static field and hands
 * each caller a mutable copy to draw on. The cache is rebuilt only when the requested size
 * changes. Text positions are fractions of the size, and text sizes scale from a 60 px reference
 * tile.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixnetor.wordfeud.R;

public class TileBitmap {

    /**
     * TileView uses Pending to apply a grey multiply filter; the other types draw without a
     * filter.
     */
    public enum TileType {
        Normal,
        LastMove,
        Pending
    }

    public static final int MODIFIER_ALPHA = 215;

    public static final int COLOR_PENDING = 0xFFD2D2D2;
    public static final int COLOR_PART_OF_MOVE = 0xFFFCF5A2;

    private static Bitmap sTileBitmap;

    public static Bitmap createTile(String largeLetter,
                                    String smallLetter,
                                    int size,
                                    Context context) {

        Bitmap bmp = getTileBitmap(size, context);
        Canvas tileCanvas = new Canvas(bmp);

        // Sizes are tuned for a 60 px tile, e.g. size 120 gives factor 2, so points text is 38 px
        // and the letter 96 px.
        float scaleFactor = size / 60f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(0xff000000);
        paint.setTextAlign(Paint.Align.CENTER);

        // Draw points
        paint.setTextSize(19f * scaleFactor);
        paint.setTypeface(Typeface.SANS_SERIF);
        // Text is centre-aligned, so x is the text's centre: a multi-character letter pushes the
        // points to 83% of the width, multi-digit points are narrowed and sit at 78%, and single
        // digits at 76%.
        if (largeLetter.length() > 1) {
            tileCanvas.drawText(smallLetter, Math.round(size * .83f), Math.round(size * .35f), paint);
        } else if (smallLetter.length() > 1) {
            paint.setTextScaleX(0.9f);
            tileCanvas.drawText(smallLetter, Math.round(size * .78f), Math.round(size * .35f), paint);
            // Reset so the narrowing does not carry over to the letter.
            paint.setTextScaleX(1f);
        } else {
            tileCanvas.drawText(smallLetter, Math.round(size * .76f), Math.round(size * .35f), paint);
        }

        // Draw letter
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(48f * scaleFactor);
        if (largeLetter.length() > 1) {
            paint.setTextScaleX(0.78f);
        }
        // Baseline at 80% of the height and centre at 40% of the width, e.g. (40, 80) for a 100 px
        // tile.
        tileCanvas.drawText(largeLetter, Math.round(size * .4f), Math.round(size * .8f), paint);

        return bmp;
    }

    private static Bitmap getTileBitmap(int size, Context context) {
        // Only the width is compared because the cached bitmap is always created square.
        if (sTileBitmap == null || sTileBitmap.getWidth() != size) {
            if (sTileBitmap != null) {
                sTileBitmap.recycle();
                sTileBitmap = null;
            }
            final Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tile_256);
            sTileBitmap = Bitmap.createScaledBitmap(bmp, size, size, true);
            // createScaledBitmap can return the source itself when no scaling is needed, so the
            // source is recycled only when it is a different bitmap.
            if (bmp != sTileBitmap) {
                bmp.recycle();
            }
        }
        // Returns a mutable copy so callers can draw text without changing the cached background.
        return sTileBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

}
