/*
 * Renders a game board as a grid of square bitmaps with placed tiles drawn on top, and tracks the
 * tile views the player has dragged onto it but not yet committed. setTilesAndModifiers copies the
 * board's tiles, square modifiers and last-move marks into row-major arrays that the inner
 * DrawView paints. Pending TileViews are reparented into this layout by placePendingTileView and
 * handed back by the take methods. Hit testing maps touch points to squares through
 * getColumn/getRow and the layout params, so it needs layout params to be set first.
 */
package com.ixnetor.wordfeud.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixnetor.wordfeud.model.Board;
import com.ixnetor.wordfeud.model.MainWord;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.util.Utils;

import java.util.ArrayList;

public class BoardView extends FrameLayout {

    /**
     * Pending tiles the player has placed this turn, in placement order; each is also a child view
     * of this layout until taken or cleared.
     */
    ArrayList<TileView> mPendingTileViews = new ArrayList<TileView>();

    /**
     * Tiles, tile types and modifiers are all indexed [row][column], while Board and the public
     * methods here take (column, row).
     */
    private Tile[][] mTiles;
    private TileBitmap.TileType[][] mTileTypes;
    private int[][] mModifiers;
    private int mColumnCount;
    private int mRowCount;
    /**
     * Side of one square in pixels; DrawView paints with it and findPendingTileViewNear derives
     * its snap distance from it.
     */
    private int mSquareSize;
    private Context mContext;
    private DrawView mDrawView;
    
    public BoardView(Context context, int columns, int rows, int squareSize) {
    	super(context);
    	mContext = context;
        mSquareSize = squareSize;
    	mColumnCount = columns;
    	mRowCount = rows;
    	mTiles = new Tile[mRowCount][mColumnCount];
    	mTileTypes = new TileBitmap.TileType[mRowCount][mColumnCount];
    	mModifiers = new int[mRowCount][mColumnCount];

    	// A zero pivot makes any scaling of the board grow from its top-left corner.
    	setPivotX(0);
    	setPivotY(0);
    	
    	mDrawView = new DrawView(context);
    	// DrawView is sized to exactly columns × squareSize by rows × squareSize pixels.
    	mDrawView.setLayoutParams(new ViewGroup.LayoutParams(columns * squareSize, rows * squareSize));
    	addView(mDrawView);
    }
    
    /**
     * Snapshots the board into the local arrays and marks squares covered by the last main word as
     * LastMove so DrawView tints them; a null lastMainWord marks every square Normal.
     */
    public void setTilesAndModifiers(Board board, MainWord lastMainWord) {
    	for (int row = 0; row < mRowCount; row++) {
	    	for (int column = 0; column < mColumnCount; column++) {
	    		mModifiers[row][column] = board.getModifierIdentifier(column, row);
	    		mTiles[row][column] = board.getTile(column, row);
                if (lastMainWord != null && lastMainWord.isPartOfMoveAt(column, row)) {
                    mTileTypes[row][column] = TileBitmap.TileType.LastMove;
                } else {
                    mTileTypes[row][column] = TileBitmap.TileType.Normal;
                }
	    	}
    	}
        // Only DrawView paints the squares, so only it needs redrawing.
        mDrawView.invalidate();
    }

