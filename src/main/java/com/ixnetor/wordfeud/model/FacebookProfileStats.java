/*
 * Win, loss and tie counts for a user, linked to an external profile id. Instances are built
 * through fromJSON, which reads all five keys and throws JSONException if any is missing or of the
 * wrong type.
 */
package com.ixnetor.wordfeud.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookProfileStats {
	private String mProfileId;
	private long mUserId;
	private int mGamesWon;
	private int mGamesLost;
	private int mGamesTied;
	
	public static FacebookProfileStats fromJSON(JSONObject jsonObject) throws JSONException {
		FacebookProfileStats stats = new FacebookProfileStats();
		stats.mProfileId = jsonObject.getString("fb_user_id");
		stats.mUserId = jsonObject.getLong("user_id");
		stats.mGamesWon = jsonObject.getInt("games_won");
		stats.mGamesTied = jsonObject.getInt("games_tied");
		stats.mGamesLost = jsonObject.getInt("games_lost");
		return stats;
	}
	
	public long getUserId() {
		return mUserId;
	}
	
	public String getFacebookProfileId() {
		return mProfileId;
	}
	
	public int getGamesWon() {
		return mGamesWon;
	}
	
	public int getGamesLost() {
		return mGamesLost;
	}
	
	public int getGamesTied() {
		return mGamesTied;
	}
	
	public boolean containsGames() {
		// True once the three counts sum above zero, e.g. 0 won, 1 tied and 0 lost gives true.
		return mGamesWon + mGamesTied + mGamesLost > 0;
	}
}
