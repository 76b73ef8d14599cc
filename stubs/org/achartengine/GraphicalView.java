// Part of a small replacement for the achartengine charting library: the View that shows a chart.
// It draws the chart over its whole area, remembers where it was last touched (for
// getCurrentSeriesAndPoint), and pans (drag) and zooms (pinch) the x range where the renderer
// allows it. Clicks and long clicks still reach the view's listeners.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import org.achartengine.chart.TimeChart;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {

    private final TimeChart mChart;
    private final Paint mPaint = new Paint();
    private final ScaleGestureDetector mScaleDetector;
    private float mTouchX = Float.NaN;
    private float mTouchY = Float.NaN;
    private float mLastDragX;

    public GraphicalView(Context context, TimeChart chart) {
        super(context);
        mChart = chart;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (mChart.zoomX(detector.getScaleFactor(), detector.getFocusX())) {
                    invalidate();
                }
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mChart.draw(canvas, 0, 0, getWidth(), getHeight(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDragX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger may be another one; the next move starts a new drag.
                mLastDragX = Float.NaN;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress() && !Float.isNaN(mLastDragX)
                        && mChart.panX(event.getX() - mLastDragX)) {
                    invalidate();
                }
                mLastDragX = event.getX();
                break;
            default:
                break;
        }
        boolean handled = super.onTouchEvent(event);
        return handled || mChart.getRenderer().isPanXEnabled() || mChart.getRenderer().isZoomXEnabled();
    }

    /** The point nearest to where the view was last touched, or null when none is near. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        return mChart.getSeriesAndPointForScreenCoordinate(new Point(mTouchX, mTouchY));
    }

    public void repaint() {
        postInvalidate();
    }
}
