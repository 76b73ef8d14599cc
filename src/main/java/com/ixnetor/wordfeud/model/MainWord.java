/*
 * Records the tiles of one line of board cells in order, each with its column, row and a flag
 * saying whether the current move placed it. Move.getMainWord builds it by calling addTile once
 * per cell. Callers then read it by index, or look tiles up by position with linear scans.
 */
package com.ixnetor.wordfeud.model;

import java.util.ArrayList;

/**
 * The tiles of the main word formed by a move, with their board positions and whether each tile
 * was placed as part of the move.
 */
public class MainWord
{
	/**
	 * The four lists are parallel, so index i in each describes the same tile. addTile is the only
	 * method that appends, and it appends to all four together, which keeps their lengths equal.
	 * size() reads only mX and relies on this.
	 */
	private ArrayList<Integer> mX;
	private ArrayList<Integer> mY;
	private ArrayList<Tile> mTiles;
	private ArrayList<Boolean> mIsPartOfMove;

	public MainWord()
	{
		mX = new ArrayList<Integer>();
		mY = new ArrayList<Integer>();
		mTiles = new ArrayList<Tile>();
		mIsPartOfMove = new ArrayList<Boolean>();
	}

	public int size()
	{
		return mX.size();
	}

	public int getX(int index)
	{
		return mX.get(index);
	}

	public int getY(int index)
	{
		return mY.get(index);
	}

	public Tile getTile(int index)
	{
		return mTiles.get(index);
	}

	public boolean isPartOfMove(int index)
	{
		return mIsPartOfMove.get(index);
	}

	public void addTile(int x, int y, Tile tile, boolean isPartOfMove)
	{
		mX.add(x);
		mY.add(y);
		mTiles.add(tile);
		mIsPartOfMove.add(isPartOfMove);
	}

	/**
	 * Returns the flag of the first entry at (x, y). A position that is not in the word gives
	 * false, so callers cannot tell "not in the word" from "already on the board".
	 */
	public boolean isPartOfMoveAt(int x, int y)
	{
		for (int t = 0; t < size(); t++)
		{
			if (mX.get(t) == x && mY.get(t) == y)
				return mIsPartOfMove.get(t);
		}
		return false;
	}

	/**
	 * Uses the same scan as isPartOfMoveAt and returns null when no entry matches the position.
	 */
	public Tile getTileAt(int x, int y)
	{
		for (int t = 0; t < size(); t++)
		{
			if (mX.get(t).intValue() == x && mY.get(t).intValue() == y)
				return mTiles.get(t);
		}
		return null;
	}

	public boolean hasTileAt(int x, int y)
	{
		for (int t = 0; t < size(); t++)
		{
			if (mX.get(t).intValue() == x && mY.get(t).intValue() == y)
				return true;
		}
		return false;
	}
}
