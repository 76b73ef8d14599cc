package com.ixnetor.wordfeud.lib;

/**
 * Represents a single tile.
 */
public class Tile {

	/**
	 * The letter used for blank tiles.
	 */
	public static final String BLANK_CHAR = " ";

	/**
	 * For a blank this is the letter it stands for once set, and " " until then.
	 */
	private String mLetter;
	private int mPoints;
	private boolean mIsBlank;

	public Tile() {
		init(BLANK_CHAR, 0, true);
	}
	
	public Tile(String letter, int points) {
		init(letter, points, false);
	}

	public Tile(String letter, int points, boolean isBlank) {
		init(letter, points, isBlank);
	}
	
	public void init(String letter, int points, boolean isBlank) {
		mLetter = letter;
		mPoints = points;
		mIsBlank = isBlank;		
	}

	/**
	 * @return The point value of this tile. Note that blank tiles have value 0.
	 */
	public int getPoints() {
		return mPoints;
	}

	public String getLetter() {
		return mLetter;
	}

	/**
	 * For blank tiles, sets the letter this blank tile stands for.
	 */
	public void setLetter(String letter) {
		mLetter = letter;
	}

	/**
	 * @return Whether this tile is a blank tile.
	 */
	public boolean isBlank() {
		return mIsBlank;
	}

	@Override
	public String toString() {
		return String.format("Tile(%s, %d, %b)", mLetter, mPoints, mIsBlank);
	}

	/**
	 * Any two blanks are equal whatever their letters. Otherwise points and letter must both
	 * match, so a blank carrying "E" equals a non-blank "E" worth 0 points. A null letter on the
	 * other tile throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Tile)) {
			return super.equals(o);
		} else {
			Tile other = (Tile) o;
			boolean bothBlank = other.mIsBlank && mIsBlank;
			boolean pointsMatches = other.mPoints == mPoints;
			boolean theLetterMatches = other.mLetter.equals(mLetter);
			if (bothBlank || (pointsMatches && theLetterMatches))
				return true;
			else
				return false;
		}
	}

	/**
	 * Blanks hash to 0, as does every tile worth 0 points, which keeps hashing consistent with
	 * equals. Java uses only the low 5 bits of an int shift count. For example, points 1 and
	 * letter "A" (hash 65) shift by 81 & 31 = 17, giving 131072.
	 */
	@Override
	public int hashCode() {
		return mIsBlank ? 0 : (mPoints << (16 + mLetter.hashCode()));
	}

}
