/*
 * Pairs a tile with its board coordinates and forwards letter, blank and point queries to that
 * tile; isAt matches both coordinates.
 */
package com.ixnetor.wordfeud.model;

public class BoardTile {
  private int mX, mY;
  private Tile mTile;

  public BoardTile(int x, int y, Tile tile) {
    this.mX = x;
    this.mY = y;
    this.mTile = tile;
  }

  public boolean isAt(int x, int y) {
    return mX == x && mY == y;
  }

  public int getX() {
    return mX;
  }

  public int getY() {
    return mY;
  }

  public Tile getTile() {
    return mTile;
  }

  /**
   * These forwarding getters throw NullPointerException if the tile given was null.
   */
  public String getLetter() {
    return mTile.getLetter();
  }

  public boolean isBlank() {
    return mTile.isBlank();
  }

  public int getPoints() {
    return mTile.getPoints();
  }
}
