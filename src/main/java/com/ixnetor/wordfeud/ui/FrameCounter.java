/*
 * A small view that redraws itself continuously and shows roughly how many frames per second it
 * achieves. Each onDraw call counts one frame and then calls postInvalidate to request the next
 * draw. Once more than updateInterval milliseconds have passed, it turns the frame count into a
 * rate and resets the window. Its size is fixed by the font size and does not depend on the
 * layout's measure specs.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A very simple view for testing view frame rates. Draws a string on a background
 * approximately saying how many frames per seconds are draw within the last
 * update interval cycle.
 * 
 */
public class FrameCounter extends View {

    /**
     * Length in milliseconds of each counting window.
     */
    private long updateInterval = 1000L;
    /**
     * Starts at 0, so the first draw sees the whole uptime as elapsed and starts the first window.
     */
    private long lastTick;
    private int frameCount;
    /**
     * The last computed rate, which is shown until the next window closes.
     */
    private int fpsInt;
    private Paint paint;
    private float fontSize;

    public FrameCounter(Context context) {
        super(context);
        commonInit();
    }

    public FrameCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public FrameCounter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInit();
    }

    private void commonInit() {
        // Converts 12 dp to pixels for the current screen density.
        fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f,
                getResources().getDisplayMetrics());
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    @Override
    public boolean isOpaque() {
        // The view can report itself as opaque because onDraw fills the whole canvas with black.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long tick = SystemClock.uptimeMillis();
        long elapsed = tick - lastTick;
        if (elapsed > updateInterval) {
            // For example, 45 frames over 1500 ms gives 30.0 fps. Adding 0.5 before truncating
            // rounds the value, so 29.6 shows as 30, and the result is capped at 60.
            float fps = frameCount * 1000f/elapsed;
            fpsInt = Math.min((int) (0.5f + fps), 60);
            lastTick = tick;
            frameCount = 0;
        }
        canvas.drawColor(Color.BLACK);
        // The paint is created once, with the font size in effect at the first draw. A later
        // setFontSize changes the baseline and the measured size but not the text size.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
            paint.setTextSize(fontSize);
            paint.setStyle(Paint.Style.FILL);
        }
        // Placing the baseline at 0.9 of the font size keeps the digits inside the top of the
        // view.
        canvas.drawText(""+fpsInt, 0f, fontSize * 0.9f, paint);
        frameCount++;
        // Requesting another draw here keeps the view redrawing continuously, and this redraw rate
        // is what the counter measures.
        postInvalidate();
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return (int) fontSize;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return (int) (fontSize * 1.1f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 24 px font, for example, the view measures 26 px wide and 24 px high.
        setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
    }

}
