/*
 * Draws a player's rating history as an AChartEngine time chart. The static factory fills a single
 * series from the history, builds a renderer with density-scaled sizes and colors, and pads both
 * axis ranges around the data. At draw time the chart adds a top and right border, an optional
 * flip-to-landscape icon, and a value label over the point found by the latest screen-coordinate
 * lookup. That lookup result is kept in mSelection, so the label appears only after a lookup has
 * run before the next draw.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.RatingHistory;
import com.ixnetor.wordfeud.util.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.chart.PointStyle;
import org.achartengine.chart.TimeChart;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class PersonalStatsTimeChart extends TimeChart {

    private static final long serialVersionUID = 1L;

    private boolean mDisplayFlipToLandscapeIcon;
    private float mDeviceDensity;
    private Context mContext;
    /**
     * Last result of the screen-coordinate lookup; it is null before any lookup or after a tap
     * that hit no point, and then no annotation is drawn.
     */
    private SeriesSelection mSelection;

    private PersonalStatsTimeChart(Context context,
            XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
            float deviceDensity, boolean displayFlipToLandscapeIcon) {
        super(dataset, renderer);
        mContext = context;
        mDeviceDensity = deviceDensity;
        mDisplayFlipToLandscapeIcon = displayFlipToLandscapeIcon;
    }

    /**
     * Builds the dataset first, then the renderer, and only then the axes, because both axis
     * setups write their ranges into that renderer.
     */
    public static PersonalStatsTimeChart ratingHistoryTimeChart(Context context,
            RatingHistory ratingHistory, boolean displayFlipToLandscapeIcon,
            boolean enablePanAndZoom) {
        XYMultipleSeriesDataset dataset = createDataset(ratingHistory);
        XYMultipleSeriesRenderer renderer = createRenderer (context, enablePanAndZoom);
        setupTimeAxis(renderer, ratingHistory);
        setupRatingAxis (renderer, ratingHistory);
        float deviceDensity = context.getResources().getDisplayMetrics().density;

        return new PersonalStatsTimeChart(context, dataset, renderer, deviceDensity, displayFlipToLandscapeIcon);
    }

    private static XYMultipleSeriesDataset createDataset(RatingHistory ratingHistory) {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Uses one unnamed series with each entry's timestamp as x and its rating as y, added in
        // the order the history returns them.
        XYSeries series = new XYSeries(null);
        for (RatingHistory.RatingHistoryEntry entry : ratingHistory.getEntries()) {
            series.add(entry.timestamp, entry.rating);
        }
        dataset.addSeries(series);
        return dataset;
    }

    private static XYMultipleSeriesRenderer createRenderer(Context context,
            boolean enablePanAndZoom) {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();

        seriesRenderer.setPointStyle(PointStyle.CIRCLE);
        seriesRenderer.setFillPoints(true);
        renderer.addSeriesRenderer(seriesRenderer);

        renderer.setShowLegend(false);

        // The second argument covers the y axis, so panning and zooming act only on time and never
        // change the rating range set by setupRatingAxis.
        renderer.setPanEnabled(enablePanAndZoom, false);
        renderer.setZoomEnabled(enablePanAndZoom, false);
        renderer.setInScroll(true);

        float density = context.getResources().getDisplayMetrics().density;

        // AChartEngine reads margins in the order top, left, bottom, right, the same indices that
        // draw uses. The values are given in dp and converted to pixels: at density 2 they become
        // 40, 90, 80 and 20 pixels.
        renderer.setMargins(new int[] {
                (int) (20.0f * density),
                (int) (45.0f * density),
                (int) (40.0f * density),
                (int) (10.0f * density)});
        renderer.setLabelsTextSize(14.0f * density);
        renderer.setPointSize(2.0f * density);
        seriesRenderer.setLineWidth(1.0f * density);

        setupColors(renderer, seriesRenderer, context);

        return renderer;
    }

    private static void setupTimeAxis(XYMultipleSeriesRenderer renderer,
            RatingHistory ratingHistory) {

        // extends the axis range by 5 % of the covered period on both sides
        long earliestTimestamp = ratingHistory.getEarliestTimestamp();
        long latestTimestamp = ratingHistory.getLatestTimestamp();
        long period = latestTimestamp - earliestTimestamp;
        // A 100-day span gives a 5-day margin. With one entry, or equal timestamps, the period is
        // 0, so a one-day margin keeps the axis range open.
        long margin = 5 * period / 100;
        if (period == 0) {
            margin = android.text.format.DateUtils.DAY_IN_MILLIS;
        }
        renderer.setXAxisMin(earliestTimestamp - margin);
        renderer.setXAxisMax(latestTimestamp + margin);

        renderer.setXLabelsAngle(-45);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
    }

    private static void setupRatingAxis(XYMultipleSeriesRenderer renderer,
            RatingHistory ratingHistory) {
        // extends the axis range by 20 % of the rating range on both sides
        long ratingRange = ratingHistory.getHighestRating() - ratingHistory.getLowestRating();
        // Integer division truncates the margin. Ratings from 1000 to 1500 give a 100-point margin
        // and an axis from 900 to 1600, while a range of 7 gives 140 / 100 = 1.
        long margin = 20 * ratingRange / 100;
        renderer.setYAxisMin(ratingHistory.getLowestRating() - margin);
        renderer.setYAxisMax(ratingHistory.getHighestRating() + margin);

        renderer.setYLabelsPadding(10.0f);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
    }

    private static void setupColors(XYMultipleSeriesRenderer renderer,
            XYSeriesRenderer seriesRenderer, Context context) {
        Resources resources = context.getResources();
        seriesRenderer.setColor (resources.getColor(R.color.stats_line_color));
        renderer.setLabelsColor(resources.getColor(R.color.stats_axes_color));
        renderer.setXLabelsColor(resources.getColor(R.color.stats_axes_color));
        renderer.setYLabelsColor(0, resources.getColor(R.color.stats_axes_color));
        renderer.setAxesColor(resources.getColor(R.color.stats_axes_color));
        renderer.setMarginsColor(resources.getColor(R.color.stats_background_color));
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height,
            Paint paint) {
        // The library draws the series, axes and labels first; everything below is painted on top
        // of that result.
        super.draw(canvas, x, y, width, height, paint);

        final int[] margins = mRenderer.getMargins();

        // The plot rectangle is rebuilt from the margins, with the legend's height also taken off
        // the bottom, and the border lines and the annotation are placed inside this frame.
        final int left = x + margins[1];
        final int top = y + margins[0];
        final int right = x + width - margins[3];
        final int legendSize = getLegendSize(mRenderer, height / 5, mRenderer
                .getAxisTitleTextSize());
        final int bottom = y + height - margins[2] - legendSize;

        paint.setColor(mRenderer.getAxesColor());

        canvas.drawLine(left, top, right, top, paint);
        canvas.drawLine(right, top, right, bottom, paint);

        maybeDrawFlipToLandscapeIcon(canvas, width, height);

        if (mSelection != null) {
            final double minX = mRenderer.getXAxisMin();
            final double minY = mRenderer.getYAxisMin();

            // Maps data values to pixels linearly. For example, a 300-pixel plot over a 1,000,000
            // ms axis gives 0.0003 pixels per ms, so a point 500,000 ms past the minimum lands 150
            // pixels right of left. The y position is measured up from bottom because screen y
            // grows downward.
            double xPixelsPerUnit = (right - left) / (mRenderer.getXAxisMax() - minX);
            double yPixelsPerUnit = (bottom - top) / (mRenderer.getYAxisMax() - minY);

            int annotationX = left + (int) ((mSelection.getXValue() - minX) * xPixelsPerUnit);
            int annotationY = bottom - (int) ((mSelection.getValue() - minY) * yPixelsPerUnit);

            String text = String.valueOf((int) mSelection.getValue());
            Rect bounds = new Rect();
            paint.setTextSize (12 * mDeviceDensity);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.getTextBounds(text, 0, text.length(), bounds);
            // The text box is centered horizontally on the point and moved up by one text height,
            // and the baseline is raised by the same amount, so the label sits above the point
            // instead of covering it.
            bounds.offset(annotationX - bounds.width()/2, annotationY - bounds.height());
            annotationY -= bounds.height();

            paint.setColor(0xAAFFFFFF);
            // Negative insets grow the box by 4 pixels on every side, and the semi-transparent
            // white fill keeps the text readable over lines and grid.
            bounds.inset(-4, -4);
            canvas.drawRect(bounds, paint);

            paint.setColor(mRenderer.getLabelsColor());
            canvas.drawText(text, annotationX, annotationY, paint);
        }
    }

    @Override
    protected void drawXLabels(List<Double> xLabels,
            Double[] xTextLabelLocations, Canvas canvas, Paint paint, int left,
            int top, int bottom, double xPixelsPerUnit, double minX,
            double maxX) {

        int length = xLabels.size();
        if (length > 0) {
            boolean showLabels = mRenderer.isShowLabels();
            boolean showGridY = mRenderer.isShowGridY();

            for (int i = 0; i < length; i++) {
                // Labels are timestamps in milliseconds; rounding turns each one into the long
                // value used for both the tick position and the Date.
                long label = Math.round(xLabels.get(i));

                float xLabel = (float) (left + xPixelsPerUnit * (label - minX));
                if (showLabels) {
                    paint.setColor(mRenderer.getXLabelsColor());
                    // Draws a short tick down from the plot bottom at each label position, one
                    // third of the label text size long.
                    canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3f,
                            paint);
                    String dateAsString;
                    // Finnish gets the numeric date format; every other language gets the date
                    // without the year.
                    if (Locale.getDefault().getLanguage()
                            .equalsIgnoreCase("fi")) {
                        dateAsString = DateUtils.FormatDateNumeric(
                                mContext, new Date(label));
                    } else {
                        dateAsString = DateUtils.FormatDateWithoutYear(
                                mContext, new Date(label));
                    }
                    // The label's baseline is placed four thirds of the text size plus the
                    // configured padding below the plot bottom, and the text is drawn at the
                    // x-label angle set in setupTimeAxis.
                    drawText(canvas, dateAsString, xLabel,
                            bottom
                                    + mRenderer.getLabelsTextSize() * 4 / 3
                                    + mRenderer.getXLabelsPadding(), paint,
                            mRenderer.getXLabelsAngle());
                }
                if (showGridY) {
                    paint.setColor(mRenderer.getGridColor());
                    canvas.drawLine(xLabel, bottom, xLabel, top, paint);
                }
            }
        }
        // Text labels set on the renderer are drawn after the date labels, even when there were no
        // numeric labels.
        drawXTextLabels(xTextLabelLocations, canvas, paint, true, left, top,
                bottom, xPixelsPerUnit, minX, maxX);
    }

    private void maybeDrawFlipToLandscapeIcon(Canvas canvas, int width,
            int height) {
        if (mDisplayFlipToLandscapeIcon) {
            // The bitmap is decoded from resources on every draw and placed at the bottom-right
            // corner computed from width and height, at its own pixel size.
            Bitmap flipIcon = BitmapFactory.decodeResource(mContext
                            .getResources(),
                            R.drawable.ic_flip_to_landscape);
            int flipIconX = width - flipIcon.getWidth();
            int flipIconY = height - flipIcon.getHeight();
            canvas.drawBitmap(flipIcon, flipIconX, flipIconY, new Paint());
        }
    }

    @Override
    public SeriesSelection getSeriesAndPointForScreenCoordinate(Point screenPoint) {
        // Stores the lookup result before returning it so the next draw can annotate the chosen
        // point; a miss stores null and clears the annotation.
        mSelection = super.getSeriesAndPointForScreenCoordinate(screenPoint);
        return mSelection;
    }
}
