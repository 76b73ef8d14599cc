/*
 * Keeps an ordered, growable list of tiles and builds one from a JSON array of letters, using a
 * TileSet to create each tile with its points.
 */
package com.ixnetor.wordfeud.lib;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Rack {

	private ArrayList<Tile> mTiles;
	
	public int getTileCount() {
		return mTiles.size();
	}

	public Tile get(int idx) {
		return mTiles.get(idx);
	}
	
	public List<Tile> getAll() {
		// Shallow copy: callers may reorder or edit the returned list without changing the rack,
		// but the Tile objects themselves are shared.
		return (List<Tile>) mTiles.clone();
	}

	public void add(Tile tile) {
		mTiles.add(tile);
	}

	public boolean remove(Tile tile) {
		// Removes only the first element equal to the argument by its equals method; returns false
		// and leaves the rack unchanged when nothing matches.
		return mTiles.remove(tile);
	}

	public static Rack fromJson(JSONArray jsonRack, TileSet tileSet)
			throws JSONException {
		int rackSize = jsonRack.length();
		Rack rack = new Rack();
		for (int i = 0; i < rackSize; i++) {
			String letter = jsonRack.getString(i);
			// Blank tiles are sent as empty strings.
			boolean isBlank = letter.equals("");
			rack.add(isBlank ? tileSet.createBlank() : tileSet.createTile(letter));
		}
		return rack;
	}
	
	public Rack() {
		mTiles = new ArrayList<Tile>();
	}
	
}
