/*
 * Holds the tiles a player puts down in one turn and checks them against a Board. isLegal checks,
 * in order, that the move is non-empty, lies on one line, has no gaps and touches existing tiles
 * (or crosses the centre on an empty board). getNewWords and getMainWord look up a cell in the
 * move first and fall back to the board. They extend from the move's tiles to collect every word
 * formed. score totals those words, and toJson sends the words together with the raw placements.
 */
package com.ixnetor.wordfeud.model;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Move
{
	public enum MoveLegality
	{
		SINGLE_LETTER, ILLEGAL, LEGAL
	}

	/**
	 * Tiles are kept in the order they were added; getMainWord starts from index 0.
	 */
	private ArrayList<BoardTile> mTiles;

	public Move()
	{
		mTiles = new ArrayList<BoardTile>();
	}

    public void addTile(int x, int y, Tile tile)
	{
		mTiles.add(new BoardTile(x, y, tile));
	}

    public int size()
	{
		return mTiles.size();
	}

    public int getX(int index)
	{
		return mTiles.get(index).getX();
	}

    public int getY(int index)
	{
		return mTiles.get(index).getY();
	}

    public Tile getTile(int index)
	{
		return mTiles.get(index).getTile();
	}

    /**
     * Each "move" entry is a four-element array holding x, y, the letter as a string and the blank
     * flag. "words" holds the string form of each word that getNewWords finds.
     */
    public JSONObject toJson(Game game) throws JSONException
	{
		JSONObject json = new JSONObject();
		json.put("ruleset", game.getRuleset());

		List<Word> newWords = getNewWords(game.getBoard());
		JSONArray jsonWords = new JSONArray();
		for (Word word : newWords)
		{
			jsonWords.put(word.toString());
		}
		json.put("words", jsonWords);

		JSONArray jsonMoves = new JSONArray();
		for (int t = 0; t < size(); t++)
		{
			JSONArray entry = new JSONArray();
			BoardTile boardTile = mTiles.get(t);
			entry.put(boardTile.getX());
			entry.put(boardTile.getY());
			entry.put("" + boardTile.getLetter());
			entry.put(boardTile.isBlank());

			jsonMoves.put(entry);
		}
		json.put("move", jsonMoves);

		return json;
	}

	/**
	 * Requires at least one tile, because getY(0) is read directly. A single tile counts as both
	 * horizontal and vertical.
	 */
	public boolean isHorizontal()
	{
		int y0 = getY(0);
		for (int t = 1; t < size(); t++)
		{
			if (getY(t) != y0)
				return false;
		}

		return true;
	}

	public boolean isVertical()
	{
		int x0 = getX(0);
		for (int t = 1; t < size(); t++)
		{
			if (getX(t) != x0)
				return false;
		}

		return true;
	}

	public boolean isStraight()
	{
		return (isHorizontal() || isVertical());
	}

	/**
	 * Assumes isStraight() already holds, since any move that is not horizontal is scanned as
	 * vertical. Each cell between the extreme tiles must be filled, either by the move or by the
	 * board. For example, move tiles at x=3 and x=5 on a row need the board to already hold x=4.
	 */
	public boolean isContinuous(Board board)
	{
		Point upperLeft = getUpperLeft();
		Point lowerRight = getLowerRight();
		int minX = upperLeft.x;
		int minY = upperLeft.y;
		int maxX = lowerRight.x;
		int maxY = lowerRight.y;

		if (isHorizontal())
		{
			int y = minY;
			for (int x = minX; x <= maxX; x++)
			{
				if (!hasBoardTile(x, y, board))
					return false;
			}
		}
		else
		{
			int x = minX;
			for (int y = minY; y <= maxY; y++)
			{
				if (!hasBoardTile(x, y, board))
					return false;
			}
		}

		return true;
	}

	/**
	 * Checks only the four orthogonal neighbours of each move tile against the board, not against
	 * other move tiles. Bounds are tested before each lookup so edge cells are not probed.
	 */
	public boolean hasBoardNeighbor(Board board)
	{
		for (int t = 0; t < size(); t++)
		{
			int x = getX(t);
			int y = getY(t);

			if (y - 1 >= 0 && board.hasTile(x, y - 1))
				return true;
			if (y + 1 < board.getHeight() && board.hasTile(x, y + 1))
				return true;
			if (x - 1 >= 0 && board.hasTile(x - 1, y))
				return true;
			if (x + 1 < board.getWidth() && board.hasTile(x + 1, y))
				return true;
		}

		return false;
	}

	public boolean crossesCenter(Board board)
	{
		// Integer division picks the middle cell, so a width of 15 gives column 7.
		int centerX = board.getWidth() / 2;
		int centerY = board.getHeight() / 2;
		for (int t = 0; t < size(); t++)
		{
			if (mTiles.get(t).isAt(centerX, centerY))
				return true;
		}

		return false;
	}

	/**
	 * The checks run in this order because isHorizontal and getUpperLeft read index 0, so the
	 * empty check must come first.
	 */
	public MoveLegality isLegal(Board board)
	{
		// 1. Move may not be empty
		if (size() < 1)
			return MoveLegality.ILLEGAL;

		// 2. Move must be straight
		if (!isStraight())
			return MoveLegality.ILLEGAL;

		// 3. Move must be continuous
		if (!isContinuous(board))
			return MoveLegality.ILLEGAL;

		// 4. Move must have a board neighbor unless board is empty and must
		// cross center
		if (!hasBoardNeighbor(board))
		{
			if (!board.isEmpty())
				return MoveLegality.ILLEGAL;

			if (!crossesCenter(board))
				return MoveLegality.ILLEGAL;

			// A lone tile on an empty board that covers the centre is reported separately rather
			// than as LEGAL.
			if (size() < 2)
				return MoveLegality.SINGLE_LETTER;
		}

		return MoveLegality.LEGAL;
	}

	public boolean hasTile(int x, int y)
	{
		return getTile(x, y) != null;
	}

	public boolean hasBoardTile(int x, int y, Board board)
	{
		return getBoardTile(x, y, board) != null;
	}

	public Tile getTile(int x, int y)
	{
		for (int t = 0; t < mTiles.size(); t++)
		{
			if (mTiles.get(t).isAt(x, y))
				return mTiles.get(t).getTile();
		}

		return null;
	}

	/**
	 * A tile in the move takes precedence over the board at the same cell.
	 */
	public Tile getBoardTile(int x, int y, Board board)
	{
		Tile tile = getTile(x, y);
		if (tile == null)
			tile = board.getTile(x, y);

		return tile;
	}

	/**
	 * A single-tile move counts as horizontal, so it starts with the horizontal search. That
	 * search hands over to the vertical one when the row gives only one letter.
	 */
	public List<Word> getNewWords(Board board)
	{
		return (isHorizontal()) ? getNewWordsHorizontal(board) : getNewWordsVertical(board);
	}

	public MainWord getMainWord(Board board)
	{
		return (isHorizontal()) ? getMainWordHorizontal(board) : getMainWordVertical(board);
	}

	private Point getUpperLeft()
	{
		// The minima start at 100 and the maxima at 0. The bounds are therefore correct only for
		// coordinates that fall between those starting values.
		int minX = 100;
		int minY = 100;
		for (int t = 0; t < size(); t++)
		{
			minX = Math.min(minX, getX(t));
			minY = Math.min(minY, getY(t));
		}

		return new Point(minX, minY);
	}

	private Point getLowerRight()
	{
		int maxX = 0;
		int maxY = 0;
		for (int t = 0; t < size(); t++)
		{
			maxX = Math.max(maxX, getX(t));
			maxY = Math.max(maxY, getY(t));
		}

		return new Point(maxX, maxY);
	}

	private List<Word> getNewWordsHorizontal(Board board)
	{
		List<Word> words = new ArrayList<Word>();
		Point upperLeft = getUpperLeft();
		int x0 = upperLeft.x;
		int y0 = upperLeft.y;

		// The main word is searched from the upper-left move tile. Each move tile is then searched
		// across the main line, and only words longer than one letter are kept as side words.
		Word mainWord = searchHorizontal(x0, y0, board);
		if (mainWord.size() == 1)
			words = getNewWordsVertical(board);
		else
		{
			words.add(mainWord);
			for (int t = 0; t < size(); t++)
			{
				Word word = searchVertical(getX(t), getY(t), board);
				if (word.size() > 1)
					words.add(word);
			}
		}
		return words;
	}

	private List<Word> getNewWordsVertical(Board board)
	{
		List<Word> words = new ArrayList<Word>();
		Point upperLeft = getUpperLeft();
		int x0 = upperLeft.x;
		int y0 = upperLeft.y;

		Word mainWord = searchVertical(x0, y0, board);
		if (mainWord.size() == 1)
			words.add(mainWord);
		else
		{
			words.add(mainWord);
			for (int t = 0; t < size(); t++)
			{
				Word word = searchHorizontal(getX(t), getY(t), board);
				if (word.size() > 1)
					words.add(word);
			}
		}
		return words;
	}

	/**
	 * Walks left from x0 while cells are occupied, then collects tiles rightward until the first
	 * empty cell or the board edge. For example, with board tiles at x=3,4 and move tiles at
	 * x=5,6, starting at 5 moves x0 to 3 and yields four tiles.
	 */
	private Word searchHorizontal(int x0, int y0, Board board)
	{
		for (int x = x0 - 1; x >= 0; x--)
		{
			if (hasBoardTile(x, y0, board))
				x0 = x;
			else
				break;
		}

		Word word = new Word();
		for (int x = x0; x < board.getWidth(); x++)
		{
			Tile tile = getBoardTile(x, y0, board);
			if (tile != null)
				word.addTile(x, y0, tile);
			else
				break;
		}

		return word;
	}

	private Word searchVertical(int x0, int y0, Board board)
	{
		for (int y = y0 - 1; y >= 0; y--)
		{
			if (hasBoardTile(x0, y, board))
				y0 = y;
			else
				break;
		}

		Word word = new Word();
		for (int y = y0; y < board.getHeight(); y++)
		{
			Tile tile = getBoardTile(x0, y, board);
			if (tile != null)
				word.addTile(x0, y, tile);
			else
				break;
		}
		return word;
	}

	/**
	 * Starts from the first tile added rather than the upper-left one. isPartOfMove is true only
	 * for cells the move itself covers. If the row gives one letter, the column is used instead.
	 */
	private MainWord getMainWordHorizontal(Board board)
	{
		MainWord mainWord = new MainWord();
		int y0 = getY(0);
		int x0 = getX(0);

		for (int x = x0 - 1; x >= 0; x--)
		{
			if (hasBoardTile(x, y0, board))
				x0 = x;
			else
				break;
		}

		for (int x = x0; x < board.getWidth(); x++)
		{
			Tile tile = getBoardTile(x, y0, board);
			if (tile != null)
			{
				boolean isPartOfMove = hasTile(x, y0);
				mainWord.addTile(x, y0, tile, isPartOfMove);
			}
			else
				break;
		}

		if (mainWord.size() == 1)
		{
			mainWord = getMainWordVertical(board);
		}

		return mainWord;
	}

	private MainWord getMainWordVertical(Board board)
	{
		MainWord mainWord = new MainWord();
		int y0 = getY(0);
		int x0 = getX(0);

		for (int y = y0 - 1; y >= 0; y--)
		{
			if (hasBoardTile(x0, y, board))
				y0 = y;
			else
				break;
		}

		for (int y = y0; y < board.getHeight(); y++)
		{
			Tile tile = getBoardTile(x0, y, board);
			if (tile != null)
			{
				boolean isPartOfMove = hasTile(x0, y);
				mainWord.addTile(x0, y, tile, isPartOfMove);
			}
			else
				break;
		}

		return mainWord;
	}

	/**
	 * Adds each new word's own score, which is computed by Word.score against the board. Placing
	 * seven tiles adds 40 more.
	 */
	public int score(Board board)
	{
		int totalScore = 0;
		List<Word> newWords = getNewWords(board);
		for (Word word : newWords)
			totalScore += word.score(board);

		if (isBingo())
			totalScore += 40;
		return totalScore;
	}

	public boolean isBingo()
	{
		return mTiles.size() == 7;
	}

}
