/*
 * Draws one tile with a letter and point value by handing both to a TileBitmapFactory sized to the
 * view. The letter and points come from XML attributes or setters, and each change redraws. The
 * factory is rebuilt on every size change, and it is created lazily if drawing happens first.
 */
package com.ixnetor.wordfeud.ui.board

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import com.ixnetor.wordfeud.free.R
import kotlin.math.max

/**
 * Displays a wordfeud tile.
 */
class TileView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : View(context, attrs) {

  /**
   * Null until the first size change or draw; when the view size changes it is replaced, not
   * resized.
   */
  private var factory: TileBitmapFactory? = null

  var letter = ""
    set(value) {
      if (value != field) {
        field = value
        invalidate()
      }
    }

  var points: Int = 0
    set(value) {
      if (value != field) {
        field = value
        invalidate()
      }
    }

  private val bounds = Rect()
  private val boundsList = listOf(bounds)

  init {
    val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TileView, 0, 0)
    try {
      letter = typedArray.getString(R.styleable.TileView_letter) ?: ""
      points = typedArray.getInteger(R.styleable.TileView_points, 0)
    } finally {
      typedArray.recycle()
    }
  }

  override fun onDraw(canvas: Canvas) {
    // A blank letter and zero points are both passed as null, so the factory leaves those parts
    // empty.
    getFactory()
      .draw(
        canvas,
        letter.takeIf { it.isNotBlank() },
        if (points != 0) points.toString() else null
      )
  }

  private fun getFactory(): TileBitmapFactory {
    var factory = this.factory
    if (factory == null) {
      // Uses the larger side, with 32 as the floor when the view has no size yet.
      val bitmapSize = max(width, max(height, 32))
      factory = TileBitmapFactory(
        context,
        bitmapSize,
        TileBitmapFactory.cache.value
      )
      this.factory = factory
    }
    return factory
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    val w = right - left
    val h = bottom - top
    if (w != bounds.width() || h != bounds.height()) {
      // Extends half the view's width and height past every edge, so a 100x100 view gets -50..150
      // on both axes, and system gestures are excluded over and around the tile.
      bounds.set(-w / 2, -h / 2, w / 2 + w, h / 2 + h)
      ViewCompat.setSystemGestureExclusionRects(this, boundsList)
    }
  }

  /**
   * Minimum of 45 pixels each way when the parent lets the view size itself.
   */
  override fun getSuggestedMinimumWidth(): Int {
    return 45
  }

  override fun getSuggestedMinimumHeight(): Int {
    return 45
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    val size = max(w, h)
    factory = TileBitmapFactory(context, size, TileBitmapFactory.cache.value)
  }
}
