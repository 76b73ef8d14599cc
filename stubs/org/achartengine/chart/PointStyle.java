// Part of a small replacement for the achartengine charting library (no registry serves it): how
// a series marks its points.
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
