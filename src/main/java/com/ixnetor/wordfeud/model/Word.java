package com.ixnetor.wordfeud.model;

import java.util.ArrayList;

/**
 * Represents a single word placed on the board. This class also allows scoring of the word, see
 * {@link #score(Board)}.
 * <br>
 * A word has a number of tiles, all with position. This class allows iterating all positions, or
 * adding new ones.
 * 
 */
public class Word {

	/**
	 * Insertion order is word order, and it drives getTile(i) and toString().
	 */
	private ArrayList<BoardTile> mBoardTiles = new ArrayList<BoardTile>();

    /**
     * Gets the number of tiles in this word.
     * @return The number of tiles contained by this word.
     */
	public int size() {
		return mBoardTiles.size();
	}

    /**
     * Gets x-coordinate at the specified position in this word.
     * @param wordIndex The word index, meaning [0..{@link #size()} - 1].
     * @return The x-coordinate.
     * @throws IndexOutOfBoundsException if wordIndex exceeds size limits.
     */
	public int getX(int wordIndex) {
		return mBoardTiles.get(wordIndex).getX();
	}

    /**
     * Gets y-coordinate at the specified position in this word.
     * @param wordIndex The word index, meaning [0..{@link #size()} - 1].
     * @return The y-coordinate.
     * @throws IndexOutOfBoundsException if wordIndex exceeds size limits.
     */
	public int getY(int wordIndex) {
		return mBoardTiles.get(wordIndex).getY();
	}

    /**
     * Gets the tile at the specified position in this word.
     * @param wordIndex The word index, meaning [0..{@link #size()} - 1].
     * @return The {@link Tile} tile.
     * @throws IndexOutOfBoundsException if wordIndex exceeds size limits.
     */
	public Tile getTile(int wordIndex) {
		return mBoardTiles.get(wordIndex).getTile();
	}

    /**
     * Adds a board tile to a specified position.
     * @param x The x-coordinate of the tile.
     * @param y The y-coordinate of the tile.
     * @param tile The {@link Tile} to add to the specified position.
     */
	public void addTile(int x, int y, Tile tile) {
        mBoardTiles.add(new BoardTile(x, y, tile));
	}

    /**
     * Gets the tile in this word for the specified (x, y)-coordinate. If the position is occupied
     * by a tile in this word instance, that tile is returned. {@code null} is returned if no
     * tile occupies the (x, y)-position.
     * @param x The x-coordinate to query.
     * @param y The y-coordinate to query.
     * @return Tile instance for the specified position, or {@code null} if (x, y) is not occupied
     * by a tile in this word.
     */
	public Tile getTileAt(int x, int y) {
		// If two tiles share a position, only the first one added is found.
		for (int i = 0; i < size(); i++) {
			BoardTile boardTile = mBoardTiles.get(i);
			if (boardTile.isAt(x, y)) {
				return boardTile.getTile();
			}
		}
		return null;
	}

    /**
     * Returns whether or not the word has a tile at the specified (x, y)-position.
     * This method is implemented as a convenience method when checking for positional state
     * of a word, instead of looping over all tiles.
     * @param x The x-coordinate to query.
     * @param y The y-coordinate to query.
     * @return true if a tile exists at (x, y)
     */
	public boolean hasTileAt(int x, int y) {
		return getTileAt(x, y) != null;
	}

	@Override
	public String toString() {

		// Simply concatenate tile letters into a string representation.
		StringBuilder sb = new StringBuilder(size());
		for (int i = 0; i < size(); i++) {
			sb.append(getTile(i).getLetter());
		}
		return sb.toString();

	}

	/**
	 * Score this word on the specified board instance. The board is not modified, it is only
	 * referenced.
	 * 
	 * @param board The board used to look up placed tiles and score modifiers.
	 * @return The score of this word.
	 */
	public int score(Board board) {

		// Word is score according to the tiles already on the board and the (newly added) tiles from this
		// word. Note that it is not relevant to test the Tile instances used in this word, but rather
		// whether the corresponding position on the board is empty or not.

		// The actual scoring is simply to sum points according to score modifiers on the positions from where
		// the word has tiles. Note that already placed tiles on the board do not get any modifiers
		// as they do not represent new tiles in this word. Also, adjacent or overlapping words are not summed
		// into the final score.

		int wordFactor = 1;
		int score = 0;
		for (BoardTile boardTile : mBoardTiles) {
			int letterScore = boardTile.getPoints();

			// Lookup score modifiers if this position in this word is not occupied by a tile, ie. only played tiles is
			// allowed to add score modifiers.
			if (!board.hasTile(boardTile.getX(), boardTile.getY())) {
				// Letter multipliers affect only this tile. Word factors multiply together, so two
				// double-word squares give 4 and a double plus a triple give 6.
				switch (board.getModifierIdentifier(boardTile.getX(), boardTile.getY())) {
				case 1: // double letter
					letterScore *= 2;
					break;
				case 2: // triple letter
					letterScore *= 3;
					break;
				case 4: // double word
					wordFactor *= 2;
					break;
				case 8: // triple word
					wordFactor *= 3;
					break;
				default:
					break;
				}
			}
			score += letterScore;
		}
		// For example, tiles worth 1, 2 and 3 with the 2 on a triple letter and any tile on a
		// double word square give (1 + 6 + 3) * 2 = 20.
		return score * wordFactor;

	}

}
