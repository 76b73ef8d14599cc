package com.ixnetor.wordfeud.lib;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Move {
	private ArrayList<Integer> mX = new ArrayList<Integer>();
	private ArrayList<Integer> mY = new ArrayList<Integer>();
	private ArrayList<Tile> mTiles = new ArrayList<Tile>();
	
	/**
	 * Add a tile to the move.
	 * No checking is done on x and y being continuous, or on multiple tiles at one position
	 */
	public void addTile(int x, int y, Tile tile) {
		mX.add(x);
		mY.add(y);
		mTiles.add(tile);
	}
	
	public int size() {
		return mX.size();
	}
	
	public int getX(int i) {
		return mX.get(i);
	}

	public int getY(int i) {
		return mY.get(i);
	}

	public Tile getTile(int i) {
		return mTiles.get(i);
	}
	
	public JSONObject toJson(Game g) throws JSONException {
		JSONObject result = new JSONObject();
		result.put("ruleset", g.getRuleset());
		// words
		List<Word> newWords = getNewWords(g.getBoard());
		JSONArray jsonWords = new JSONArray();
		for (Word word : newWords) {
			jsonWords.put(word.toString());
		}
		result.put("words", jsonWords);
		// moves
		final JSONArray jsonMoves = new JSONArray();
		for (int i = 0; i < size(); i++) {
			final Tile tile = getTile(i);
			final JSONArray singleMove = new JSONArray();
			singleMove.put(mX.get(i));
			singleMove.put(mY.get(i));
			singleMove.put("" + tile.getLetter());
			singleMove.put(tile.isBlank());
			jsonMoves.put(singleMove);
		}
		result.put("move", jsonMoves);		
		return result;
	}
	
	public boolean isHorizontal() {
		final int y0 = mY.get(0);
		for (int i = 1; i < mY.size(); i++) {
			if (mY.get(i) != y0) {
				return false;
			}
		}
		return true;
	}

	public boolean isVertical() {
		final int x0 = mX.get(0);
		for (int i = 1; i < mX.size(); i++) {
			if (mX.get(i) != x0) {
				return false;
			}
		}
		return true;
	}
	
	public boolean isStraight() {
		return isHorizontal() || isVertical();
	}

	public boolean isContinuous(Board b) {
		final Point upperLeft = getUpperLeft();
		final Point lowerRight = getLowerRight();
		final int x0 = upperLeft.x;
		final int y0 = upperLeft.y;
		final int x1 = lowerRight.x;
		final int y1 = lowerRight.y;
		if (isHorizontal()) {
			for (int x = x0, y = y0; x <= x1; x++) {
				if (!hasBoardTile(x, y, b)) {
					return false;
				}
			}
		} else {
			for (int x = x0, y = y0; y <= y1; y++) {
				if (!hasBoardTile(x, y, b)) {
					return false;
				}
			}
			
		}
		return true;
	}
	
	public boolean hasBoardNeighbor(Board b) {
		for (int i = 0; i < size(); i++) {
			int x = mX.get(i);
			int y = mY.get(i);
			int nx = x;
			int ny = y-1;
			if (ny >= 0 && b.hasTile(nx, ny)) {
				return true;
			}
			nx = x;
			ny = y+1;
			if (ny < b.getHeight() && b.hasTile(nx, ny)) {
				return true;
			}
			nx = x-1;
			ny = y;
			if (nx >= 0 && b.hasTile(nx, ny)) {
				return true;
			}
			nx = x+1;
			ny = y;
			if (nx < b.getWidth() && b.hasTile(nx, ny)) {
				return true;
			}
		}
		return false;
	}
	
	
	public boolean crossesCenter(Board b) {
		final int centerX = b.getWidth() / 2;
		final int centerY = b.getHeight() / 2;
		for (int i = 0; i < size(); i++) {
			 if (centerX == mX.get(i) && centerY == mY.get(i)) {
				 return true;
			 }
		}
		return false;
	}

	/**
	 * checks whether the move is legal.
	 */
	public boolean isLegal(Board b) {
		return (size() >= 1) && isStraight() && isContinuous(b) && 
				(hasBoardNeighbor(b) || (b.isEmpty() && crossesCenter(b) && size() >= 2));
	}
	
	public boolean hasTile(int x, int y) {
		for (int i = 0; i < size(); i++) {
			if (mX.get(i) == x && mY.get(i) == y) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if a tile exists in a place on the board or in the move.
	 */
	public boolean hasBoardTile(int x, int y, Board b) {
		for (int i = 0; i < size(); i++) {
			if (mX.get(i) == x && mY.get(i) == y) {
				return true;
			}
		}
		return b.hasTile(x, y);
	}

	public Tile getBoardTile(int x, int y, Board b) {
		for (int i = 0; i < size(); i++) {
			if (mX.get(i) == x && mY.get(i) == y) {
				return mTiles.get(i);
			}
		}
		return b.getTile(x, y);
	}

	public List<Word> getNewWords(Board b) {
		return isHorizontal() ? getNewWordsHorizontal(b) : getNewWordsVertical(b);
	}
	
	public MainWord getMainWord(Board b) {
		return isHorizontal() ? getMainWordHorizontal(b) : getMainWordVertical(b);
	}
	
	private Point getUpperLeft() {
		int x0 = 100;
		int y0 = 100;
		for (int i = 0; i < size(); i++) {
			x0 = Math.min(x0, mX.get(i));
			y0 = Math.min(y0, mY.get(i));
		}
		return new Point(x0, y0);
	}
	
	private Point getLowerRight() {
		int x1 = 0;
		int y1 = 0;
		for (int i = 0; i < size(); i++) {
			x1 = Math.max(x1, mX.get(i));
			y1 = Math.max(y1, mY.get(i));
		}
		return new Point(x1, y1);
	}
	
	private List<Word> getNewWordsHorizontal(Board b) {
		List<Word> words = new ArrayList<Word>();
		final Point upperLeft = getUpperLeft();
		final int x0 = (int)upperLeft.x;
		final int y0 = (int)upperLeft.y;
		// One word horizontally.
		Word mainWord = searchHorizontal(x0, y0, b);
		if (mainWord.size() == 1) {
			// it turns out it was a vertical word.
			words = getNewWordsVertical(b);
		} else {
			words.add(mainWord);
			for (int i = 0; i < size(); i++) {
				final Word word = searchVertical(mX.get(i), mY.get(i), b);
				if (word.size() > 1) {
					words.add(word);
				}
			}
		}
		return words;
	}
	private List<Word> getNewWordsVertical(Board b) {
		List<Word> words = new ArrayList<Word>();
		final Point upperLeft = getUpperLeft();
		final int x0 = (int)upperLeft.x;
		final int y0 = (int)upperLeft.y;
		// One word vertically.
		Word mainWord = searchVertical(x0, y0, b);
		if (mainWord.size() == 1) {
			// it turns out it was a horizontal word.
			words = getNewWordsHorizontal(b);
		} else {
			words.add(mainWord);
			for (int i = 0; i < size(); i++) {
				final Word word = searchHorizontal(mX.get(i), mY.get(i), b);
				if (word.size() > 1) {
					words.add(word);
				}
			}
		}
		return words;
	}
	
	/**
	 * Get a horizontal word at specified place.
	 * It goes left while there are tiles on the board or in the move, then collects tiles to the right.
	 */
	private Word searchHorizontal(int x0, int y0, Board b) {
		// go left while there is a tile.
		for (int x = x0 - 1; x >= 0 && hasBoardTile(x, y0, b); x--) {
			x0 = x;
		}
		// go right while we have tiles.
		Word word = new Word();
		for (int x = x0; x < b.getWidth(); x++) {
			Tile tile = getBoardTile(x, y0, b);
			if (tile == null) {
				break;
			}
			word.addTile(x, y0, tile);
		}
		return word;
	}
	
	/**
	 * Get a vertical word at specified place.
	 * It goes up while there are tiles on the board or in the move, then collects tiles downwards.
	 */
	private Word searchVertical(int x0, int y0, Board b) {
		// go up while there is a tile.
		for (int y = y0 - 1; y >= 0 && hasBoardTile(x0, y, b); y--) {
			y0 = y;
		}
		// go down while we have tiles.
		Word word = new Word();
		for (int y = y0; y < b.getHeight(); y++) {
			Tile tile = getBoardTile(x0, y, b);
			if (tile == null) {
				break;
			}
			word.addTile(x0, y, tile);
		}
		return word;
	}
	
	private MainWord getMainWordHorizontal(Board b) {
		MainWord mainWord = new MainWord();
		final int y0 = mY.get(0);
		int x0 = mX.get(0);
		// go left while there is a tile.
		for (int x = x0 - 1; x >= 0 && hasBoardTile(x, y0, b); x--) {
			x0 = x;
		}
		// go right while we have tiles.
		for (int x = x0; x < b.getWidth(); x++) {
			Tile tile = getBoardTile(x, y0, b);
			if (tile == null) {
				break;
			}
			boolean isPartOfMove = hasTile(x, y0);
			mainWord.addTile(x, y0, tile, isPartOfMove);
		}
		if (mainWord.size() == 1) {
			// it turns out it was a vertical word.
			mainWord = getMainWordVertical(b);
		}
		return mainWord;
	}
	private MainWord getMainWordVertical(Board b) {
		MainWord mainWord = new MainWord();
		int y0 = mY.get(0);
		final int x0 = mX.get(0);
		// go up while there is a tile.
		for (int y = y0 - 1; y >= 0 && hasBoardTile(x0, y, b); y--) {
			y0 = y;
		}
		// go down while we have tiles.
		for (int y = y0; y < b.getHeight(); y++) {
			Tile tile = getBoardTile(x0, y, b);
			if (tile == null) {
				break;
			}
			boolean isPartOfMove = hasTile(x0, y);
			mainWord.addTile(x0, y, tile, isPartOfMove);
		}
		if (mainWord.size() == 1) {
			// it turns out it was a horizontal word.
			mainWord = getMainWordHorizontal(b);
		}
		return mainWord;
	}
}
