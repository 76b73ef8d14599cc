// Part of a small replacement for the achartengine charting library: the data point picked at a
// screen position.
package org.achartengine.model;

public final class SeriesSelection {

    private final int mSeriesIndex;
    private final int mPointIndex;
    private final double mXValue;
    private final double mValue;

    public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
        mSeriesIndex = seriesIndex;
        mPointIndex = pointIndex;
        mXValue = xValue;
        mValue = value;
    }

    public double getXValue() {
        return mXValue;
    }

    public double getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "SeriesSelection{series " + mSeriesIndex + ", point " + mPointIndex + ", " + mXValue + ", " + mValue + "}";
    }
}
