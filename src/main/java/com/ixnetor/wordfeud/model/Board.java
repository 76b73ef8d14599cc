/*
 * Stores a width-by-height grid of square modifiers and placed tiles in two flat row-major arrays,
 * and checks bounds on every access. A board is built either from the built-in 15x15 digit layout
 * or from a JSON array of rows. Tiles from a JSON tile list are then placed on top of it with
 * addJsonTiles. A modifier can be assigned to a square only while it has none, but tiles may be
 * overwritten freely.
 */
package com.ixnetor.wordfeud.model;

import com.ixnetor.wordfeud.util.Utils;

import junit.framework.Assert;

import org.json.JSONArray;
import org.json.JSONException;

public class Board {
  private int mWidth;
  private int mHeight;
  private Modifier[] mModifiers;
  private Tile[] mTiles;

  public Board(int width, int height) {
    mWidth = width;
    mHeight = height;

    // Square (x, y) is stored at index y * width + x, so on a 15-wide board (3, 2) is index 33; a
    // null entry means no modifier or no tile.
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
    return mModifiers[(y * mWidth) + x];
  }

  public int getModifierIdentifier(int x, int y) {
    Modifier m = getModifier(x, y);
    // Plain squares hold a null modifier and report 0 here.
    return m == null ? 0 : m.getIdentifier();
  }

  public void setModifier(int x, int y, Modifier modifier) {
    checkCoordinates(x, y);
    // A second assignment over a non-null modifier fails the assertion; a square still holding
    // null can be assigned again.
    Assert.assertFalse(hasModififer(x, y));
    mModifiers[(y * mWidth) + x] = modifier;
  }

  public boolean hasModififer(int x, int y) {
    return getModifier(x, y) != null;
  }

  public Tile getTile(int x, int y) {
    checkCoordinates(x, y);
    return mTiles[(y * mWidth) + x];
  }

  public void setTile(int x, int y, Tile tile) {
    checkCoordinates(x, y);
    mTiles[(y * mWidth) + x] = tile;
  }

  public boolean hasTile(int x, int y) {
    return getTile(x, y) != null;
  }

  /**
   * Scans every square and is true only when no tile has been placed anywhere.
   */
  public boolean isEmpty() {
    for (int i = 0; i < mWidth * mHeight; i++) {
      if (mTiles[i] != null) {
        return false;
      }
    }
    return true;
  }

  private void checkCoordinates(int x, int y) {
    // Without this check an x past the right edge would silently land on the next row, e.g. (15,
    // 0) on a 15-wide board would read index 15, which is square (0, 1).
    if (x < 0 || x >= mWidth || y < 0 || y >= mHeight) {
      throw new RuntimeException("Illegal square coordinate");
    }
  }

  public static Board createStandardBoard() {
    Board board = new Board(15, 15);
    String layout = "200040010040002010002000200010003000101000300000200030002000400030101030004020002000200020001010000010100100300000003001001010000010100020002000200020400030101030004000200030002000003000101000300010002000200010200040010040002";
    Modifier[] modifiers = new Modifier[] {
        null,
        Modifier.createDoubleLetterModifier(),
        Modifier.createTripleLetterModifier(),
        Modifier.createDoubleWordModifier(),
        Modifier.createTripleWordModifier() };
    // Characters are read left to right, top to bottom: index i maps to x = i % 15 and y = i / 15,
    // so i = 17 is (2, 1). The digit minus '0' indexes the modifiers array, where 0 yields null.
    // Only digits 0 to 4 stay inside the array.
    for (int i = 0; i < layout.length(); i++) {
      char c = layout.charAt(i);
      board.setModifier(i % 15, i / 15, modifiers[c - '0']);
    }
    return board;
  }

  public static Board fromJson(JSONArray jsonLayout) throws JSONException {
    int height = jsonLayout.length();
    // The width comes from the first row only, so a shorter later row makes getInt throw and extra
    // entries in a longer row are ignored. An empty outer array makes getJSONArray(0) throw
    // JSONException.
    int width = jsonLayout.getJSONArray(0).length();

    Board board = new Board(width, height);

    for (int y = 0; y < height; y++) {
      JSONArray jsonRow = jsonLayout.getJSONArray(y);
      for (int x = 0; x < width; x++) {
        int squareType = jsonRow.getInt(x);

        Modifier modifier = null;

        if (squareType != 0) {
          if (squareType == 1) {
            modifier = Modifier.createDoubleLetterModifier();
          } else if (squareType == 2) {
            modifier = Modifier.createTripleLetterModifier();
          } else if (squareType == 3) {
            modifier = Modifier.createDoubleWordModifier();
          } else if (squareType == 4) {
            modifier = Modifier.createTripleWordModifier();
          } else {
            // If debugFail returns, modifier is still null and the square is stored as plain.
            Utils.debugFail("Board", "Unknown square type: " + squareType);
          }
        }

        board.setModifier(x, y, modifier);
      }
    }

    return board;
  }

  public void addJsonTiles(JSONArray jsonTiles, TileSet tileSet) throws JSONException {
    // Each entry is an array [x, y, letter, isBlank]. The tile set builds the tile, and setTile
    // replaces any tile already on that square or throws on out-of-range coordinates.
    for (int i = 0; i < jsonTiles.length(); i++) {
      JSONArray jsonTile = jsonTiles.getJSONArray(i);
      int x = jsonTile.getInt(0);
      int y = jsonTile.getInt(1);
      String letter = jsonTile.getString(2);
      boolean isBlank = jsonTile.getBoolean(3);

      Tile tile = tileSet.createTile(letter, isBlank);

      setTile(x, y, tile);
    }
  }
}
