/*
 * Keeps two parallel arrays, letters and their point values, where index i in one matches index i
 * in the other. A set is built either from the hardcoded English table or from a JSON object, then
 * used to create tiles that carry the right points.
 */
package com.ixnetor.wordfeud.lib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TileSet {

	private String[] mLetters;
	private int[] mPoints;
	
	private TileSet(String[] letters, int[] points) {
		mLetters = letters;
		mPoints = points;
	}
	
	public int getCount() {
		return mLetters.length;
	}
	
	public String getLetter(int idx) {
		return mLetters[idx];
	}
	
	public String[] getLetters() {
		// Returns a copy of the array so callers cannot change the letters held by the set.
		return mLetters.clone();
	}

	public int getPoints(int idx) {
		return mPoints[idx];
	}

	public int getPoints(String letter) {
		// Linear, case-sensitive search: in the English table "Q" is at index 16 and yields 10,
		// while "q" matches nothing and goes to Utils.debugFail, returning 0 if that call returns.
		for (int i = 0; i < mLetters.length; i++)
			if (mLetters[i].equals(letter))
				return mPoints[i];
		Utils.debugFail("TileSet", "Invalid letter: " + letter);
		return 0;
	}
	
	public Tile createTile(String letter) {
		return new Tile(letter, getPoints(letter));
	}

	public Tile createBlank() {
		return new Tile();
	}

	public Tile createBlank(String letter) {
		return new Tile(letter, 0, true);
	}

	public Tile createTile(String letter, boolean isBlank) {
		return isBlank ? createBlank(letter) : createTile(letter);
	}

	public static TileSet forLanguage(String language) {
		if (language.equals("en")) {
			String[] letters = new String[] {
					"A", "B", "C", "D", "E",
					"F", "G", "H", "I", "J",
					"K", "L", "M", "N", "O",
					"P", "Q", "R", "S", "T",
					"U", "V", "W", "X", "Y",
					"Z" };
			int[] points = new int[] {
					1,3,3,2,1,
					4,2,4,1,8,
					5,1,3,1,1,
					3,10,1,1,1,
					1,4,4,8,4,
					10 };
			return new TileSet(letters, points); 
		} else {
			// Any code other than exactly "en" throws, so callers must pass that code.
			throw new RuntimeException("Language " + language + " not supported");
		}
	}
	
	public static TileSet fromJson(JSONObject jsonTileset) throws JSONException {
		JSONArray jsonLetters = jsonTileset.names();
		int letterCount = jsonLetters.length();
		String[] letters = new String[letterCount];
		int[] points = new int[letterCount];
		for (int i = 0; i < letterCount; i++) {
			// Each key of the object is a letter and its integer value is that letter's points;
			// the indexes follow the order in which names() returns the keys.
			String letter = jsonLetters.getString(i);
			letters[i] = letter;
			points[i] = jsonTileset.getInt(letter);
		}
		TileSet tileSet = new TileSet(letters, points);
		return tileSet;
	}
	
}