    /**
     * Writes a free (column, row) into squareLocation and returns true; if the square under the
     * point is taken, it searches the up to eight clamped neighbours for the free one whose rect
     * is closest to the point. Returns false and leaves squareLocation untouched when all of them
     * are occupied. For example, an occupied point on square (0, 0) checks only columns 0–1 and
     * rows 0–1.
     */
    public boolean locateNearestFreeSquareForPoint(float x, float y, int[] squareLocation) {
        int i = getColumn(x);
        int j = getRow(y);
        if (!containsTile(i, j)) {
            squareLocation[0] = i;
            squareLocation[1] = j;
            return true;
        } else {
            // Search the free neighbouring squares for the one closest to the point
            float minDistance = Float.MAX_VALUE;
            int candidateI = -1;
            int candidateJ = -1;
            RectF squareRect = new RectF();
            // Math.max/min clamp the 3×3 window to the board edges; the centre square is occupied,
            // so containsTile skips it.
            for (int m = Math.max(j - 1, 0); m <= Math.min(j + 1, mRowCount - 1); m++) {
                for (int n = Math.max(i - 1, 0); n <= Math.min(i + 1, mColumnCount - 1); n++) {
                    if (!containsTile(n, m)) {
                        getSquareRect(n, m, squareRect);
                        float distance = Utils.distanceBetweenPointAndRect(x, y, squareRect);
                        // A strict less-than keeps the first candidate in row-then-column order
                        // when distances tie.
                        if (distance < minDistance) {
                            minDistance = distance;
                            candidateI = n;
                            candidateJ = m;
                        }
                    }
                }
            }
            if (candidateI != -1) {
                squareLocation[0] = candidateI;
                squareLocation[1] = candidateJ;
                return true;
            } else {
                return false;
            }
        }
    }
    
    public boolean locateNearestFreeSquareForPoint(PointF point, int[] squareLocation) {
        return locateNearestFreeSquareForPoint(point.x, point.y, squareLocation);
    }

    /**
     * A square counts as taken if it holds a committed board tile or any pending tile view.
     */
    public boolean containsTile(int column, int row) {
        return containsBoardTile(column, row) || containsPendingTile(column, row);
    }

    public boolean containsBoardTile(int column, int row) {
        return mTiles[row][column] != null;
    }

