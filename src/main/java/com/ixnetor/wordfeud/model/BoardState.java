/*
 * Holds a seven-slot rack, addressed by position 0 to 6, with slots that may be null. Alongside it
 * is an ordered list of board tiles with their coordinates, read back by index.
 */
package com.ixnetor.wordfeud.model;

import java.util.ArrayList;

public class BoardState {
  private Tile[] mRack;
  private ArrayList<BoardTile> mBoardTiles;

  public BoardState() {
    mRack = new Tile[7];
    mBoardTiles = new ArrayList<BoardTile>();
  }

  public void setRackTile(int pos, Tile t) {
    mRack[pos] = t;
  }

  public Tile getRackTile(int pos) {
    return mRack[pos];
  }

  public void addBoardTile(int x, int y, Tile tile) {
    mBoardTiles.add(new BoardTile(x, y, tile));
  }

  public BoardTile getBoardTile(int i) {
    return mBoardTiles.get(i);
  }

  public int getBoardTileCount() {
    return mBoardTiles.size();
  }
}
