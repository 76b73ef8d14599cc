/*
 * Holds one game's state: ids, counters, dates, players, board, tile set, chat list and last move,
 * mostly through plain setters and getters with no checks. Local and remote players are found by
 * scanning the players array for the isLocal flag. Turn, heading, winner and sort-order logic all
 * build on that scan and on the current player index, so setPlayers must run before any of them. A
 * null board makes isSummary true. Display text comes from Android string resources, and the
 * created-date string is cached on first use.
 */
package com.ixnetor.wordfeud.model;

import android.content.Context;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.util.DateUtils;
import com.ixnetor.wordfeud.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class Game implements Comparable<Game> {
  private long mId;
  private int mBoardId;
  private int mRuleset;
  private int mPassCount;
  private int mMoveCount;
  private boolean mIsRunning;
  private Date mCreated;
  private Date mUpdated;

  /**
   * Any mEndGame value other than END_GAME_NORMAL is treated by getHeading and isLocalPlayerWinner
   * as a forfeit, with the current player as the loser.
   */
  public static final int END_GAME_NORMAL = 1;
  public static final int END_GAME_RESIGNED = 2;
  public static final int END_GAME_TIMED_OUT = 3;

  private int mEndGame;
  private int mBagCount;
  private int mCurrentPlayerIdx;
  private Board mBoard;
  private Player[] mPlayers;
  private TileSet mTileSet;
  private String mLastMove;
  private String mCreatedString;
  private List<ChatMessage> mChatMessages = new ArrayList<ChatMessage>();
  private int mChatCount;
  private MainWord mLastMainWord;
  /**
   * Rating and its change start at -1 until a setter assigns them.
   */
  private int mRating = -1;
  private int mRatingDelta = -1;
  private int mReadChatCount;
  private int mLastMovePoints;
  private String mLastMoveWord;
  private boolean mPlayerHasSeenGameFinished;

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
    return mPlayers[mCurrentPlayerIdx];
  }

  public Player getNextPlayer() {
    // Wraps to index 0 after the last player, e.g. index 1 of 2 gives player 0.
    return mPlayers[(mCurrentPlayerIdx + 1) % mPlayers.length];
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
    // Returns the first player flagged local; if none is flagged, it reports through debugFail and
    // returns null.
    for (int i = 0; i < mPlayers.length; i++) {
      if (mPlayers[i].isLocal()) {
        return mPlayers[i];
      }
    }
    Utils.debugFail("Game", "Couldn't find local player!, " + getId());
    return null;
  }

  public int getLocalPlayerPosition() {
    for (int i = 0; i < mPlayers.length; i++) {
      if (mPlayers[i].isLocal()) {
        return i;
      }
    }
    // When no player is local, this falls back to position 0, so isLocalPlayersTurn then compares
    // against seat 0.
    Utils.debugFail("Game", "Couldn't find local player!, " + getId());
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
    return mBoard == null;
  }

  @Override
  public int compareTo(Game another) {
    // Sort order puts finished games before running ones. Among running games, those waiting on
    // the opponent come before those waiting on the local player. Remaining ties go by updated
    // date, oldest first, and a missing date on either side compares as equal.
    if (mIsRunning != another.mIsRunning) {
      return mIsRunning ? 1 : -1;
    }
    boolean isLocalPlayersTurn = isLocalPlayersTurn();
    boolean anotherIsLocalPlayersTurn = another.isLocalPlayersTurn();
    if (isLocalPlayersTurn != anotherIsLocalPlayersTurn && mIsRunning) {
      return isLocalPlayersTurn ? 1 : -1;
    }
    if (getUpdated() == null || another.getUpdated() == null) {
      return 0;
    }
    return getUpdated().compareTo(another.getUpdated());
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
    // Wraps to stay in range, e.g. 1 becomes 0 with two players.
    mCurrentPlayerIdx = (mCurrentPlayerIdx + 1) % mPlayers.length;
  }

  public void incrementMoveCount() {
    mMoveCount += 1;
  }

  public void incrementPassCount() {
    mPassCount += 1;
  }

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
    // Returns null in this class.
    return null;
  }

  public String getDateString(Context context) {
    // The string is cached on first call, so later calls ignore the context passed and any later
    // change to mCreated or mRuleset.
    if (mCreatedString == null) {
      String dateStr = DateUtils.FormatDateTimeWithoutYears(context, mCreated);
      String dict = Ruleset.getGameName(context, mRuleset);
      mCreatedString = context
              .getString(R.string.game_created_on, dict, dateStr);
    }
    return mCreatedString;
  }

  public String getHeading(Context context, Collection<Player> allOpponents) {
    Player remotePlayer = getRemotePlayer();
    String remotePlayerName = getRemotePlayerName(allOpponents);
    if (isRunning()) {
      return context.getString(R.string.playing_with, remotePlayerName);
    }
    Player winner;
    Player localPlayer = getLocalPlayer();
    int endGame = getEndGame();
    if (endGame == END_GAME_NORMAL) {
      // A normal ending compares only players 0 and 1 directly; equal scores return the tie text
      // before any winner is chosen.
      int player0Score = mPlayers[0].getScore();
      int player1Score = mPlayers[1].getScore();
      if (player0Score == player1Score) {
        return context.getString(R.string.tied_with_player, remotePlayerName);
      } else {
        winner = player0Score > player1Score ? mPlayers[0] : mPlayers[1];
      }
    } else {
      // Any other ending treats the current player as the one who resigned or timed out. The
      // winner is whichever of local and remote that player is not.
      Player resignee = getCurrentPlayer();
      localPlayer = getLocalPlayer();
      winner = resignee == localPlayer ? remotePlayer : localPlayer;
    }
    return context.getString(winner == localPlayer ? R.string.you_won_against : R.string.you_lost_against,
            remotePlayerName);
  }

  public String getStatusMessage(Context context) {
    // A stored last-move text takes precedence over the turn text.
    if (mLastMove != null) {
      return mLastMove;
    }
    if (isLocalPlayersTurn()) {
      return context.getString(R.string.local_players_turn);
    } else {
      return context.getString(R.string.remote_players_turn, getCurrentPlayer().getFacebookFirstNameOrUsername());
    }
  }

  public void decrementBagCount(int tileCount) {
    // Not clamped, so the count can drop below zero.
    mBagCount -= tileCount;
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
    // Duplicate detection uses ChatMessage.equals, which compares sender, text and send date.
    return mChatMessages.contains(chatMessage);
  }

  public void setChatCount(int chatCount) {
    mChatCount = chatCount;
  }

  public int getChatCount() {
    return mChatCount;
  }

  public int incrementChatCount() {
    // Returns the updated count, e.g. 3 becomes and returns 4.
    mChatCount++;
    return mChatCount;
  }

  public Player getPlayerById(long userId) {
    for (int i = 0; i < mPlayers.length; i++) {
      Player p = mPlayers[i];
      if (p.getId() == userId) {
        return p;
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

  public String getUpdatedText(Context context, long timestampAdjustment) {
    // Throws NullPointerException if no updated date has been set.
    long timeElapsed = System.currentTimeMillis() - getUpdated().getTime();
    // Use the adjustment and demand that timeElapsed is never negative
    timeElapsed -= timestampAdjustment;
    timeElapsed = timeElapsed < 0 ? 0 : timeElapsed;
    // Units are truncated: under 60 minutes shows minutes, under 72 hours shows hours, otherwise
    // days. For example, 5,000,000 ms is 83 minutes, so it shows 1 hour.
    long minutesElapsed = timeElapsed / 60000;
    if (minutesElapsed < 60) {
      return context.getString(R.string.minutes_value, minutesElapsed);
    }
    long hoursElapsed = timeElapsed / 3600000;
    if (hoursElapsed < 72) {
      return context.getString(R.string.hours_value, hoursElapsed);
    }
    long daysElapsed = timeElapsed / 86400000;
    return context.getString(R.string.days_value, daysElapsed);
  }

  public long getTimeUntilNextUpdateRequired() {
    // Returns the milliseconds until the displayed value next changes. In the first hour that is
    // the time to the next whole minute, and after that the time to the next whole hour; e.g.
    // 90,500 ms elapsed gives 60,000 - 30,500 = 29,500. Unlike getUpdatedText it does not subtract
    // a timestamp adjustment.
    long timeElapsed = System.currentTimeMillis() - getUpdated().getTime();
    timeElapsed = timeElapsed < 0 ? 0 : timeElapsed;
    long minutesElapsed = timeElapsed / 60000;
    if (minutesElapsed < 60) {
      return 60000 - timeElapsed % 60000;
    } else {
      return 3600000 - timeElapsed % 3600000;
    }
  }

  public boolean canBeSharedOnFacebook() {
    // A finished game can always be shared. A running one can be shared only when it is not the
    // local player's turn and both the last-move text and the last-move word are set.
    return (!isRunning() ||
        !isLocalPlayersTurn() && getLastMove() != null && getLastMoveWord() != null);
  }

  public boolean isLocalPlayerWinner() {
    boolean localIsWinner = true;
    // Under a normal ending the local player wins only with a strictly higher score, so a tie
    // counts as not winning. Otherwise the local player wins when the current player, taken as the
    // forfeiting side, is the remote player.
    if (mEndGame == END_GAME_NORMAL) {
      if (getLocalPlayer().getScore() <= getRemotePlayer().getScore()) {
        localIsWinner = false;
      }
    } else {
      localIsWinner = getCurrentPlayer().equals(getRemotePlayer());
    }
    return localIsWinner;
  }

  public boolean isTied() {
    // Only a normal ending can tie, and only players 0 and 1 are compared.
    return mEndGame == END_GAME_NORMAL &&
        getPlayer(0).getScore() == getPlayer(1).getScore();
  }

  public int getLastMovePoints() {
    return mLastMovePoints;
  }

  public void setLastMovePoints(int lastMovePoints) {
    mLastMovePoints = lastMovePoints;
  }
  
  public void setLastMoveWord(String lastMoveWord) {
    mLastMoveWord = lastMoveWord;
  }
  
  private String getLastMoveWord() {
    return mLastMoveWord;
  }
  
  public void setPlayerHasSeenGameFinished(boolean seen) {
    mPlayerHasSeenGameFinished = seen;
  }
  
  public boolean hasPlayerSeenGameFinished() {
    return mPlayerHasSeenGameFinished;
  }

  private String getRemotePlayerName(Collection<Player> allOpponents) {
    // Copies the opponents and adds the local player, so the remote name is made distinguishable
    // from the user as well; the caller's collection is left unchanged.
    List<Player> allOpponentsAndSelf = new ArrayList<Player>(allOpponents);
    allOpponentsAndSelf.add(getLocalPlayer());
    return getRemotePlayer().getNameDistinguishableFrom(allOpponentsAndSelf);
  }

  public int getRating() {
    return mRating;
  }

  public void setRating(int rating) {
    mRating = rating;
  }

  public int getRatingDelta() {
    return mRatingDelta;
  }

  public void setRatingDelta(int ratingDelta) {
    mRatingDelta = ratingDelta;
  }
  
  public void setReadChatCount(int readChatCount) {
    mReadChatCount = readChatCount;
  }
  
  public int getReadChatCount() {
    return mReadChatCount;
  }
}
