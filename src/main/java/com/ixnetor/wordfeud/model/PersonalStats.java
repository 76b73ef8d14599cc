/*
 * Plain holder for one user's lifetime statistics, filled through setters and read through getters
 * with no validation or derived values. The only logic is isRatingHistoryAvailable, which depends
 * on the rating history having been set. Each record value (highest move, word, game and bingo
 * count, and longest word) is stored next to the id of the game where it happened, and the two are
 * set separately.
 */
package com.ixnetor.wordfeud.model;

public class PersonalStats
{
	/**
	 * Won, tied and lost counts are kept independently; no total is stored or checked.
	 */
	int mGamesWon;
	int mGamesTied;
	int mGamesLost;
	int mRating;
	/**
	 * Stays null until setRatingHistory is called.
	 */
	RatingHistory mRatingHistory;
	int mGamesResigned;
	int mGamesTimedOut;
	/**
	 * Each record field pairs with the game-id field just after it. Setting one does not update
	 * the other, so callers must set both.
	 */
	int mHighestMoveScore;
	long mGameIdForHighestMoveScore;
	int mHighestWordScore;
	/**
	 * The word text is stored apart from its score in mHighestWordScore, and the game id follows.
	 */
	String mHighestScoringWord;
	long mGameIdForHighestWordScore;
	int mBingoCount;
	/**
	 * Holds the word itself, not a length.
	 */
	String mLongestWord;
	long mGameIdForLongestWord;
	int mHighestGameScore;
	long mGameIdForHighestGameScore;
	/**
	 * Averages are kept as ints, so any fractional part is not stored.
	 */
	int mAverageMoveScore;
	int mAverageWordScore;
	int mAverageGameScore;
	/**
	 * A per-game record, distinct from the total in mBingoCount, and paired with the game id below
	 * it.
	 */
	int mHighestBingoCount;
	long mGameIdForHighestBingoCount;
	
	public void setGamesWon(int gamesWon)
	{
		mGamesWon = gamesWon;
	}
	
	public int getGamesWon()
	{
		return mGamesWon;
	}
	
	public void setGamesTied(int gamesTied)
	{
		mGamesTied = gamesTied;
	}
	
	public int getGamesTied()
	{
		return mGamesTied;
	}
	
	public void setGamesLost(int gamesLost)
	{
		mGamesLost = gamesLost;
	}
	
	public int getGamesLost()
	{
		return mGamesLost;
	}
	
	public void setRating(int rating)
	{
		mRating = rating;
	}
	
	public int getRating()
	{
		return mRating;
	}
	
	public void setRatingHistory(RatingHistory ratingHistory)
	{
		mRatingHistory = ratingHistory;
	}
	
	public RatingHistory getRatingHistory()
	{
		return mRatingHistory;
	}
	
	public void setGamesResigned(int gamesResigned)
	{
		mGamesResigned = gamesResigned;
	}
	
	public int getGamesResigned()
	{
		return mGamesResigned;
	}
	
	public void setGamesTimedOut(int gamesTimedOut)
	{
		mGamesTimedOut = gamesTimedOut;
	}
	
	public int getGamesTimedOut()
	{
		return mGamesTimedOut;
	}
	
	public void setHighestMoveScore(int highestMoveScore)
	{
		mHighestMoveScore = highestMoveScore;
	}
	
	public int getHighestMoveScore()
	{
		return mHighestMoveScore;
	}
	
	public void setGameIdForHighestMoveScore(long gameIdForHighestMoveScore)
	{
		mGameIdForHighestMoveScore = gameIdForHighestMoveScore;
	}
	
	public long getGameIdForHighestMoveScore()
	{
		return mGameIdForHighestMoveScore;
	}
	
	public void setHighestWordScore(int highestWordScore)
	{
		mHighestWordScore = highestWordScore;
	}
	
	public int getHighestWordScore()
	{
		return mHighestWordScore;
	}
	
	public void setHighestScoringWord(String highestScoringWord)
	{
		mHighestScoringWord = highestScoringWord;
	}
	
	public String getHighestScoringWord()
	{
		return mHighestScoringWord;
	}
	
	public void setGameIdForHighestWordScore(long gameIdForHighestWordScore)
	{
		mGameIdForHighestWordScore = gameIdForHighestWordScore;
	}
	
	public long getGameIdForHighestWordScore()
	{
		return mGameIdForHighestWordScore;
	}
	
	public void setHighestBingoCount(int highestBingoCount)
	{
		mHighestBingoCount = highestBingoCount;
	}
	
	public int getHighestBingoCount()
	{
		return mHighestBingoCount;
	}
	
	public void setGameIdForHighestBingoCount(long gameIdForHighestBingoCount)
	{
		mGameIdForHighestBingoCount = gameIdForHighestBingoCount;
	}
	
	public long getGameIdForHighestBingoCount()
	{
		return mGameIdForHighestBingoCount;
	}
	
	public void setBingoCount(int bingoCount)
	{
		mBingoCount = bingoCount;
	}
	
	public int getBingoCount()
	{
		return mBingoCount;
	}
	
	public void setLongestWord(String longestWord)
	{
		mLongestWord = longestWord;
	}
	
	public String getLongestWord()
	{
		return mLongestWord;
	}
	
	public void setGameIdForLongestWord(long gameIdForLongestWord)
	{
		mGameIdForLongestWord = gameIdForLongestWord;
	}
	
	public long getGameIdForLongestWord()
	{
		return mGameIdForLongestWord;
	}
	
	public void setHighestGameScore(int highestGameScore)
	{
		mHighestGameScore = highestGameScore;
	}
	
	public int getHighestGameScore()
	{
		return mHighestGameScore;
	}
	
	public void setGameIdForHighestGameScore(long gameIdForHighestGameScore)
	{
		mGameIdForHighestGameScore = gameIdForHighestGameScore;
	}
	
	public long getGameIdForHighestGameScore()
	{
		return mGameIdForHighestGameScore;
	}
	
	/**
	 * Needs setRatingHistory to have been called first. Fewer than two entries counts as
	 * unavailable, so a single point is not enough.
	 */
	public boolean isRatingHistoryAvailable()
	{
		return getRatingHistory().count() >= 2;
	}
	
	public int getAverageWordScore()
	{
		return mAverageWordScore;
	}
	
	public void setAverageWordScore(int averageWordScore)
	{
		mAverageWordScore = averageWordScore;
	}
	
	public int getAverageMoveScore()
	{
		return mAverageMoveScore;
	}
	
	public void setAverageMoveScore(int averageMoveScore)
	{
		mAverageMoveScore = averageMoveScore;
	}
	
	public int getAverageGameScore()
	{
		return mAverageGameScore;
	}
	
	public void setAverageGameScore(int averageGameScore)
	{
		mAverageGameScore = averageGameScore;
	}
}
