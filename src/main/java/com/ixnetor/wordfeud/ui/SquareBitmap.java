/*
 * Draws board-square bitmaps of any pixel size: a rounded rectangle with a vertical color gradient
 * on a solid background, optionally labelled with centered bold text. The center square adds a
 * bullseye drawable stretched over the whole square. The type-based factory looks up the gradient
 * colors, background color and label in resources for each square type.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.ixnetor.wordfeud.R;

public class SquareBitmap {

	public enum SquareType {
		SQUARE_NORMAL, SQUARE_CENTER, SQUARE_DOUBLE_LETTER, SQUARE_TRIPLE_LETTER,
		SQUARE_DOUBLE_WORD, SQUARE_TRIPLE_WORD
	}

	/**
	 * Reference size in pixels that the margin, corner radius and text size below are tuned for.
	 */
	public final static int SQUARE_SIZE = 60;
	private final static float MARGIN = 2.0f;
	private final static float CORNER_RADIUS = 6.0f;

	public static Bitmap createSquare(int canvasSize, int start, int end, int bkgColor) {
		return createSquare(canvasSize, start, end, bkgColor, null);
	}

	public static Bitmap createSquare(int canvasSize, int start, int end, int bkgColor, String text) {
		Bitmap bmp = Bitmap.createBitmap(canvasSize, canvasSize, Bitmap.Config.ARGB_8888);

		Canvas c = new Canvas(bmp);

		// Scales every fixed dimension to the requested size. For example, a canvasSize of 120
		// gives a ratio of 2, so the margin is 4, the corner radius is 12 and the text size is 58.
		float scaleRatio = canvasSize / (float)SQUARE_SIZE;
		float margin = MARGIN * scaleRatio;
		float cornerRadius = CORNER_RADIUS * scaleRatio;

		// The background color fills the whole bitmap first, so it shows in the margin around the
		// rounded rectangle and behind its corners.
		bmp.eraseColor(bkgColor);

		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		// The gradient runs top to bottom from the top margin to canvasSize minus twice the
		// margin. CLAMP keeps the end color for the last strip of the rectangle below that point.
		LinearGradient grad = new LinearGradient(0, margin, 0, canvasSize - 2*margin, start, end, Shader.TileMode.CLAMP);

		paint.setShader(grad);

		RectF rect = new RectF(margin, margin, canvasSize-margin, canvasSize-margin);
		c.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

		if(text != null) {
			// Removes the gradient shader so the label is drawn in a solid near-white color rather
			// than with the gradient.
			paint.setShader(null);
			paint.setARGB(0xff, 0xf0, 0xf0, 0xf0);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(29*scaleRatio);
			paint.setTypeface(Typeface.DEFAULT_BOLD);

			// With center alignment, x is the horizontal middle of the square. The y value is the
			// text baseline at 68% of the height; for a 60-pixel square, x is 30 and y rounds 40.8
			// to 41.
			int x = Math.round(canvasSize * 0.5f);
			int y = Math.round(canvasSize * 0.68f);

			c.drawText(text, x, y, paint);
		}

		return bmp;
	}

	public static Bitmap createCenterSquare(int canvasSize, Context ctx) {
		Resources resources = ctx.getApplicationContext().getResources();
		Bitmap square = createSquare(canvasSize,
				resources.getColor(R.color.square_center_start),
				resources.getColor(R.color.square_center_end),
				resources.getColor(R.color.square_background));

		Canvas canvas = new Canvas(square);
		Bitmap bullseye = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.bullseye);
		Rect r = new Rect(0, 0, canvasSize, canvasSize);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

		// The null source rectangle draws the whole bullseye, stretched to fill the entire canvas
		// over the gradient square.
		canvas.drawBitmap(bullseye, null, r, paint);

		return square;
	}

	public static Bitmap createSquare(SquareType type, int canvasSize, Context ctx) {
		Resources resources = ctx.getApplicationContext().getResources();
		Bitmap square = null;
		int bkgColor = resources.getColor(R.color.square_background);
		// Each of the six types has a case. Every type except the center square reuses the shared
		// background color, and four of them add a localized label.
		switch(type) {
			case SQUARE_NORMAL:
				square = createSquare(canvasSize,
						resources.getColor(R.color.square_normal_start),
						resources.getColor(R.color.square_normal_end), bkgColor);
				break;
			case SQUARE_CENTER:
				square = createCenterSquare(canvasSize, ctx);
				break;
			case SQUARE_DOUBLE_LETTER:
				square = createSquare(canvasSize,
						resources.getColor(R.color.square_dl_start),
						resources.getColor(R.color.square_dl_end), bkgColor,
						ctx.getString(R.string.dl));
				break;
			case SQUARE_TRIPLE_LETTER:
				square = createSquare(canvasSize,
						resources.getColor(R.color.square_tl_start),
						resources.getColor(R.color.square_tl_end), bkgColor,
						ctx.getString(R.string.tl));
				break;
			case SQUARE_DOUBLE_WORD:
				square = createSquare(canvasSize,
						resources.getColor(R.color.square_dw_start),
						resources.getColor(R.color.square_dw_end), bkgColor,
						ctx.getString(R.string.dw));
				break;
			case SQUARE_TRIPLE_WORD:
				square = createSquare(canvasSize,
						resources.getColor(R.color.square_tw_start),
						resources.getColor(R.color.square_tw_end), bkgColor,
						ctx.getString(R.string.tw));
				break;
		}

		return square;
	}


}
