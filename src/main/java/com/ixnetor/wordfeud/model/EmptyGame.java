/*
 * A placeholder game with id -1, a standard board and a single blank player that is returned for
 * every player query, whatever index is asked. The local position is always 0.
 */
package com.ixnetor.wordfeud.model;

public class EmptyGame extends Game {
  private Player mNoPlayer;
  private Board mBoard;

  public EmptyGame() {
    Rack rack = new Rack();
    mNoPlayer = new Player(0, "", 0, rack, true, 0);

    mBoard = Board.createStandardBoard();
  }

  @Override
  public long getId() {
    return -1;
  }

  @Override
  public Board getBoard() {
    return mBoard;
  }

  @Override
  public Player getPlayer(int i) {
    return mNoPlayer;
  }

  @Override
  public Player getCurrentPlayer() {
    return mNoPlayer;
  }

  @Override
  public Player getLocalPlayer() {
    return mNoPlayer;
  }

  @Override
  public int getLocalPlayerPosition() {
    return 0;
  }
}
