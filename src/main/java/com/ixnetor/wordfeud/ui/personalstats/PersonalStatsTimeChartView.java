/*
 * Wraps the rating time chart in an AChartEngine view, sizes and colors it for the stats screens,
 * and wires up its touch handling. A click looks up the point under the touch and repaints, which
 * makes the chart draw a value label there. When the flip icon is shown, lifting a finger over its
 * corner shows a toast suggesting landscape, unless that toast is already visible.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.RatingHistory;

import org.achartengine.GraphicalView;
import org.achartengine.chart.TimeChart;

/**
 * The lint warning is suppressed because the view has only a private constructor that takes a
 * chart, and instances are built through create.
 */
@SuppressLint("ViewConstructor")
public class PersonalStatsTimeChartView extends GraphicalView {
    private Toast mRotateToLandscapeToast;

    private PersonalStatsTimeChartView(Context context,
            TimeChart timeChart) {
        super(context, timeChart);
        mRotateToLandscapeToast = Toast.makeText(context,
                context.getResources().getText(R.string.rotate_to_landscape_to_see_chart_in_fullscreen),
                Toast.LENGTH_SHORT);
    }

    public static PersonalStatsTimeChartView create(Context context,
            RatingHistory ratingHistory,
            boolean displayFlipToLandscapeIcon,
            boolean enablePanAndZoom,
            OnLongClickListener longClickListener) {

        TimeChart timeChart = PersonalStatsTimeChart.ratingHistoryTimeChart (
                context, ratingHistory, displayFlipToLandscapeIcon, enablePanAndZoom);
        final PersonalStatsTimeChartView view = new PersonalStatsTimeChartView(context, timeChart);

        float density = context.getResources().getDisplayMetrics().density;
        // The minimum height is 250 dp, for example 500 pixels at density 2.
        view.setMinimumHeight ((int) (250.0f * density));
        int color = context.getResources().getColor(R.color.stats_background_color);
        view.setBackgroundColor(color);

        if (displayFlipToLandscapeIcon) {
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP &&
                            !view.isRotateToLandscapeToastVisiable() &&
                            view.pointerIsInsideFlipToLandscapeIcon(event)) {
                        view.showRotateToLandscapeToast();
                    }
                    // Returning false leaves the event unconsumed, so the click and long-click
                    // handling still receive it.
                    return false;
                }
            });
        }

        view.setOnLongClickListener(longClickListener);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                view.getCurrentSeriesAndPoint();
                view.repaint();
            }
        });
        return view;
    }

    private void showRotateToLandscapeToast() {
        mRotateToLandscapeToast.show();
    }

    /**
     * The toast counts as visible while its view is attached to a window, which keeps repeated
     * taps from showing it again.
     */
    private boolean isRotateToLandscapeToastVisiable() {
        return mRotateToLandscapeToast.getView().getWindowToken() != null;
    }

    protected boolean pointerIsInsideFlipToLandscapeIcon(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        int iconWidth = 80;
        int iconHeight = 80;

        // The hit area is a square of 80 + 8 + 20 = 108 raw pixels in the bottom-right corner and
        // is not scaled by density; in a 720-pixel-wide view, x must be at least 612 and below
        // 720.
        return x >= getWidth() - iconWidth - 8 - 20 && x < getWidth() &&
                y >= getHeight() - iconHeight - 8 - 20 && y < getHeight();
    }

}
