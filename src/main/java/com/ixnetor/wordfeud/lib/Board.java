/*
 * Rectangular grid of squares. Placed tiles and score modifiers are kept in two flat row-major
 * arrays indexed by x + y * width, and every accessor throws a RuntimeException for coordinates
 * outside the grid. createFromId builds the fixed 15×15 layout for ID 0, fromJson builds a board
 * of any size from a 2-D array of square codes, and addJsonTiles then puts tiles on it.
 * setModifier asserts that each square gets a non-null modifier at most once.
 */
package com.ixnetor.wordfeud.lib;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;

public class Board {

	public static final int SQUARES_ACROSS = 15;

	private int mWidth;
	private int mHeight;
	private Tile[] mTiles;
	private Modifier[] mModifiers;

	public Board(int width, int height) {
		mWidth = width;
		mHeight = height;
		mModifiers = new Modifier[mWidth * mHeight];
		mTiles = new Tile[mWidth * mHeight];
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public Modifier getModifier(int x, int y) {
		checkCoordinates(x, y);
		// Example: on a board 15 squares wide, square (3, 1) maps to index 3 + 1 * 15 = 18.
		return mModifiers[x + y * mWidth];
	}

	public int getModifierIdentifier(int x, int y) {
		Modifier modifier = getModifier(x, y);
		// Plain squares give 0, the same value that fromJson reads as "none".
		return (modifier != null) ? modifier.getIdentifier() : 0;
	}

	public void setModifier(int x, int y, Modifier modifier) {
		checkCoordinates(x, y);
		// junit's Assert throws AssertionFailedError when the square already holds a modifier, so
		// the coordinate lists in createFromId must not overlap; writing null over null passes.
		Assert.assertFalse(hasModififer(x, y));
		mModifiers[x + y * mWidth] = modifier;
	}

	public boolean hasModififer(int x, int y) {
		return getModifier(x, y) != null;
	}

	public void disableModifier(int x, int y) {
		Modifier modifier = getModifier(x, y);
		if (modifier != null) {
			// The modifier stays on the square after being disabled, so hasModififer still returns
			// true.
			modifier.disable();
		}
	}

	public Tile getTile(int x, int y) {
		checkCoordinates(x, y);
		return mTiles[x + y * mWidth];
	}

	public void setTile(int x, int y, Tile tile) {
		checkCoordinates(x, y);
		mTiles[x + y * mWidth] = tile;
	}

	public boolean hasTile(int x, int y) {
		return getTile(x, y) != null;
	}

	public boolean isEmpty() {
		// Scans every square and returns true only when no tile has been placed.
		for (int i = 0; i < mWidth * mHeight; i++) {
			if (mTiles[i] != null) {
				return false;
			}
		}
		return true;
	}

	private void checkCoordinates(int x, int y) {
		if (x < 0 || x >= mWidth || y < 0 || y >= mHeight) {
			throw new RuntimeException("Illegal square coordinate");
		}
	}

	public static Board createFromId(int boardId) {
		if (boardId != 0) {
			throw new RuntimeException("Illegal board ID");
		}

		Board board = new Board(Board.SQUARES_ACROSS, Board.SQUARES_ACROSS);

		// Each pair is {x, y}. The lists hold 28 double-letter, 8 triple-letter, 16 double-word
		// and 8 triple-word squares, 60 in all.
		int[][] doubleLetterModifiers = new int[][] { { 3, 0 }, { 11, 0 },
				{ 6, 1 }, { 8, 1 }, { 0, 3 }, { 7, 3 }, { 14, 3 }, { 6, 5 },
				{ 8, 5 }, { 1, 6 }, { 5, 6 }, { 9, 6 }, { 13, 6 }, { 3, 7 },
				{ 11, 7 }, { 1, 8 }, { 5, 8 }, { 9, 8 }, { 13, 8 }, { 6, 9 },
				{ 8, 9 }, { 0, 11 }, { 7, 11 }, { 14, 11 }, { 6, 13 },
				{ 8, 13 }, { 3, 14 }, { 11, 14 } };
		int[][] tripleLetterModifiers = new int[][] { { 5, 2 }, { 9, 2 },
				{ 2, 5 }, { 12, 5 }, { 2, 9 }, { 12, 9 }, { 5, 12 }, { 9, 12 } };
		int[][] doubleWordModifiers = new int[][] { { 2, 1 }, { 12, 1 },
				{ 1, 2 }, { 13, 2 }, { 4, 3 }, { 10, 3 }, { 3, 4 }, { 11, 4 },
				{ 3, 10 }, { 11, 10 }, { 4, 11 }, { 10, 11 }, { 1, 12 },
				{ 13, 12 }, { 2, 13 }, { 12, 13 } };
		int[][] tripleWordModifiers = new int[][] { { 0, 0 }, { 7, 0 },
				{ 14, 0 }, { 0, 7 }, { 14, 7 }, { 0, 14 }, { 7, 14 },
				{ 14, 14 } };
		// The factory is called again for every square rather than one instance being shared
		// across squares.
		for (int i = 0; i < doubleLetterModifiers.length; i++) {
			Modifier modifier = Modifier.createDoubleLetterModifier();
			board.setModifier(doubleLetterModifiers[i][0],
					doubleLetterModifiers[i][1], modifier);
		}
		for (int i = 0; i < tripleLetterModifiers.length; i++) {
			Modifier modifier = Modifier.createTripleLetterModifier();
			board.setModifier(tripleLetterModifiers[i][0],
					tripleLetterModifiers[i][1], modifier);
		}
		for (int i = 0; i < doubleWordModifiers.length; i++) {
			Modifier modifier = Modifier.createDoubleWordModifier();
			board
					.setModifier(doubleWordModifiers[i][0],
							doubleWordModifiers[i][1], modifier);
		}
		for (int i = 0; i < tripleWordModifiers.length; i++) {
			Modifier modifier = Modifier.createTripleWordModifier();
			board
					.setModifier(tripleWordModifiers[i][0],
							tripleWordModifiers[i][1], modifier);
		}

		return board;
	}

	public static Board fromJson(JSONArray boardData) throws JSONException {
		// The row count sets the height and the first row sets the width. An empty array makes
		// getJSONArray(0) throw JSONException, a shorter row fails in getInt, and extra entries in
		// a longer row are ignored.
		int height = boardData.length();
		int width = boardData.getJSONArray(0).length();
		Board board = new Board(width, height);
		for (int y = 0; y < height; y++) {
			JSONArray row = boardData.getJSONArray(y);
			for (int x = 0; x < width; x++) {
				// 0 = none, 1 = double letter, 2 = triple letter, 3 = double word, 4 = triple word
				int value = row.getInt(x);
				Modifier modifier = null;
				if (value != 0) {
					if (value == 1) {
						modifier = Modifier.createDoubleLetterModifier();
					} else if (value == 2) {
						modifier = Modifier.createTripleLetterModifier();
					} else if (value == 3) {
						modifier = Modifier.createDoubleWordModifier();
					} else if (value == 4) {
						modifier = Modifier.createTripleWordModifier();
					} else {
						Utils.debugFail("Board", "Unknown square type: " + value);
					}
				}
				// Called for every square, including null ones; the assert passes because the
				// board is new.
				board.setModifier(x, y, modifier);
			}
		}
		return board;
	}

	public void addJsonTiles(JSONArray tiles, TileSet tileSet) throws JSONException {
		for (int i = 0; i < tiles.length(); i++) {
			// Each entry is [x, y, letter string, isBlank]. A tile already on that square is
			// replaced, and coordinates off the board throw a RuntimeException.
			JSONArray tile = tiles.getJSONArray(i);
			int x = tile.getInt(0);
			int y = tile.getInt(1);
			String string = tile.getString(2);
			boolean isBlank = tile.getBoolean(3);
			Tile t = tileSet.createTile(string, isBlank);
			setTile(x, y, t);
		}
	}

}
