/*
 * Draws one tile as a bitmap built by TileBitmap and stretched to the view's current bounds. The
 * bitmap is built once at mTileSize and rebuilt by setTile or updateBitmap. setTileType only
 * changes the paint's colour filter. The pivot is set to the top-left corner, which matches the
 * frame arithmetic in ViewUtils. Row and column are only stored for callers and play no part in
 * drawing.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.view.View;

import com.ixnetor.wordfeud.model.Tile;

public class TileView extends View {

    private Context mContext;
    private Tile mTile;
    /**
     * Pixel size of the generated bitmap; onDraw scales it to whatever size the view has.
     */
    private int mTileSize;
    private TileBitmap.TileType mTileType;
    private int mColumn;
    private int mRow;
    private Paint mPaint = new Paint();
    private Rect mRect = new Rect();
    private Bitmap mBitmap;

    public TileView(Context context, int width, Tile tile, TileBitmap.TileType tileType) {
        super(context);
        this.mTileSize = width;
        mContext = context;
        setTileType(tileType);
        setTile(tile);
        setPivotX(0);
        setPivotY(0);
    }

    @Override
    public void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        // A null source rectangle draws the whole bitmap scaled into mRect.
        canvas.drawBitmap(mBitmap, null, mRect, mPaint);
    }

    public Tile getTile() {
        return mTile;
    }

    public void setTile(Tile tile) {
        mTile = tile;

        updateBitmap();
    }

    public void updateBitmap() {
        String letter = mTile.getLetter();
        // Zero or negative points give an empty string, so no number is drawn.
        mBitmap = TileBitmap.createTile(letter, mTile.getPoints() > 0 ? "" + mTile.getPoints() : "", mTileSize, mContext);
        invalidate();
    }

    public TileBitmap.TileType getTileType() {
        return mTileType;
    }

    public void setTileType(TileBitmap.TileType tileType) {
        mTileType = tileType;
        if (mTileType == TileBitmap.TileType.Pending) {
            // Multiplying by light grey darkens every channel of the tile slightly.
            mPaint.setColorFilter(new PorterDuffColorFilter(
                    TileBitmap.COLOR_PENDING, PorterDuff.Mode.MULTIPLY));
        } else {
            mPaint.setColorFilter(null);
        }
        invalidate();
    }

    public int getColumn() {
        return mColumn;
    }

    public void setColumn(int column) {
        this.mColumn = column;
    }

    public int getRow() {
        return mRow;
    }

    public void setRow(int row) {
        this.mRow = row;
    }

}
