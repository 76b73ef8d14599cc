/*
 * Draws a square word-game board: a grid of square-type bitmaps with letter tiles drawn on top,
 * scaled to fit the padded view. onSizeChanged builds the square bitmaps and a TileBitmapFactory
 * at one pixel size. onDraw then maps both into a fixed 675-unit layout, and because it reads the
 * lateinit bitmaps, a size change must happen before the first draw. Assigning board or tiles
 * redraws only when the new value differs, and the normal-square and tile bitmaps live in shared
 * caches keyed by content and pixel size.
 */
package com.ixnetor.wordfeud.ui.board

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixnetor.wordfeud.free.R
import game.SquareType
import logging.Logger
import util.dpToPx
import kotlin.math.ceil
import kotlin.math.max

class BoardView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

  /**
   * Indexed as board[y][x] and assumed square, since board.size sets both grid dimensions; the
   * default is 15x15 normal squares.
   */
  var board: List<List<SquareType>> = List(15) { List(15) { SquareType.NORMAL } }
    set(board) {
      // List equality is structural, so assigning an equal grid skips the redraw.
      if (field != board) {
        field = board
        invalidate()
      }
    }

  var tiles: List<BoardTile> = emptyList()
    set(tiles) {
      // BoardTile is a data class, so a tile list equal element by element skips invalidate().
      if (field != tiles) {
        field = tiles
        invalidate()
      }
    }

  /**
   * Pixel edge of every square and tile bitmap: the dp conversion of 45, never below 90, rounded
   * up, so a result of 112.5 gives 113.
   */
  private val squareBitmapSize: Int
    get() {
      val dim = dpToPx(resources, 45f)
      return ceil(max(dim, 90f)).toInt()
    }

  private lateinit var normalSquare: Bitmap
  private lateinit var dlSquare: Bitmap
  private lateinit var tlSquare: Bitmap
  private lateinit var dwSquare: Bitmap
  private lateinit var twSquare: Bitmap
  private lateinit var centerSquare: Bitmap

  private lateinit var tileBitmapFactory: TileBitmapFactory

  private val normalPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG)

  /**
   * Tints SPECIAL tiles by multiplying each bitmap pixel with one fixed colour.
   */
  private val specialPaint: Paint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
    colorFilter = PorterDuffColorFilter(0xfffcf5a2.toInt(), PorterDuff.Mode.MULTIPLY)
  }

  private val destRect = RectF()
  private val srcRect = Rect()

  private var contentWidth = 0
  private var contentHeight = 0

  init {
    // FrameLayout skips onDraw by default; this turns board drawing on.
    setWillNotDraw(false)
  }

  override fun isOpaque(): Boolean {
    return true
  }

  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    contentWidth = w - paddingLeft - paddingRight
    contentHeight = h - paddingTop - paddingBottom

    val t0 = System.currentTimeMillis()
    val squareFactory = SquareBitmapFactory(
      context,
      SquareBitmapFactory.cache.value
    )
    val size = squareBitmapSize
    val squareCache = squareFactory.bitmapCache
    val normalKey = "normal$size"
    // Locks the shared cache so the lookup and the insert act as one step; the key carries the
    // size, so different bitmap sizes keep separate entries such as "normal90".
    normalSquare = synchronized(squareCache) {
      squareCache.get(normalKey)
        ?: squareFactory.createSquare(null, size, squareFactory.color(R.color.regularSquare), squareFactory.paint()).also {
          squareCache.put(normalKey, it)
        }
    }
    dlSquare = squareFactory.createDoubleLetter(size)
    tlSquare = squareFactory.createTripleLetter(size)
    dwSquare = squareFactory.createDoubleWord(size)
    twSquare = squareFactory.createTripleWord(size)
    centerSquare = squareFactory.createCenter(size)
    // The source rectangle covers the whole bitmap, and tile bitmaps are drawn with it too, so the
    // tile factory below must use the same size.
    srcRect.set(0, 0, size, size)
    val t1 = System.currentTimeMillis()
    if (Logger.treeCount() > 0) {
      Logger.log("createSquareBitmaps() took ${t1 - t0} ms")
    }

    tileBitmapFactory = TileBitmapFactory(context, squareBitmapSize, TileBitmapFactory.cache.value)
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // The board is laid out in a fixed 675x675 space and scaled to fit the view
    val scale = minOf(contentWidth, contentHeight) / 675f
    canvas.save()
    canvas.translate(
      paddingLeft.toFloat() + (contentWidth - minOf(contentWidth, contentHeight)) / 2f,
      paddingTop.toFloat() + (contentHeight - minOf(contentWidth, contentHeight)) / 2f
    )
    canvas.scale(scale, scale)
    val squareSize = 675f / board.size
    // Integer division picks the middle index, 7 for 15, and that cell always gets the centre
    // bitmap whatever its square type.
    val center = board.size / 2
    for (y in board.indices) {
      val sy = y * squareSize
      for (x in board.indices) {
        val sx = x * squareSize
        destRect.set(sx, sy, sx + squareSize, sy + squareSize)
        val bitmap = if (x == center && y == center) {
          centerSquare
        } else {
          when (board[y][x]) {
            SquareType.NORMAL -> normalSquare
            SquareType.DOUBLE_LETTER -> dlSquare
            SquareType.TRIPLE_LETTER -> tlSquare
            SquareType.DOUBLE_WORD -> dwSquare
            SquareType.TRIPLE_WORD -> twSquare
          }
        }
        canvas.drawBitmap(bitmap, srcRect, destRect, null)
      }
    }
    tiles.forEach { tile ->
      val tx = tile.x * squareSize
      val ty = tile.y * squareSize
      // Tile coordinates must lie within the board, or this lookup throws.
      val squareType = board[tile.y][tile.x]
      destRect.set(tx, ty, tx + squareSize, ty + squareSize)
      val factory = tileBitmapFactory
      val text = tile.text
      val points = tile.points?.toString()
      val tileCache = factory.bitmapCache
      // Tile bitmaps are shared per text, points and bitmap size
      val tileKey = "$text$points${factory.bitmapSize}"
      val bitmap = synchronized(tileCache) {
        tileCache.get(tileKey)
          ?: Bitmap.createBitmap(factory.bitmapSize, factory.bitmapSize, Bitmap.Config.ARGB_8888).also {
            factory.draw(Canvas(it), text, points)
            // Mipmaps keep the bitmap smooth when the canvas scale shrinks it well below its pixel
            // size.
            it.setHasMipMap(true)
            tileCache.put(tileKey, it)
          }
      }
      val alpha: Int
      val paint: Paint
      // Tiles on bonus squares draw at alpha 215 whatever their type; on normal squares REGULAR
      // and SPECIAL tiles are opaque and LIGHTNING tiles use 200.
      when (tile.type) {
        BoardTile.BoardTileType.SPECIAL -> {
          paint = specialPaint
          alpha = if (squareType == SquareType.NORMAL) 255 else 215
        }
        BoardTile.BoardTileType.REGULAR -> {
          paint = normalPaint
          alpha = if (squareType == SquareType.NORMAL) 255 else 215
        }
        BoardTile.BoardTileType.LIGHTNING -> {
          paint = normalPaint
          alpha = if (squareType == SquareType.NORMAL) 200 else 215
        }
      }
      paint.alpha = alpha
      canvas.drawBitmap(bitmap, srcRect, destRect, paint)
      // Both paints are shared fields, so alpha returns to full after each tile.
      paint.alpha = 255
    }
    canvas.restore()
  }

  data class BoardTile(val x: Int, val y: Int, val text: String?, val points: Int?, val type: BoardTileType) {

    enum class BoardTileType {
      REGULAR,
      SPECIAL,
      LIGHTNING
    }
  }
}
