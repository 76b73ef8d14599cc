/*
 * Draws the game board as a sprite and tracks the tiles the player is placing before they are
 * committed. setTilesAndModifiers copies each square's modifier, committed tile and last-move flag
 * from a Board and marks the sprite dirty; the next onDraw repaints a 15 by 15 square bitmap, held
 * in a static shared by all instances, and scales it into the sprite's frame. Pending tiles are
 * TileSprite children of the board, listed in mPendingTileSprites with their own column and row.
 * The locate and contains methods map points in board coordinates to squares by dividing the
 * sprite's width and height by 15, and count both committed and pending tiles as occupying a
 * square.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixnetor.wordfeud.model.Board;
import com.ixnetor.wordfeud.model.MainWord;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.ui.SquareBitmap.SquareType;
import com.ixnetor.wordfeud.ui.TileBitmap.TileType;
import com.ixnetor.wordfeud.util.Utils;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BoardSprite extends Sprite {

	private Context mContext;
	private int mColumnCount;
	private int mRowCount;
	private int mSquareSize;
	
	/**
	 * Modifier code per square, indexed [row][column]; 0 is a plain square and 1, 2, 4 and 8
	 * select the bitmaps in getSquareBitmapForModifier.
	 */
	private int[][] mModifiers;
	private Tile[][] mTiles;
	/**
	 * LastMove marks squares that are part of lastMainWord, whose tiles generateBoardBitmap draws
	 * through the tinting paint.
	 */
	private TileBitmap.TileType[][] mTileTypes;
	private Bitmap mNormalSquare;
	private Bitmap mDoubleLetterSquare;
	private Bitmap mDoubleWordSquare;
	private Bitmap mTripleLetterSquare;
	private Bitmap mTripleWordSquare;
	private Bitmap mCenterSquare;
	/**
	 * Set by setTilesAndModifiers and cleared by onDraw once the shared bitmap has been rebuilt.
	 */
	private boolean mIsDirty;
	
	/**
	 * Shared by every BoardSprite instance, so instances rebuild it in turn when another instance
	 * last rendered it.
	 */
	private static Bitmap sBoardBitmap;
	/**
	 * Weak, so the shared bitmap does not keep the last instance that rendered it alive; once that
	 * instance is collected, get() returns null and the next onDraw rebuilds.
	 */
	private static WeakReference<BoardSprite> sBoardBitmapOwner;
	
	private Rect mSrcRect = new Rect();
	private RectF mDstRect = new RectF();
	
	/**
	 * Tiles placed this turn but not yet on the Board, in placement order.
	 */
	ArrayList<TileSprite> mPendingTileSprites = new ArrayList<TileSprite>();
	
	public BoardSprite(int columnCount, int rowCount, int squareSize, Context context) {
		mColumnCount = columnCount;
		mRowCount = rowCount;
		mSquareSize = squareSize;
		mContext = context;
		
		mTiles = new Tile[mRowCount][mColumnCount];
		mTileTypes = new TileBitmap.TileType[mRowCount][mColumnCount];
		mModifiers = new int[mRowCount][mColumnCount];
		
		generateSquareBitmaps();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Rebuild when board state changed, after releaseSharedBoardBitmap(), when the cached
		// bitmap no longer matches 15 squares of mSquareSize, or when another instance rendered it.
		if (mIsDirty || sBoardBitmap == null || sBoardBitmap.getWidth() != mSquareSize * 15
				|| sBoardBitmapOwner == null || sBoardBitmapOwner.get() != this) {
			generateBoardBitmap();
			// Only now does this instance own the bitmap contents, so it can skip rebuilding on
			// later frames.
			sBoardBitmapOwner = new WeakReference<BoardSprite>(this);
			mIsDirty = false;
			// The source rect only changes when the bitmap is rebuilt, so it is set here and
			// reused on other frames.
			mSrcRect.set(0, 0, sBoardBitmap.getWidth(), sBoardBitmap.getHeight());
		}
		mDstRect.set(0, 0, getWidth(), getHeight());
		// The bitmap is 15 times mSquareSize wide and is scaled to the sprite's size; for example,
		// with squares of 32 the bitmap is 480 pixels, and in a 720 pixel sprite it is drawn at
		// 1.5 times.
		canvas.drawBitmap(sBoardBitmap, mSrcRect, mDstRect, getPaint());
		return;
	}
	
	public void setTilesAndModifiers(Board board, MainWord lastMainWord) {
		for (int row = 0; row < mRowCount; row++) {
			for (int column = 0; column < mColumnCount; column++) {
				// Board takes (column, row) while the local arrays are indexed [row][column].
				mModifiers[row][column] = board.getModifierIdentifier(column, row);
				mTiles[row][column] = board.getTile(column, row);
				if (lastMainWord != null && lastMainWord.isPartOfMoveAt(column, row)) {
					mTileTypes[row][column] = TileType.LastMove;
				} else {
					mTileTypes[row][column] = TileType.Normal;
				}
			}
		}
		
		mIsDirty = true;
		// mIsDirty makes the next onDraw rebuild the bitmap, and invalidate asks for that draw.
		invalidate();
	}
	
	public boolean locateFreeSquareForPoint(float x, float y, int[] squareLocation) {
		boolean result = true;
		int column = getColumn(x);
		int row = getRow(y);
		// squareLocation is written only when the square is free; on false the caller's array
		// keeps its old values.
		if (!containsTile(column, row)) {
			squareLocation[0] = column;
			squareLocation[1] = row;
		} else {
			result = false;
		}
		return result;
	}
	
	public boolean locateFreeSquareForPoint(PointF point, int[] squareLocation) {
		return locateFreeSquareForPoint(point.x, point.y, squareLocation);
	}
	
	public boolean locateNearestFreeSquareForPoint(float x, float y, int[] squareLocation) {
		boolean result;
		int column = getColumn(x);
		int row = getRow(y);
		
		if (!containsTile(column, row)) {
			squareLocation[0] = column;
			squareLocation[1] = row;
			result = true;
		} else {
			float minDistance = Float.MAX_VALUE;
			int nearestColumn = -1;
			int nearestRow = -1;

			RectF squareRect = new RectF();
			
			// Looks only at the 3 by 3 block around the occupied square, clipped to the board
			// edges, so a corner square checks just 4 squares.
			for (int nrow = Math.max(row - 1, 0); 
				nrow <= Math.min(row + 1, mRowCount - 1);
				nrow++) {
				
				for (int ncolumn = Math.max(column - 1, 0);
					ncolumn <= Math.min(column + 1, mColumnCount - 1);
					ncolumn++) {

					if (!containsTile(ncolumn, nrow)) {
						getSquareRect(ncolumn, nrow, squareRect);
						float distance = Utils.distanceBetweenPointAndRect(x, y, squareRect);
						// Strict less-than keeps the first square found on a tie, scanning row by
						// row from top left.
						if (distance < minDistance) {
							nearestColumn = ncolumn;
							nearestRow = nrow;
							minDistance = distance;
						}
					}
				}
			}
			
			// Still -1 when all neighbouring squares are occupied; the result is then false and
			// squareLocation is left untouched.
			if (nearestColumn != -1) {
				squareLocation[0] = nearestColumn;
				squareLocation[1] = nearestRow;
				result = true;
			} else {
				result = false;
			}
		}
		
		return result;
	}
	
	public boolean locateNearestFreeSquareForPoint(PointF point, int[] squareLocation) {
		return locateNearestFreeSquareForPoint(point.x, point.y, squareLocation);
	}
	
	public boolean containsTile(int column, int row) {
		return containsBoardTile(column, row) || containsPendingTile(column, row);
	}
	
	public boolean containsBoardTile(int column, int row) {
		return mTiles[row][column] != null;
	}
	
	public boolean containsPendingTile(int column, int row) {
		boolean result = false;
		// Linear scan, because pending sprites carry their own column and row and are not indexed
		// by square.
		for (TileSprite sprite : mPendingTileSprites) {
			if (sprite.getColumn() == column && sprite.getRow() == row) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public void getTileRect(int column, int row, RectF r) {
		// Uses the drawn size rather than mSquareSize; with a width of 450, column 3 gives left 90
		// and width 30.
		float left = column * getWidth() / 15.0f;
		float top = row * getHeight() / 15.0f;
		float width = getWidth() / 15.0f;
		float height = getHeight() / 15.0f;
		r.set(left, top, left + width, top + height);
	}
	
	public void getSquareRect(int column, int row, RectF r) {
		getTileRect(column, row, r);
	}
	
	public int getColumn(float x) {
		// Truncates to a square index and clamps to the board, so x = 100 in a 450 wide sprite
		// gives 3, a negative x gives 0, and an x past the right edge gives mColumnCount - 1.
		int column = Math.max((int) (x / getWidth() * 15.0f), 0);
		column = Math.min(mColumnCount - 1, column);
		return column;
	}

	public int getRow(float y) {
		int row = Math.max((int) (y / getHeight() * 15.0f), 0);
		row = Math.min(mRowCount - 1, row);
		return row;
	}

	public float getColumnF(float x) {
		// Same mapping as getColumn without truncation, so x = 100 in a 450 wide sprite gives
		// about 3.33.
		float column = Math.max(x / getWidth() * 15.0f, 0);
		column = Math.min(mColumnCount - 1, column);
		return column;
	}

	public float getRowF(float y) {
		float row = Math.max(y / getHeight() * 15.0f, 0);
		row = Math.min(mRowCount - 1, row);
		return row;
	}
	
	public ArrayList<TileSprite> getPendingTileSprites() {
		// Returns a copy, so callers can iterate it while the take and clear methods change the
		// internal list.
		return new ArrayList<TileSprite>(mPendingTileSprites);
	}
	
	public boolean takePendingTileSprite(TileSprite tileSprite) {
		// A sprite that was not pending is left as it is and false is returned.
		if (mPendingTileSprites.remove(tileSprite)) {
			tileSprite.setTileType(TileType.Normal);
			return true;
		} else {
			return false;			
		}
	}
	
	/**
	 * Resets every sprite to Normal and returns them, but unlike clearPendingTileSprites it leaves
	 * them attached to their parent.
	 */
	public ArrayList<TileSprite> takePendingTileSprites() {
		for (TileSprite tileSprite : mPendingTileSprites) {
			tileSprite.setTileType(TileType.Normal);
		}
		ArrayList<TileSprite> tileSprites = new ArrayList<TileSprite>(mPendingTileSprites);
		mPendingTileSprites.clear();
		return tileSprites;
	}
	
	public TileSprite takePendingTileSpriteNear(PointF p) {
		TileSprite nearestTileSprite = findPendingTileSpriteNear(p);
		if (nearestTileSprite != null) {
			nearestTileSprite.setTileType(TileType.Normal);
			mPendingTileSprites.remove(nearestTileSprite);
		}
		return nearestTileSprite;
	}

	public TileSprite findPendingTileSpriteNear(PointF p) {
		float nearestDistance = Float.MAX_VALUE;
		TileSprite nearestTileSprite = null;
		for (TileSprite tileSprite : mPendingTileSprites) {
			// Compares p directly with each sprite's frame, so p must be in the same coordinates
			// as those frames.
			float d = Utils.distanceBetweenPointAndRect(p, tileSprite.getFrame());
			if (d < nearestDistance) {
				nearestDistance = d;
				nearestTileSprite = tileSprite;
			}
		}
		// Integer half a square; with mSquareSize 33 the limit is 16. An empty list leaves the
		// distance at Float.MAX_VALUE and returns null.
		if (nearestDistance < mSquareSize / 2) {
			return nearestTileSprite;
		} else {
			return null;
		}
	}

	public int getPendingTileCount() {
		return mPendingTileSprites.size();
	}

	public void clearPendingTileSprites() {
		for (TileSprite tileSprite : mPendingTileSprites) {
			// Detaches each sprite from whatever parent holds it before the list is emptied.
			tileSprite.removeFromParent();
		}
		mPendingTileSprites.clear();
	}
	
	public void placePendingTileSprite(TileSprite tileSprite, int column, int row, boolean blinking) {
		tileSprite.setTileType(TileType.Pending);
		tileSprite.setColumn(column);
		tileSprite.setRow(row);
		mPendingTileSprites.add(tileSprite);
		
		RectF r = tileSprite.getFrame();
		// Rewrites the frame from the current parent's coordinates into this board's, so that
		// after addChild the tile starts where it appeared on screen; the sprite must already have
		// a parent.
		tileSprite.getParent().convertRectToSprite(r, this, r);
		tileSprite.setFrame(r);
		
		addChild(tileSprite);

		// r is reused to hold the target square's rect.
		getTileRect(column, row, r);
		if (blinking) {
			tileSprite.setFrame(r);
			ObjectAnimator animator = tileSprite.getAlphaAnimator(0.5f);
			animator.setDuration(ANIMATION_DURATION * 2);
			// The library plays 1 + repeatCount runs, so 6 runs alternating forward and back,
			// which leaves the alpha at its starting value.
			animator.setRepeatCount(5);
			animator.setRepeatMode(ValueAnimator.REVERSE);
			animator.start();
		} else {
			boolean tilePlacedOnModifier = mModifiers[row][column] != 0;
			
			// If dropping on a square with a modifier, make the tile slightly transparent
			float toFrameScale = tilePlacedOnModifier ? 215.0f / 255.0f : 1.0f;
			tileSprite.getFrameAlphaAnimator(r, toFrameScale).start();
		}
	}
	
	public boolean hasOverlappingPendingTileSprites() {
		for (TileSprite tileSprite : mPendingTileSprites) {
			// True when a pending tile sits on a square that now holds a committed tile, for
			// example after setTilesAndModifiers brought in an opponent's move.
			if (containsBoardTile(tileSprite.getColumn(), tileSprite.getRow())) {
				return true;
			}
		}
		return false;
	}
	
	public static void releaseSharedBoardBitmap() {
		if (sBoardBitmap != null) {
			// recycle frees the pixel memory at once; the null makes the next onDraw of any
			// instance allocate and redraw.
			sBoardBitmap.recycle();
			sBoardBitmap = null;
		}
	}
	
	/**
	 * Built once at mSquareSize and reused for every rebuild of the shared bitmap.
	 */
	private void generateSquareBitmaps() {
		mNormalSquare = SquareBitmap.createSquare(SquareType.SQUARE_NORMAL, mSquareSize, mContext);
		mDoubleLetterSquare = SquareBitmap.createSquare(SquareType.SQUARE_DOUBLE_LETTER, mSquareSize, mContext);
		mDoubleWordSquare = SquareBitmap.createSquare(SquareType.SQUARE_DOUBLE_WORD, mSquareSize, mContext);
		mTripleLetterSquare = SquareBitmap.createSquare(SquareType.SQUARE_TRIPLE_LETTER, mSquareSize, mContext);
		mTripleWordSquare = SquareBitmap.createSquare(SquareType.SQUARE_TRIPLE_WORD, mSquareSize, mContext);
		mCenterSquare = SquareBitmap.createSquare(SquareType.SQUARE_CENTER, mSquareSize, mContext);
	}
		
	private void generateBoardBitmap() {
		// Reuses the shared bitmap when its width already matches and allocates a new one only
		// when the square size differs.
		if (sBoardBitmap == null || sBoardBitmap.getWidth() != mSquareSize * 15) {
			sBoardBitmap = Bitmap.createBitmap(mSquareSize * 15, mSquareSize * 15, Bitmap.Config.ARGB_8888);
		}
		
		// Tiles of the last move are tinted
		ColorFilter filter = new PorterDuffColorFilter(0xFFFCF5A2, PorterDuff.Mode.MULTIPLY);
		Paint partOfMovePaint = new Paint();
		partOfMovePaint.setColorFilter(filter);
		
		Paint normalPaint = new Paint();
		
		Canvas canvas = new Canvas(sBoardBitmap);
		for (int row = 0; row < 15; row++) {
			int y = row * mSquareSize;
			for (int col = 0; col < 15; col++) {
				int x = col * mSquareSize;

				boolean isCenter = (col == 7) && (row == 7);				
				Bitmap squareBitmap = null;
				// Row 7, column 7 is the middle of the 15 by 15 grid and uses its own bitmap
				// whatever its modifier.
				if (isCenter) {
					squareBitmap = mCenterSquare;
				} else {
					squareBitmap = getSquareBitmapForModifier(mModifiers[row][col]);
				}
				canvas.drawBitmap(squareBitmap, x, y, null);
				
				Tile tile = mTiles[row][col];
				if (tile != null) {
					// A tile worth 0 points is drawn with no number.
					String pointsString = tile.getPoints() > 0 ? tile.getPoints() + "" : "";
					// A new tile bitmap is made for each tile on every rebuild.
					Bitmap tileBitmap = TileBitmap.createTile(tile.getLetter(), pointsString, mSquareSize, mContext);
					
					TileType tileType = mTileTypes[row][col];
					Paint paint = tileType == TileType.Normal ? normalPaint : partOfMovePaint;
					
					if (mModifiers[row][col] != 0) {
						paint.setAlpha(215);
					}
					canvas.drawBitmap(tileBitmap, x, y, paint);
					if (mModifiers[row][col] != 0) {
						// The two paints are shared by every tile in the loop, so the alpha is put
						// back to 255 to keep later tiles on plain squares fully opaque.
						paint.setAlpha(255);
					}
				}
			}
		}
		
	}

	private Bitmap getSquareBitmapForModifier(int modifier) {
		Bitmap squareBitmap = null;
		switch (modifier) {
			case 1:
				squareBitmap = mDoubleLetterSquare;
				break;
			case 2:
				squareBitmap = mTripleLetterSquare;
				break;
			case 4:
				squareBitmap = mDoubleWordSquare;
				break;
			case 8:
				squareBitmap = mTripleWordSquare;
				break;
			// Case 0 falls through into default, which only breaks, so it still returns
			// mNormalSquare.
			case 0:
				squareBitmap = mNormalSquare;					
			default:
				break;
		}
		return squareBitmap;
	}
	
}
