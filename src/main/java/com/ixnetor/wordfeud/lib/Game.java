/*
 * Holds the state of one game (players, board, tile set, counters, chat log and timestamps) and
 * derives display text and a sort order from it. Most turn logic runs through
 * getLocalPlayerPosition, which scans mPlayers for the local player, so mPlayers must be set
 * before isLocalPlayersTurn, compareTo, getStatusMessage or getHeading are called. getHeading
 * reads scores from mPlayers[0] and mPlayers[1] only, so it expects at least two players.
 * getDateString caches its text per game, and the date pattern it uses is cached once for the
 * whole class. getUpdatedText and getTimeUntilNextUpdateRequired share the same elapsed-time
 * arithmetic, so a caller can refresh the text exactly when it would change.
 */
package com.ixnetor.wordfeud.lib;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Game implements Comparable<Game> {
	/**
	 * End-of-game reason codes stored in mEndGame; getHeading decides the winner by score only for
	 * END_GAME_NORMAL and treats every other value as a loss for the current player.
	 */
	public static final int END_GAME_NORMAL = 1;
	public static final int END_GAME_RESIGNED = 2;
	public static final int END_GAME_TIMED_OUT = 3;
	
    private long mId;
	private int mBoardId;
	private int mRuleset;
	private int mPassCount;
	private int mMoveCount;
	private Player[] mPlayers;
	private boolean mIsRunning;
	private int mEndGame;
	private Date mCreated;
	/**
	 * Filled by the first getDateString call and returned unchanged by later calls; setCreated and
	 * setRuleset do not clear it.
	 */
	private String mCreatedString;
	private Date mUpdated;
	private int mBagCount;
	private int mCurrentPlayerIdx;
	private Board mBoard;
	private TileSet mTileSet;
	private String mLastMove;
	/**
	 * Starts empty, so addChatMessage works before any setChatMessages call; setChatMessages
	 * replaces the list reference itself.
	 */
	private List<ChatMessage> mChatMessages = new ArrayList<ChatMessage>();
	/**
	 * Kept separately from mChatMessages and not derived from the list size.
	 */
	private int mChatCount;
	private MainWord mLastMainWord;
	
	public Board getBoard() {
		return mBoard;
	}
	
	public Player[] getPlayers() {
		return mPlayers;
	}
	
    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }
    
	public int getBoardId() {
		return mBoardId;
	}
	
	public void setBoardId(int boardLayout) {
		mBoardId = boardLayout;
	}
	
	public int getRuleset() {
		return mRuleset;
	}
	
	public void setRuleset(int dictionary) {
		mRuleset = dictionary;
	}
	
	public int getPassCount() {
		return mPassCount;
	}
	
	public void setPassCount(int passCount) {
		mPassCount = passCount;
	}
	
	public int getMoveCount() {
		return mMoveCount;
	}
	
	public void setMoveCount(int moveCount) {
		mMoveCount = moveCount;
	}
	
	public boolean isRunning() {
		return mIsRunning;
	}
	
	public void setRunning(boolean isRunning) {
		mIsRunning = isRunning;
	}
	
	public Date getCreated() {
		return mCreated;
	}
	
	public void setCreated(Date created) {
		mCreated = created;
	}
	
	public Date getUpdated() {
		return mUpdated;
	}
	
	public void setUpdated(Date updated) {
		mUpdated = updated;
	}
	
    public int getEndGame() {
		return mEndGame;
	}

	public void setEndGame(int endGame) {
		mEndGame = endGame;
	}

	public int getBagCount() {
		return mBagCount;
	}

	public void setBagCount(int bagCount) {
		mBagCount = bagCount;
	}

	public int getCurrentPlayerIdx() {
		return mCurrentPlayerIdx;
	}

	public Player getCurrentPlayer() {
		// The index is not range-checked here; only incrementCurrentPlayerIdx wraps it.
		return mPlayers[mCurrentPlayerIdx];
	}
	
	public Player getNextPlayer() {
		// Wraps to the first player: with two players and index 1, (1+1) % 2 gives index 0.
		return mPlayers[(mCurrentPlayerIdx+1) % mPlayers.length];
	}
	
	public void setCurrentPlayerIdx(int currentPlayerIdx) {
		mCurrentPlayerIdx = currentPlayerIdx;
	}

	public void setBoard(Board board) {
		mBoard = board;
	}

	public void setPlayers(Player[] players) {
		mPlayers = players;
	}

	public Player getLocalPlayer() {
		for (int i = 0; i < mPlayers.length; i++) {
			if (mPlayers[i].isLocal()) {
				return mPlayers[i];
			}
		}
		// With no local player, this reports through Utils.debugFail and then returns null.
		Utils.debugFail("Game", "Couldn't find local player!, " + getId());
		return null;
	}
	
	public int getLocalPlayerPosition() {
		for (int i = 0; i < mPlayers.length; i++) {
			if (mPlayers[i].isLocal()) {
				return i;
			}
		}
		Utils.debugFail("Game", "Couldn't find local player!, " + getId());
		// Falls back to position 0, so isLocalPlayersTurn then compares the current index against
		// 0.
		return 0;
	}
	
	public Player getRemotePlayer() {
		for (int i = 0; i < mPlayers.length; i++) {
			if (!mPlayers[i].isLocal()) {
				return mPlayers[i];
			}
		}
		Utils.debugFail("Game", "Couldn't find remote player!," + getId());
		return null;
	}

	public boolean isLocalPlayersTurn() {
		return getLocalPlayerPosition() == getCurrentPlayerIdx();
	}
	
	public boolean isSummary() {
		// The board's presence is the only test: a game object built without a board counts as a
		// summary.
		return mBoard == null;
	}
	
	@Override
	public int compareTo(Game another) {
		// Running games compare greater than finished ones; among running games the
		// local player's turn compares greater; otherwise ordered by updated date.
		if (mIsRunning != another.mIsRunning) {
			return mIsRunning ? 1 : -1;
		} else {
		    boolean myTurn = isLocalPlayersTurn();
		    boolean anotherTurn = another.isLocalPlayersTurn();
			// The turn check only applies to running games; finished games skip straight to the
			// date comparison.
			if (myTurn != anotherTurn && mIsRunning) {
				return myTurn ? 1 : -1;
			} else {
				// If either updated date is null, the two games compare as equal.
				return (getUpdated() != null && another.getUpdated() != null) ? 
						getUpdated().compareTo(another.getUpdated()) : 0;
			}
		}
	}

	public Player getPlayer(int i) {
		return mPlayers[i];
	}

	public void setTileSet(TileSet tileSet) {
		mTileSet = tileSet;
	}

	public TileSet getTileSet() {
		return mTileSet;
	}

	public void incrementCurrentPlayerIdx() {
		// Modulo the player count: with two players the index goes 0, 1, 0, 1.
		mCurrentPlayerIdx = (mCurrentPlayerIdx + 1) % mPlayers.length;
	}

	public void incrementMoveCount() {
		mMoveCount++;
	}
	
	public void incrementPassCount() {
		mPassCount++;
	}
	
	/**
	 * The text provided by the game. It can differ from getStatusMessage().
	 */
	public String getLastMove() {
		return mLastMove;
	}
	
	public void setLastMove(String lastMove) {
		mLastMove = lastMove;
	}
	
	public boolean canLocalPlayerMove() {
		return isLocalPlayersTurn() && isRunning();
	}
	
	public Date getChatUpdated() {
		// Always null; no chat timestamp is tracked on this class.
		return null;
	}
	
	/**
	 * Shared by all Game instances and built from the first Context passed in; later calls reuse
	 * that pattern.
	 */
	private static DateFormat sCreatedDateFormat;
	
	/**
	 * Return the game name and creation date, formatted with R.string.game_created_on.
	 * @param context used for strings
	 */
	public String getDateString(Context context) {
		if (mCreatedString == null) {
			final DateFormat dateFormat = getShortDateTimeInstanceWithoutYears(context);
			// mCreated must be set before the first call, because the formatted result is then
			// cached.
			final String dateStr = dateFormat.format(mCreated);
			final String dict = RuleSet.getGameName(context, mRuleset);
			mCreatedString = context.getString(R.string.game_created_on, dict, dateStr);
		}
		return mCreatedString;
	}
	
	/**
	 * Get a heading describing the game's state relative to the remote player.
	 */
	public String getHeading(Context context) {
		Player remote = getRemotePlayer();
		if (mIsRunning) {
			return context.getString(R.string.playing_with, remote.getUsername());
		} else {
			String statusMessage;
			Player winner;
			Player local = getLocalPlayer();
			if (mEndGame == Game.END_GAME_NORMAL) {
				// A normal end compares only the first two players' scores; equal scores return
				// the tie text before any winner is chosen.
				int p0Score = mPlayers[0].getScore();
				int p1Score = mPlayers[1].getScore();
				if (p0Score == p1Score) {
					return context.getString(R.string.tied_with_player, remote.getUsername());
				} else {
					winner = p0Score > p1Score ? mPlayers[0] : mPlayers[1];
				}
			} else {
				// For resigned or timed-out games, the player whose turn it was is taken as the
				// one who quit. If that is the local player the remote player wins; otherwise the
				// local player wins.
				Player resignee = getCurrentPlayer();
				local = getLocalPlayer();
				winner = resignee == local ? remote : local;
			}
			statusMessage = context.getString(
					winner == local ? R.string.you_won_against :
									  R.string.you_lost_against,
					getRemotePlayer().getUsername());
			return statusMessage;
		}
	}
	
	public String getStatusMessage(Context context) {
		// Text supplied by the game takes precedence; only when mLastMove is null does it fall
		// back to a local or remote turn message.
		return mLastMove != null ? mLastMove : (isLocalPlayersTurn() ? 
				context.getString(R.string.local_players_turn) :
				context.getString(R.string.remote_players_turn, getCurrentPlayer().getUsername()));
	}

	public void decrementBagCount(int count) {
		// No lower bound: subtracting more than mBagCount makes it negative.
		mBagCount -= count;
	}

	public List<ChatMessage> getChatMessages() {
		return mChatMessages;
	}

	public void setChatMessages(List<ChatMessage> chatMessages) {
		mChatMessages = chatMessages;
	}
	
	public void addChatMessage(long userId, String message, Date sent) {
		ChatMessage chatMessage = new ChatMessage(userId, message, sent);
		mChatMessages.add(chatMessage);
	}
	
	public void addChatMessage(ChatMessage chatMessage) {
		mChatMessages.add(chatMessage);
	}

	public boolean containsChatMessage(ChatMessage chatMessage) {
		// Relies on ChatMessage equality through List.contains.
		return mChatMessages.contains(chatMessage);
	}

	public void setChatCount(int chatCount) {
		mChatCount = chatCount;
	}
	
	public int getChatCount() {
		return mChatCount;
	}

	public int incrementChatCount() {
		// Pre-increment returns the new value: a count of 4 becomes 5 and 5 is returned.
		return ++mChatCount;
	}
	
	public Player getPlayerById(long userId) {
		for (int i = 0; i < mPlayers.length; i++) {
			final Player player = mPlayers[i];
			if (player.getId() == userId) {
				return player;
			}
		}
		// Null when no player has the given id.
		return null;
	}
	
	public MainWord getLastMainWord() {
		return mLastMainWord;
	}
	
	public void setLastMainWord(MainWord mainWord) {
		mLastMainWord = mainWord;
	}
	

	/**
	 * Returns a short DateFormat without year information.
	 *
	 * @return a short DateFormat.
	 */
	private static DateFormat getShortDateTimeInstanceWithoutYears(Context context) {
		if (sCreatedDateFormat == null) {
			final String fmt = context.getString(R.string.date_format_without_years);
			sCreatedDateFormat = new SimpleDateFormat(fmt);
		}
		return sCreatedDateFormat;

	}

    /**
     * Get a string suitable for displaying the updated date.
     * It will differ between minutes, hours and days.
     */
    public String getUpdatedText(Context context) {
        final long now = System.currentTimeMillis();
        // getUpdated must be non-null here.
        long millisSinceUpdated = now - getUpdated().getTime();
        if (millisSinceUpdated < 0) {
        	// An updated time later than now is clamped to zero elapsed time, so the text shows 0
        	// minutes instead of a negative value.
        	millisSinceUpdated = 0;
        }
        // Example: 9,000,000 ms is 150 minutes, which is at least 60, so hours = 2 is shown; 100
        // hours (at least 72) shows 4 days instead.
        long minsSinceUpdated = millisSinceUpdated / 60000;
        String result;
        if (minsSinceUpdated < 60) {
        	result = context.getString(R.string.minutes_value, minsSinceUpdated);
        } else {
        	long hoursSinceUpdated = millisSinceUpdated / 3600000;
        	if (hoursSinceUpdated < 72) {
        		result = context.getString(R.string.hours_value, hoursSinceUpdated);
        	} else {
        		long daysSinceUpdated = millisSinceUpdated / 86400000;
            	result = context.getString(R.string.days_value, daysSinceUpdated);
        	}
        }
        return result;
    }

    /**
     * Get the wait time in milliseconds until the updated text needs an update.
     * @return a wait time in milliseconds.
     */
	public long getTimeUntilNextUpdateRequired() {
        final long now = System.currentTimeMillis();
        // Uses the same elapsed-time clamp as getUpdatedText so both agree on the current bucket.
        long millisSinceUpdated = now - getUpdated().getTime();
        if (millisSinceUpdated < 0) {
        	millisSinceUpdated = 0;
        }
        long minsSinceUpdated = millisSinceUpdated / 60000;
        long result;
        if (minsSinceUpdated < 60) {
        	// Waits until the next whole minute: 90,500 ms elapsed gives 60,000 - 30,500 = 29,500
        	// ms.
        	result = 60000 - (millisSinceUpdated % 60000);
        } else {
        	// From one hour onwards it waits for the next whole hour, so day text past 72 hours is
        	// also refreshed hourly.
        	result = 3600000 - (millisSinceUpdated % 3600000);
        }
        return result;
	}
    
}
