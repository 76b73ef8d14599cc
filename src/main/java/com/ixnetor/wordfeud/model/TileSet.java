package com.ixnetor.wordfeud.model;

import com.ixnetor.wordfeud.util.Utils;

import java.text.Collator;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a single tile set in Wordfeud. A tile set consists of a list of available letters for
 * which the language at hand allows, along with the point value of each letter.
 * <p>
 * This class offers convenience methods to easily create Tile instances, cast JSON information into
 * Java and obtain letters and their point values inside the tile set.
 * 
 */
public class TileSet {

	private String[] mLetters;
	private int[] mPoints;

	/**
	 * Both arrays are stored without copying and are parallel: mPoints[i] is the value of
	 * mLetters[i]. The constructor is private, so instances come only from fromJson.
	 */
	private TileSet(String letters[], int points[]) {
		// Prevent creating new tile sets on the fly.
		mLetters = letters;
		mPoints = points;
	}

	/**
	 * Gets all letters contained in this tile set. The array is a clone of the internal state.
	 * 
	 * @return String array with all letters in this tile set.
	 */
	public String[] getLetters() {
		// The clone keeps callers from reordering the internal array and breaking the pairing of
		// letters with points.
		return mLetters.clone();
	}

	/**
	 * Gets point value for a given letter in this tile set.
	 * 
	 * @param letter
	 *            The letter to query. Must be in this tile set, hence one of the values from {@link #getLetters()}.
	 * @return The point value for the letter, or 0 if the letter is not in this tile set.
     * @see Tile
	 */
	public int getPoints(String letter) {
		// Matching uses exact, case-sensitive String.equals over every letter.
		for (int i = 0; i < mLetters.length; i++) {
			if (mLetters[i].equals(letter)) {
				return mPoints[i];
			}
		}
		// An unknown letter reaches this point. If Utils.debugFail returns, the letter scores 0.
		Utils.debugFail("TileSet", "Invalid letter: " + letter);
		return 0;
	}

    /**
     * Creates a tile which is part of this tile set.
     * @param letter The letter of the tile.
     * @return Tile instance with the specified letter. The letter value must be part of this tile set.
     */
	public Tile createTile(String letter) {
		return new Tile(letter, getPoints(letter));
	}

    /**
     * Creates a blank tile without a letter.
     * @return Tile instance representing a blank tile.
     * @see Tile
     */
	public Tile createBlank() {
		return new Tile();
	}

    /**
     * Creates a blank with a letter. A blank with letter is essentially a blank that has been played
     * and thus given a letter on the board. This method does not guarantee that the letter is restricted
     * to the letters of this tile set, hence custom letters may be specified.
     * @param newLetter Letter for the blank tile. The letter might not exist in the tile set
     * @return Tile instance representing a blank tile with a letter.
     * @see Tile
     */
	public Tile createBlank(String newLetter) {
		// A played blank is worth 0 points whatever letter it is given.
		return new Tile(newLetter, 0, true);
	}

	/**
	 * Allows creating a nominal tile (case blank set to false) or blank tile (case blank set to true). This is a convenience
	 * method to prevent code duplication when creating new tile instances.
	 * 
	 * @param newLetter
	 *            The letter to create a tile for.
	 * @param blank
	 *            Whether or not this tile should be a blank tile.
	 * @return Tile instance with the specified attributes.
	 */
	 public Tile createTile(String newLetter, boolean blank) {
		return blank ? createBlank(newLetter) : createTile(newLetter); 
	}

    /**
     * Factory method to create a TileSet instance from JSON data. This method is meant for internal
     * use (cast into Java representations from the API data).
     * @param jsonTileSet JSONObject containing the data.
     * @return TileSet instance with all letters and corresponding points in the JSON data.
     * @throws JSONException If the JSON object structure is invalid in any way.
     */
	public static TileSet fromJson(JSONObject jsonTileSet) throws JSONException {

		// A missing language_code sorts the letters as "en".
		String languageCode = jsonTileSet.optString("language_code", "en");
		JSONObject jsonPoints = jsonTileSet.getJSONObject("tile_points");
		// Letters are sorted first, and points are then read for each sorted letter, so both
		// arrays share one order.
		String sortedLetters[] = getSortedKeys(languageCode, jsonPoints);
		int points[] = getPoints(jsonPoints, sortedLetters);
		TileSet tileSet = new TileSet(sortedLetters, points);
		return tileSet;

	}

	private static int[] getPoints(JSONObject jsonPoints, String sortedLetters[]) throws JSONException {
		int points[] = new int[sortedLetters.length];
		for (int i = 0; i < sortedLetters.length; i++) {
			points[i] = jsonPoints.getInt(sortedLetters[i]);
		}
		return points;
	}

	private static String[] getSortedKeys(String languageCode, JSONObject jsonPoints)
			throws JSONException {

		// Extract keys, ie. get an array where each item is a letter used in the current language.
		JSONArray jsonKeys = jsonPoints.names();
		String[] sortedLetters;
		int letterCount = jsonKeys.length();
		String letters[] = new String[letterCount];
		for (int i = 0; i < letterCount; i++) {
			letters[i] = jsonKeys.getString(i);
		}

		// Now sort the letters according to the tile set's language code.
		sortedLetters = sortLetters(letters, languageCode);
		return sortedLetters;
	}

	/**
	 * Sort the specified array of letters according to the specified language code. The sorted letters are returned in a
	 * new array.
	 * 
	 * @param letters
	 *            Letters to be sorted.
	 * @param languageCode
	 *            Language code to sort with.
	 * @return New array with letters sorted according to specified language code.
	 */
	public static String[] sortLetters(String[] letters, String languageCode) {
		// Sorting a clone leaves the caller's array in its original order.
		String sortedLetters[] = letters.clone();
		Arrays.sort(sortedLetters, getCollator(languageCode));
		return sortedLetters;
	}

	private static Collator getCollator(String languageCode) {
		// Use the first available locale matching the language, otherwise the default collator.
		Locale[] locales = Collator.getAvailableLocales();
		for (int i = 0; i < locales.length; i++) {
			Locale locale = locales[i];
			// Only the language is compared, and the first available locale in the platform list
			// wins; "sv" picks a Swedish locale whatever its country. An unmatched code falls back
			// to the default-locale collator, so the order then depends on the device.
			if (locale.getLanguage().equals(languageCode)) {
				return Collator.getInstance(locale);
			}
		}
		return Collator.getInstance();
	}

}
