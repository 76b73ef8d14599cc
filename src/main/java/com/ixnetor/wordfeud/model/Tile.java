package com.ixnetor.wordfeud.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents a single tile.
 */
public class Tile implements Parcelable {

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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mLetter);
		dest.writeInt(mPoints);
		dest.writeInt(mIsBlank ? 1 : 0);
	}

	public static final Parcelable.Creator<Tile> CREATOR = new Parcelable.Creator<Tile>() {
		public Tile createFromParcel(Parcel in) {
			return new Tile(in.readString(), in.readInt(), in.readInt() != 0);
		}

		public Tile[] newArray(int size) {
			return new Tile[size];
		}
	};
}