    public boolean containsPendingTile(int column, int row) {
        for (TileView tileView : mPendingTileViews) {
            if (tileView.getColumn() == column && tileView.getRow() == row) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Splits the layout width and height into 15 equal cells using int arithmetic. For example, a
     * width of 450 and column 3 give left 90 and width 30.
     */
    public void getTileRect(int column, int row, RectF r) {
        ViewGroup.LayoutParams params = getLayoutParams();
        float left = params.width * column / 15;
        float top = params.height * row / 15;
        float width = params.width / 15;
        float height = params.height / 15;
        r.set(left, top, left + width, top + height);
    }
    
    public void getSquareRect(int column, int row, RectF r) {
        getTileRect(column, row, r);
    }
    
    /**
     * Scales x into 15 cells and clamps the result to [0, mColumnCount - 1]. For example, x = 100
     * on a 450-wide board gives 3.33, truncated to 3, and any negative x becomes 0.
     */
    public int getColumn(float x) {
        int i = Math.max((int) (x / getLayoutParams().width * 15.0f), 0);
        return Math.min(mColumnCount - 1, i);
    }

    public int getRow(float y) {
        int j = Math.max((int) (y / getLayoutParams().height * 15.0f), 0);
        return Math.min(mRowCount - 1, j);
    }

    /**
     * Returns a copy, so callers can iterate or modify it while this view adds or removes pending
     * tiles.
     */
    public ArrayList<TileView> getPendingTileViews() {
        return new ArrayList<TileView>(mPendingTileViews);
    }

    /**
     * Drops the view from the pending list and resets its look to Normal, but leaves it attached
     * as a child of this layout.
     */
    public boolean takePendingTileView(TileView tileView) {
        if (mPendingTileViews.remove(tileView)) {
            tileView.setTileType(TileBitmap.TileType.Normal);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets every pending view to Normal, then returns them all and empties the list; the views
     * stay attached as children.
     */
    public ArrayList<TileView> takePendingTileViews() {
        for (TileView tileView : mPendingTileViews) {
            tileView.setTileType(TileBitmap.TileType.Normal);
        }
        ArrayList<TileView> tileViews = new ArrayList<TileView>(mPendingTileViews);
        mPendingTileViews.clear();
        return tileViews;
    }

    public TileView takePendingTileViewNear(PointF p) {
        TileView nearestTileView = findPendingTileViewNear(p);
        if (nearestTileView != null) {
            nearestTileView.setTileType(TileBitmap.TileType.Normal);
            mPendingTileViews.remove(nearestTileView);
        }
        return nearestTileView;
    }

    /**
     * Picks the pending view whose frame is closest to p, but only if that distance is under half
     * a square; a 30-pixel square gives a 15-pixel limit. An empty list leaves the distance at
     * Float.MAX_VALUE and returns null.
     */
    public TileView findPendingTileViewNear(PointF p) {
        float nearestDistance = Float.MAX_VALUE;
        TileView nearestTileView = null;
        for (TileView tileView : mPendingTileViews) {
            RectF frame = ViewUtils.getFrame(tileView);
            float distance = Utils.distanceBetweenPointAndRect(p, frame);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestTileView = tileView;
            }
        }
        if (nearestDistance < (mSquareSize / 2)) {
            return nearestTileView;
        } else {
            return null;
        }
    }
    
    public int getPendingTileCount() {
        return mPendingTileViews.size();
    }

    /**
     * Unlike the take methods, this detaches each view from its parent, so none of them stay on
     * screen.
     */
    public void clearPendingTileViews() {
        for (TileView tileView : mPendingTileViews) {
            ((ViewGroup) tileView.getParent()).removeView(tileView);
        }
        mPendingTileViews.clear();
    }

    /**
     * Marks the view as pending at (column, row), moves it under this layout, then either snaps it
     * in place and pulses it, or animates it from where it was to the target square.
     */
    public void placePendingTileView(final TileView tileView, int column, int row, boolean blink) {
        tileView.setTileType(TileBitmap.TileType.Pending);
        tileView.setColumn(column);
        tileView.setRow(row);
        mPendingTileViews.add(tileView);

        // Move tileView to be a child of this BoardView
        RectF oldFrame = ViewUtils.getFrame(tileView);
        RectF newFrame = ViewUtils.parentToChild(this, oldFrame);
        ViewUtils.setFrame(tileView, newFrame);
        ((ViewGroup) tileView.getParent()).removeView(tileView);
        addView(tileView);
        
        RectF animateToFrame = new RectF();
        getTileRect(column, row, animateToFrame);
        if (blink) {
            ViewUtils.setFrame(tileView, animateToFrame);
            ObjectAnimator animator = ViewUtils.getAlphaAnimator(tileView, 0.5f);
            animator.setDuration(ViewUtils.ANIMATION_DURATION * 2);
            // Five repeats in REVERSE mode make the alpha swing between full and 0.5 several
            // times, ending at 0.5.
            animator.setRepeatCount(5);
            animator.setRepeatMode(ObjectAnimator.REVERSE);
            animator.start();
        } else {
            // On a modifier square, the view fades to 215/255, the same alpha DrawView's
            // translucent paints use for committed tiles, so the square's marking shows through
            // alike.
            float toAlpha = mModifiers[row][column] == 0 ? 1.0f : (float) 215 / 255;
            ObjectAnimator animator = ViewUtils.getFrameAlphaAnimator(tileView, animateToFrame, toAlpha);
            animator.start();
        }
    }


    /**
     * True when a board update has put a committed tile on a square that a pending tile still
     * occupies.
     */
    public boolean hasOverlappingPendingTileViews() {
        for (TileView tileView : mPendingTileViews) {
            if (containsBoardTile(tileView.getColumn(), tileView.getRow())) {
                return true;
            }
        }
        return false;
    }


/**
 * Paints the squares and committed tiles of the enclosing BoardView, reading its arrays directly
 * on each draw.
 */
private class DrawView extends View {

    private Paint mNormalPaint = new Paint();
    /**
     * Translucent paints are used for tiles on modifier squares; the part-of-move paints
     * multiply-tint tiles from the last move.
     */
    private Paint mTranslucentPaint;
    private Paint mPartOfMovePaint;
    private Paint mTranslucentPartOfMovePaint;
    private Bitmap mNormalSquare;
    private Bitmap mDoubleLetterSquare;
    private Bitmap mTripleLetterSquare;
    private Bitmap mDoubleWordSquare;
    private Bitmap mTripleWordSquare;
    private Bitmap mCenterSquare;

    public DrawView(Context context) {
        super(context);
        
        mNormalPaint.setFilterBitmap(true);
        mNormalPaint.setAntiAlias(true);
        
        mTranslucentPaint = new Paint();
        mTranslucentPaint.setAlpha(215);

        ColorFilter filter = new PorterDuffColorFilter(0xfffcf5a2, PorterDuff.Mode.MULTIPLY);
        mPartOfMovePaint = new Paint();
        mPartOfMovePaint.setColorFilter(filter);
        
        // Copies the tint filter, then adds alpha 215 for last-move tiles on modifier squares.
        mTranslucentPartOfMovePaint = new Paint(mPartOfMovePaint);
        mTranslucentPartOfMovePaint.setAlpha(215);
        
        createSquareBitmaps();
        
        // Hardware accelerate
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        setPivotX(0);
        setPivotY(0);
    }
    
    /**
     * Draws row by row, with the square bitmap first and any tile over it. Tile bitmaps are built
     * on each pass from the letter and points, and a tile worth 0 points gets no points text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int j = 0; j < mRowCount; j++) {
            int top = j * mSquareSize;
            for (int i = 0; i < mColumnCount; i++) {
                int left = i * mSquareSize;
                // Square (7, 7) always gets the centre bitmap, whatever its modifier.
                final boolean isCenter = (i == 7 && j == 7);
                Bitmap squareBitmap = isCenter ? mCenterSquare :
                    getSquareBitmapForModifier(mModifiers[j][i]);
                canvas.drawBitmap(squareBitmap, left, top, null);
                
                Tile tile = mTiles[j][i];
                if (tile != null) {
                    String textAtPoints = tile.getPoints() > 0 ? "" + tile.getPoints() : "";
                    Bitmap tileBitmap = TileBitmap.createTile(tile.getLetter(), textAtPoints,
                            mSquareSize, mContext);
                    TileBitmap.TileType type = mTileTypes[j][i];
                    Paint paint;
                    if (type == TileBitmap.TileType.Normal) {
                        paint = mModifiers[j][i] == 0 ? mNormalPaint : mTranslucentPaint;
                    } else {
                        paint = mModifiers[j][i] == 0 ? mPartOfMovePaint :
                            mTranslucentPartOfMovePaint;
                    }
                    canvas.drawBitmap(tileBitmap, left, top, paint);
                }
            }
        }
    }
    
    private void createSquareBitmaps() {
        mNormalSquare = SquareBitmap.createSquare(SquareBitmap.SquareType.SQUARE_NORMAL, mSquareSize, mContext);
        mDoubleLetterSquare = SquareBitmap.createSquare(SquareBitmap.SquareType.SQUARE_DOUBLE_LETTER, mSquareSize,
                mContext);
        mDoubleWordSquare = SquareBitmap.createSquare(SquareBitmap.SquareType.SQUARE_DOUBLE_WORD, mSquareSize, mContext);
        mTripleLetterSquare = SquareBitmap.createSquare(SquareBitmap.SquareType.SQUARE_TRIPLE_LETTER, mSquareSize,
                mContext);
        mTripleWordSquare = SquareBitmap.createSquare(SquareBitmap.SquareType.SQUARE_TRIPLE_WORD, mSquareSize, mContext);
        mCenterSquare = SquareBitmap.createSquare(SquareBitmap.SquareType.SQUARE_CENTER, mSquareSize, mContext);
    }
    
    /**
     * Maps modifier ids 0, 1, 2, 4 and 8 to normal, double letter, triple letter, double word and
     * triple word squares; any other id returns null.
     */
    private Bitmap getSquareBitmapForModifier(int modifier) {
        Bitmap bitmap = null;
        switch (modifier) {
            case 0:
                bitmap = mNormalSquare;
                break;
            case 1:
                bitmap = mDoubleLetterSquare;
                break;
            case 2:
                bitmap = mTripleLetterSquare;
                break;
            case 4:
                bitmap = mDoubleWordSquare;
                break;
            case 8:
                bitmap = mTripleWordSquare;
                break;
        }
        return bitmap;
    }

}

}
