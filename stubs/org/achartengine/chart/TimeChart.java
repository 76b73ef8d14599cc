// Part of a small replacement for the achartengine charting library (no registry serves it): a
// line chart whose x values are times in milliseconds. draw() fills the margins, draws each series
// as a line with its point markers inside the plot area, the y labels, the x labels (dates) and the
// two axes, all as the renderer says. Subclasses may redraw the x labels (drawXLabels) and draw on
// top. The points drawn last can be picked by screen position, and the x range can be panned and
// zoomed (see GraphicalView).
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class TimeChart {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    private static final long[] TIME_STEPS = {MINUTE, 5 * MINUTE, 15 * MINUTE, 30 * MINUTE, HOUR, 3 * HOUR,
            6 * HOUR, 12 * HOUR, DAY, 2 * DAY, 7 * DAY, 14 * DAY, 30 * DAY, 61 * DAY, 91 * DAY, 182 * DAY, 365 * DAY};
    private static final int LABEL_COUNT = 5;
    private static final int MAX_LABELS = 100;
    /** A point can be picked within this many point sizes of where it is drawn. */
    private static final float PICK_DISTANCE_IN_POINT_SIZES = 10;

    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;

    /** Screen positions (x0, y0, x1, y1, ...) of each series' points at the last draw. */
    private final List<float[]> mScreenPoints = new ArrayList<>();
    /** The plot area at the last draw. */
    private final Rect mPlot = new Rect();

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        resolveAxisBounds();
        int[] margins = mRenderer.getMargins();
        int left = x + margins[1];
        int top = y + margins[0];
        int right = x + width - margins[3];
        int bottom = y + height - margins[2] - getLegendSize(mRenderer, height / 5, mRenderer.getAxisTitleTextSize());
        mPlot.set(left, top, right, bottom);

        double minX = mRenderer.getXAxisMin();
        double maxX = mRenderer.getXAxisMax();
        double minY = mRenderer.getYAxisMin();
        double maxY = mRenderer.getYAxisMax();
        double xPixelsPerUnit = (right - left) / (maxX - minX);
        double yPixelsPerUnit = (bottom - top) / (maxY - minY);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(mRenderer.getMarginsColor());
        canvas.drawRect(x, y, x + width, top, paint);
        canvas.drawRect(x, bottom, x + width, y + height, paint);
        canvas.drawRect(x, top, left, bottom, paint);
        canvas.drawRect(right, top, x + width, bottom, paint);

        drawSeries(canvas, paint, xPixelsPerUnit, yPixelsPerUnit, minX, minY);

        paint.setTextSize(mRenderer.getLabelsTextSize());
        paint.setTextAlign(mRenderer.getYLabelsAlign());
        drawYLabels(canvas, paint, left, right, bottom, yPixelsPerUnit, minY, maxY);
        paint.setTextAlign(mRenderer.getXLabelsAlign());
        drawXLabels(getXLabels(minX, maxX), new Double[0], canvas, paint, left, top, bottom, xPixelsPerUnit,
                minX, maxX);

        paint.setColor(mRenderer.getAxesColor());
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The stand-in draws no legend, so it takes no room. */
    protected int getLegendSize(XYMultipleSeriesRenderer renderer, int defaultHeight, float extraHeight) {
        return 0;
    }

    /** Tick marks and date labels below the plot, one per label value. */
    protected void drawXLabels(List<Double> xLabels, Double[] xTextLabelLocations, Canvas canvas, Paint paint,
            int left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
        for (Double label : xLabels) {
            float xLabel = (float) (left + xPixelsPerUnit * (label - minX));
            paint.setColor(mRenderer.getXLabelsColor());
            canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3f, paint);
            drawText(canvas, format.format(new Date(Math.round(label))), xLabel,
                    bottom + mRenderer.getLabelsTextSize() * 4 / 3 + mRenderer.getXLabelsPadding(), paint,
                    mRenderer.getXLabelsAngle());
        }
        drawXTextLabels(xTextLabelLocations, canvas, paint, true, left, top, bottom, xPixelsPerUnit, minX, maxX);
    }

    /**
     * Tick marks at the given x values. The stand-in keeps no texts for them, so the app's charts
     * pass none.
     */
    protected void drawXTextLabels(Double[] xTextLabelLocations, Canvas canvas, Paint paint, boolean showLabels,
            int left, int top, int bottom, double xPixelsPerUnit, double minX, double maxX) {
        if (!showLabels) {
            return;
        }
        paint.setColor(mRenderer.getXLabelsColor());
        for (Double location : xTextLabelLocations) {
            if (location >= minX && location <= maxX) {
                float xLabel = (float) (left + xPixelsPerUnit * (location - minX));
                canvas.drawLine(xLabel, bottom, xLabel, bottom + mRenderer.getLabelsTextSize() / 3f, paint);
            }
        }
    }

    /** Draws text at (x, y), turned by angle degrees around that point. */
    protected void drawText(Canvas canvas, String text, float x, float y, Paint paint, float angle) {
        if (angle != 0) {
            canvas.save();
            canvas.rotate(angle, x, y);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        } else {
            canvas.drawText(text, x, y, paint);
        }
    }

    /** The point drawn nearest to the screen point, if it is near enough; otherwise null. */
    public SeriesSelection getSeriesAndPointForScreenCoordinate(Point screenPoint) {
        float maxDistance = PICK_DISTANCE_IN_POINT_SIZES * mRenderer.getPointSize();
        double best = maxDistance * maxDistance;
        SeriesSelection selection = null;
        for (int s = 0; s < mScreenPoints.size(); s++) {
            float[] points = mScreenPoints.get(s);
            for (int i = 0; i < points.length / 2; i++) {
                double dx = points[2 * i] - screenPoint.getX();
                double dy = points[2 * i + 1] - screenPoint.getY();
                double distance = dx * dx + dy * dy;
                if (distance <= best) {
                    XYSeries series = mDataset.getSeriesAt(s);
                    best = distance;
                    selection = new SeriesSelection(s, i, series.getX(i), series.getY(i));
                }
            }
        }
        return selection;
    }

    /** Moves the x range by a drag of dx pixels, when x panning is on. Returns whether it moved. */
    public boolean panX(float dx) {
        if (!mRenderer.isPanXEnabled() || mPlot.width() <= 0 || dx == 0) {
            return false;
        }
        double minX = mRenderer.getXAxisMin();
        double maxX = mRenderer.getXAxisMax();
        double shift = dx * (maxX - minX) / mPlot.width();
        mRenderer.setXAxisMin(minX - shift);
        mRenderer.setXAxisMax(maxX - shift);
        return true;
    }

    /**
     * Shrinks the x range by factor around the screen x focusX, when x zooming is on. Returns
     * whether it changed.
     */
    public boolean zoomX(float factor, float focusX) {
        if (!mRenderer.isZoomXEnabled() || mPlot.width() <= 0 || factor <= 0 || factor == 1) {
            return false;
        }
        double minX = mRenderer.getXAxisMin();
        double maxX = mRenderer.getXAxisMax();
        double focus = minX + (focusX - mPlot.left) * (maxX - minX) / mPlot.width();
        mRenderer.setXAxisMin(focus - (focus - minX) / factor);
        mRenderer.setXAxisMax(focus + (maxX - focus) / factor);
        return true;
    }

    private void drawSeries(Canvas canvas, Paint paint, double xPixelsPerUnit, double yPixelsPerUnit,
            double minX, double minY) {
        mScreenPoints.clear();
        float pointSize = mRenderer.getPointSize();
        canvas.save();
        canvas.clipRect(mPlot);
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = mRenderer.getSeriesRendererCount() > 0
                    ? mRenderer.getSeriesRendererAt(Math.min(s, mRenderer.getSeriesRendererCount() - 1))
                    : new XYSeriesRenderer();
            int count = series.getItemCount();
            float[] points = new float[2 * count];
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                points[2 * i] = (float) (mPlot.left + (series.getX(i) - minX) * xPixelsPerUnit);
                points[2 * i + 1] = (float) (mPlot.bottom - (series.getY(i) - minY) * yPixelsPerUnit);
                if (i == 0) {
                    path.moveTo(points[0], points[1]);
                } else {
                    path.lineTo(points[2 * i], points[2 * i + 1]);
                }
            }
            mScreenPoints.add(points);

            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(path, paint);
            if (seriesRenderer.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                for (int i = 0; i < count; i++) {
                    canvas.drawCircle(points[2 * i], points[2 * i + 1], pointSize, paint);
                }
            }
        }
        canvas.restore();
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawYLabels(Canvas canvas, Paint paint, int left, int right, int bottom, double yPixelsPerUnit,
            double minY, double maxY) {
        double step = niceStep((maxY - minY) / LABEL_COUNT);
        NumberFormat format = NumberFormat.getInstance();
        format.setGroupingUsed(false);
        format.setMaximumFractionDigits(step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step)));
        float padding = mRenderer.getYLabelsPadding();
        float textSize = mRenderer.getLabelsTextSize();
        paint.setColor(mRenderer.getYLabelsColor());
        int drawn = 0;
        for (double value = Math.ceil(minY / step) * step; value <= maxY + step / 1000 && drawn < MAX_LABELS;
                value += step, drawn++) {
            float yLabel = (float) (bottom - (value - minY) * yPixelsPerUnit);
            canvas.drawLine(left - padding / 2, yLabel, left, yLabel, paint);
            canvas.drawText(format.format(value), left - padding, yLabel + textSize / 3, paint);
        }
    }

    /** Label times at a round step (minutes to years), aligned to the local day where whole days. */
    private static List<Double> getXLabels(double minX, double maxX) {
        double target = (maxX - minX) / LABEL_COUNT;
        double step = Math.ceil(target / (365 * DAY)) * 365 * DAY;
        for (long timeStep : TIME_STEPS) {
            if (timeStep >= target) {
                step = timeStep;
                break;
            }
        }
        long offset = TimeZone.getDefault().getOffset((long) minX);
        List<Double> labels = new ArrayList<>();
        for (double value = Math.ceil((minX + offset) / step) * step - offset;
                value <= maxX && labels.size() < MAX_LABELS; value += step) {
            labels.add(value);
        }
        return labels;
    }

    /** 1, 2 or 5 times a power of ten, at least raw. */
    private static double niceStep(double raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    /** Fills unset axis bounds from the data, and widens a range of zero width. */
    private void resolveAxisBounds() {
        double minX = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxY = Double.NEGATIVE_INFINITY;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = maxX = System.currentTimeMillis();
            minY = 0;
            maxY = 1;
        }
        if (Double.isNaN(mRenderer.getXAxisMin())) {
            mRenderer.setXAxisMin(minX);
        }
        if (Double.isNaN(mRenderer.getXAxisMax())) {
            mRenderer.setXAxisMax(maxX);
        }
        if (Double.isNaN(mRenderer.getYAxisMin())) {
            mRenderer.setYAxisMin(minY);
        }
        if (Double.isNaN(mRenderer.getYAxisMax())) {
            mRenderer.setYAxisMax(maxY);
        }
        if (!(mRenderer.getXAxisMax() > mRenderer.getXAxisMin())) {
            double center = mRenderer.getXAxisMin();
            mRenderer.setXAxisMin(center - DAY);
            mRenderer.setXAxisMax(center + DAY);
        }
        if (!(mRenderer.getYAxisMax() > mRenderer.getYAxisMin())) {
            double center = mRenderer.getYAxisMin();
            mRenderer.setYAxisMin(center - 1);
            mRenderer.setYAxisMax(center + 1);
        }
    }
}
