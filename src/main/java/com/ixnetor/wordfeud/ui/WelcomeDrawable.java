package com.ixnetor.wordfeud.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Background of the log-in and sign-up screens: a plain vertical gradient over the whole bounds.
 * It needs no context, so the colours are fixed here.
 */
public class WelcomeDrawable extends Drawable {

	private static final int TOP_COLOR = 0xff2c4a6b;
	private static final int BOTTOM_COLOR = 0xff13243a;

	private final Paint mPaint = new Paint(Paint.DITHER_FLAG);

	/**
	 * The gradient spans the bounds, so it is rebuilt whenever they change.
	 */
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		mPaint.setShader(new LinearGradient(0, bounds.top, 0, bounds.bottom,
				TOP_COLOR, BOTTOM_COLOR, Shader.TileMode.CLAMP));
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRect(getBounds(), mPaint);
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		mPaint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return (mPaint.getAlpha() == 0xff && mPaint.getColorFilter() == null)
				? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}
}
