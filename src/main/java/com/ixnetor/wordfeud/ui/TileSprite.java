/*
 * Draws one game tile as a sprite: a bitmap built by TileBitmap from the tile's letter and points,
 * stretched over the sprite's frame. The tile type picks the paint's colour filter, and column and
 * row are stored for callers without affecting drawing.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;

import com.ixnetor.wordfeud.model.Tile;

public class TileSprite extends Sprite {

	private Bitmap mBitmap;
	private Rect mRect = new Rect();
	private Tile mTile;
	private int mTileSize;
	private Context mContext;
	private int mColumn;
	private int mRow;
	private TileBitmap.TileType mTileType;
	
	public TileSprite(int tileSize, Tile tile, TileBitmap.TileType tileType, Context context) {
		mTileSize = tileSize;
		mContext = context;
		// Size and context are set before the type and tile, and the tile last, because setTile
		// builds the bitmap at once and needs mTile non-null.
		setTileType(tileType);
		setTile(tile);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// Fills the sprite's unscaled width and height in local units, truncated to int; the
		// canvas scale applied in draw does the rest.
		mRect.set(0, 0, (int)getWidth(), (int)getHeight());
		canvas.drawBitmap(mBitmap, null, mRect, getPaint());
	}
	
	public Tile getTile() {
		return mTile;
	}
	
	public void setTile(Tile tile) {
		mTile = tile;
		updateSprite();
	}
	
	public void updateSprite() {
		String letter = mTile.getLetter();
		// A tile with 0 or fewer points gets an empty value string, e.g. 0 points gives "" and 3
		// gives "3".
		String value = mTile.getPoints() > 0 ? "" + mTile.getPoints() :  "";
		// Builds a new bitmap on each call, so updateSprite must run again after the tile's letter
		// or points change.
		mBitmap = TileBitmap.createTile(letter, value, mTileSize, mContext);
		invalidate();
	}
	
	public TileBitmap.TileType getTileType() {
		return mTileType;
	}

	public void setTileType(TileBitmap.TileType tileType) {
		mTileType = tileType;
		if (mTileType == TileBitmap.TileType.Pending) {
			int grey = 0xffd2d2d2;
			// MULTIPLY with an opaque light grey dims every colour channel while keeping the
			// tile's own alpha.
			getPaint().setColorFilter(new PorterDuffColorFilter(grey, PorterDuff.Mode.MULTIPLY));
		}
		else {
			getPaint().setColorFilter(null);
		}
		invalidate();
	}

	public int getColumn() {
		return mColumn;
	}

	public void setColumn(int column) {
		mColumn = column;
	}

	public int getRow() {
		return mRow;
	}

	public void setRow(int row) {
		mRow = row;
	}
	
}
