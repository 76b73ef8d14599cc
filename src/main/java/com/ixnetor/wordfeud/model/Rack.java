package com.ixnetor.wordfeud.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Represents a single rack of tiles in Wordfeud. A rack is collection of unplaced tiles a player
 * has and can place on the board onto his turn.
 * <p> Maximum number of tiles in a rack is determined by {@code MAX_TILE_COUNT}.
 * 
 */
public class Rack {

	/**
	 * Maximum number of tiles allowed in a rack.
	 */
	public static final int MAX_TILE_COUNT = 7;
	/**
	 * Insertion order is the rack order, so an index passed to get() counts from the first tile
	 * added.
	 */
	private ArrayList<Tile> mTiles = new ArrayList<Tile>();

	/**
	 * Gets the number of unplaced tiles.
	 * 
	 * @return Number of unplaced tiles.
	 */
	public int getTileCount() {
		return mTiles.size();
	}

	/**
	 * Gets the tile at the specified position. The returned tile will <i>not</i> be removed from
	 * this model.
	 * 
	 * @param rackIndex Position of tile, ie. the index in the rack.
	 * @return Tile instance at the specified position.
	 */
	public Tile get(int rackIndex) {
		return mTiles.get(rackIndex);
	}

	/**
	 * Returns a copy of the list of all tiles. Changes to the returned list do not affect this
	 * model, and tiles will not be removed from this model.
	 * 
	 * @return List with all tiles.
	 */
	@SuppressWarnings("unchecked")
	public List<Tile> getAll() {
		// ArrayList.clone is shallow: the returned list is new, but the Tile objects are shared
		// with this rack.
		return (List<Tile>)mTiles.clone();
	}

    /**
     * Add a tile to this rack model.
     * @param tile Tile instance to add.
     */
	public void add(Tile tile) {
		mTiles.add(tile);
	}

    /**
     * Removes a tile from this rack model.
     * @param tile The tile to remove.
     * @return True if tile was removed, false otherwise.
     */
	public boolean remove(Tile tile) {
		// List.remove(Object) removes only the first element that equals the argument, leaving any
		// duplicates in place.
		return mTiles.remove(tile);
	}

	/**
	 * Factory method to create a Rack instance from JSON data. This method is intended for internal
	 * use (cast into Java representation) of API data.
	 * 
	 * @param jsonTiles JSONArray containing tile letters.
	 * @param tileSet TileSet instance used to create Tile instances.
	 * @return Rack instance with the specified tiles.
	 * @throws JSONException If String represetion of the JSON content cannot be derived.
	 */
	public static Rack fromJson(JSONArray jsonTiles, TileSet tileSet) throws JSONException {
		int tileCount = jsonTiles.length();
		Rack rack = new Rack();
		// Tiles keep the order of the JSON array, so rack index i is array element i.
		for (int i = 0; i < tileCount; i++) {
            String letter = jsonTiles.getString(i);

            // Empty string indicates blank tile.
            boolean isBlank = letter.equals("");
			// Only the empty string becomes a blank; every other letter goes through createTile
			// and gets its point value from the tile set.
			rack.add(isBlank ? tileSet.createBlank() : tileSet.createTile(letter));
		}
		return rack;
	}

}
