package com.ixnetor.wordfeud.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.OverScroller
import android.support.v4.view.GestureDetectorCompat
import android.support.v4.view.ScaleGestureDetectorCompat
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

/**
 * A layout that supports zooming and panning of its single child view.
 */
class ZoomPanLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0),
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener,
    ScaleGestureDetector.OnScaleGestureListener {

  // Turn on to have the child start zoomed in the maximum amount
  @Suppress("MemberVisibilityCanBePrivate")
  var startZoomedIn = true

  // Set to keep the child fully zoomed out
  @Suppress("MemberVisibilityCanBePrivate")
  var forceZoomedOut = false

  // Turn off to prevent zoom
  @Suppress("MemberVisibilityCanBePrivate")
  var allowZoom = true

  // Turn off to prevent double tap
  @Suppress("MemberVisibilityCanBePrivate")
  var allowDoubleTap = true

  // Change default maximum zoom scale. 1 would be maximum zoom = fill the shorter side
  @Suppress("MemberVisibilityCanBePrivate")
  var maxScalePercentage: Float = 1.875f

  // Change default minimum zoom scale. 1 would be minimum zoom = fill the shorter side
  @Suppress("MemberVisibilityCanBePrivate")
  var minScalePercentage: Float = 1.0f

  /**
   * Setting this back to false makes the next onLayout reapply the starting zoom.
   */
  var initialZoomAndPanSet = false

  private val gestureDetector = GestureDetectorCompat(context, this)
  private val scaleGestureDetector = ScaleGestureDetector(context, this)
  private val scroller = OverScroller(context)

  private val tempPoint = PointF()
  private val tempScale: Ref.ObjectRef<Float> = Ref.ObjectRef<Float>().apply { element = 0.0f }

  // The zoom level = 0 when fully zoomed out, 1 when fully zoomed in
  @Suppress("MemberVisibilityCanBePrivate")
  val zoom: Float
    get() {
      // With no child, or with minScale equal to maxScale (for example when allowZoom is off),
      // this avoids dividing by zero.
      if (childCount == 0 || maxScale == minScale)
        return 1.0f

      return (getChildAt(0).scaleX - minScale) / (maxScale - minScale)
    }

  // maxScale and minScale are computed in onLayout()
  private var maxScale: Float
  private var minScale: Float

  init {
    gestureDetector.setOnDoubleTapListener(this)

    // Quick scale (double tap and drag) is disabled
    ScaleGestureDetectorCompat.setQuickScaleEnabled(scaleGestureDetector, false)

    maxScale = 1.0f
    minScale = 1.0f
  }

  // Place target view inside limits
  private fun constrainTransform(view: View, point: PointF, scale: Ref.ObjectRef<Float>) {
    // forceZoomedOut ignores the requested scale. Otherwise the scale is clamped to [minScale,
    // maxScale].
    scale.element = if (forceZoomedOut) minScale else max(min(scale.element, maxScale), minScale)

    val zoomed_w = view.width * scale.element
    val zoomed_h = view.height * scale.element

    // With width 1000 and zoomed_w 800, x is 100. With zoomed_w 1500, x stays within [-500, 0].
    if (zoomed_w < (width)) {
      // Center view if it's too small to fill the view
      point.x = (width - zoomed_w) / 2
    } else {
      // Don't allow empty space on either side
      point.x =
          min(max(point.x, (width - zoomed_w)), 0.toFloat())
    }

    if (zoomed_h < (height)) {
      // Center view if it's too small to fill the view
      point.y =
          (height - zoomed_h) / 2
    } else {
      // Don't allow empty space on top or bottom
      point.y =
          min(max(point.y, (height - zoomed_h)), 0.toFloat())
    }

    // Round to integer coordinates
    point.x = Math.rint(point.x.toDouble()).toFloat()
    point.y = Math.rint(point.y.toDouble()).toFloat()
  }

  // Apply the constrained position and scale to the view
  private fun applyConstrainedTransform(view: View) {
    // The indexed set stores (view.x, view.y) in the shared temporaries.
    tempPoint[view.x] = view.y
    tempScale.element = view.scaleX
    constrainTransform(view, tempPoint, tempScale)

    view.x = tempPoint.x
    view.y = tempPoint.y
    view.scaleX = tempScale.element
    view.scaleY = tempScale.element
  }

  private fun animateZoomTo(
      view: View,
      newScale: Float,
      focusX: Float,
      focusY: Float,
      duration: Long
  ) {
    // Focus offsets from the child's centre in unscaled child units. For example, x 0, child width
    // 500, scaleX 2 and focusX 700 give 100. At newScale 4 that makes 400, and dx = 700 - 400 -
    // 1000 = -700.
    val focusHorizontalOffset = (focusX - view.x - view.width * view.scaleX / 2.0f) / view.scaleX
    val focusVerticalOffset = (focusY - view.y - view.height * view.scaleY / 2.0f) / view.scaleY
    val newFocusHorizontalOffset = focusHorizontalOffset * newScale
    val newFocusVerticalOffset = focusVerticalOffset * newScale
    val dx = focusX - newFocusHorizontalOffset - view.width * newScale / 2.0f
    val dy = focusY - newFocusVerticalOffset - view.height * newScale / 2.0f

    val point = PointF(dx, dy)
    val scale = Ref.ObjectRef<Float>()
    scale.element = newScale

    constrainTransform(view, point, scale)
    // point holds x/y positions but is applied as translation. The two match only while the
    // child's left and top are 0.
    view.animate().scaleX(scale.element).scaleY(scale.element).translationX(point.x)
        .translationY(point.y).setDuration(duration).start()
  }

  private var focalFractionX = 0.0f
  private var focalFractionY = 0.0f

  override fun onScale(detector: ScaleGestureDetector): Boolean {
    if (childCount == 0) {
      return false
    }

    val view = getChildAt(0)
    val deltaScale = detector.scaleFactor
    val newScale = view.scaleX * deltaScale

    view.scaleX = newScale
    view.scaleY = newScale

    // The first pass clamps the scale, so the position below uses the clamped scaleX. The second
    // pass clamps that position.
    applyConstrainedTransform(view)

    // This keeps the same fraction of the child under the focus. With fraction 0.25, width 400,
    // scale 2 and focusX 300, x becomes 100.
    view.x = detector.focusX - view.scaleX * view.width * focalFractionX
    view.y = detector.focusY - view.scaleY * view.height * focalFractionY

    applyConstrainedTransform(view)
    return true
  }

  override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
    if (childCount == 0) {
      return false
    }

    val deltaX = detector.focusX - getChildAt(0).x
    val deltaY = detector.focusY - getChildAt(0).y

    // This is the focus's fraction across the scaled child. With child x 100, scale 2, width 400
    // and focusX 500, it is 0.5.
    focalFractionX = deltaX / (getChildAt(0).scaleX * getChildAt(0).width)
    focalFractionY = deltaY / (getChildAt(0).scaleY * getChildAt(0).height)

    return true
  }

  @Suppress("MemberVisibilityCanBePrivate")
  companion object {
    const val NO_FLAGS = 0
  }

  override fun onScaleEnd(detector: ScaleGestureDetector) {
    /* No op */
  }

  override fun onDoubleTap(event: MotionEvent): Boolean {
    if (!allowDoubleTap) {
      return true
    }

    val touchX = event.x
    val touchY = event.y

    if (childCount != 0) {
      val view = getChildAt(0)
      // Below the midpoint of the scale range the child zooms fully in, otherwise fully out.
      val zoomTo = if (view.scaleX < ((minScale + maxScale) / 2)) {
        maxScale
      } else {
        minScale
      }

      animateZoomTo(view, zoomTo, touchX, touchY, shortAnimationDuration)
    }

    return true
  }

  override fun onDoubleTapEvent(event: MotionEvent): Boolean = true

  override fun onDown(event: MotionEvent): Boolean {
    // This stops any running fling, so its posted runnable ends on the next frame.
    scroller.forceFinished(true)
    return true
  }

  override fun onFling(
      e1: MotionEvent?,
      e2: MotionEvent,
      velocityX: Float,
      velocityY: Float
  ): Boolean {
    if (childCount != 0) {
      val view = getChildAt(0)
      scroller.forceFinished(true)
      // The bounds mirror the limits in constrainTransform, so the fling stays inside the range
      // that panning allows.
      scroller.fling(
          view.x.toInt(),
          view.y.toInt(),
          velocityX.toInt(),
          velocityY.toInt(),
          getMinimumX(view),
          getMaximumX(view),
          getMinimumY(view),
          getMaximumY(view)
      )
      // The runnable reposts itself each frame until computeScrollOffset returns false.
      view.postOnAnimation(object : Runnable {
        override fun run() {
          // Move the child along the fling until the scroller finishes
          if (scroller.computeScrollOffset()) {
            view.x = scroller.currX.toFloat()
            view.y = scroller.currY.toFloat()
            view.postOnAnimation(this)
          }
        }
      })
    }
    return true
  }

  private fun getMinimumX(view: View): Int {
    val zoomed_w = view.width * view.scaleX

    return if (zoomed_w < width) {
      (width - zoomed_w).toInt() / 2
    } else {
      (width - zoomed_w).toInt()
    }
  }

  private fun getMaximumX(view: View): Int {
    val zoomed_w = view.width * view.scaleX

    return if (zoomed_w < width) {
      (width - zoomed_w).toInt() / 2
    } else {
      0
    }
  }

  private fun getMinimumY(view: View): Int {
    val zoomed_h = view.height * view.scaleY

    return if (zoomed_h < height) {
      (height - zoomed_h).toInt() / 2
    } else {
      (height - zoomed_h).toInt()
    }
  }

  private fun getMaximumY(view: View): Int {
    val zoomed_h = view.height * view.scaleY

    return if (zoomed_h < height) {
      (height - zoomed_h).toInt() / 2
    } else {
      0
    }
  }

  override fun onLayout(
      changed: Boolean,
      left: Int,
      top: Int,
      right: Int,
      bottom: Int
  ) {
    super.onLayout(changed, left, top, right, bottom)

    if (childCount == 0) return

    val view = getChildAt(0)
    // The current container length = the smallest of width and height of this view
    val side = min(width, height)

    if (allowZoom) {
      // Scales are relative to the shorter side and the child's width only. A 1000x1600 layout
      // with a 500-wide child gives min 2.0 and max 3.75.
      minScale = minScalePercentage * side / view.width
      maxScale = maxScalePercentage * side / view.width
    } else {
      minScale = 1f
      maxScale = 1f
    }

    // The starting zoom is applied once. Later layouts keep the user's zoom and only re-clamp it.
    if (!initialZoomAndPanSet) {
      // Set up initial zoom level
      val newZoom = if (startZoomedIn) maxScale else minScale
      animateZoomTo(view, newZoom, width / 2f, height / 2f, 0)
      initialZoomAndPanSet = true
    }

    // Keep the child within limits
    applyConstrainedTransform(view)
  }

  override fun onLongPress(event: MotionEvent) { /* No-op */ }

  override fun onScroll(
      e1: MotionEvent?,
      e2: MotionEvent,
      distanceX: Float,
      distanceY: Float
  ): Boolean {
    if (childCount == 0) {
      return false
    }

    val view = getChildAt(0)
    view.x = view.x - distanceX
    view.y = view.y - distanceY

    applyConstrainedTransform(view)
    return true
  }

  override fun onShowPress(event: MotionEvent) { /* No-op */ }

  override fun onSingleTapConfirmed(event: MotionEvent): Boolean = true

  override fun onSingleTapUp(event: MotionEvent): Boolean {
    performClick()
    return true
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (childCount == 0) {
      return false
    }

    // The gesture detector receives the event only when the scale detector returned true and no
    // scale is in progress.
    return if (scaleGestureDetector.onTouchEvent(event)) {
      scaleGestureDetector.isInProgress || gestureDetector.onTouchEvent(event)
    } else {
      false
    }
  }

  override fun onViewAdded(child: View) {
    super.onViewAdded(child)

    // onViewAdded runs after the child is attached, so the extra child is already in the layout
    // when this throws.
    if (childCount > 1) {
      throw IllegalStateException(
          "ZoomPanLayout only supports a single child view"
      )
    }

    // A top-left pivot makes x/y the scaled child's top-left corner, which all position math here
    // assumes.
    child.pivotX = 0.0f
    child.pivotY = 0.0f
  }

  private val shortAnimationDuration: Long by lazy { resources.getInteger(android.R.integer.config_shortAnimTime).toLong() }

}
