/*
 * Keeps the app's settings and cached game data in five Android SharedPreferences files. The
 * general file holds account, notification, display and id values, while separate files hold board
 * JSON, tile point JSON and per-game board states, plus a fifth named file that is opened and
 * copied with the rest. Plain values go through small private getters that read the general file
 * and setters that write through one reused editor and apply each change at once. Hidden game ids
 * and blocked user ids are stored as delimited strings and mirrored in sorted in-memory sets, and
 * board states are stored as JSON keyed by game id. The constructor trims oversized caches before
 * any other call, and importAndCreate copies every file from one context to another before
 * building a fresh instance.
 */
package com.ixnetor.wordfeud.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;

import com.ixnetor.wordfeud.model.BoardState;
import com.ixnetor.wordfeud.model.BoardTile;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.model.TileSet;
import com.ixnetor.wordfeud.util.Utils;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every write in this class is followed by apply, which updates the in-memory preferences at once
 * and saves to disk in the background, so a read right after a set sees the new value.
 */
public class DefaultWordFeudSettings implements WordFeudSettings {
	private static final String PREFS_TILE_POINTS = "tile_points";
	private static final String PREFS_BOARD = "board";
	private static final String PREFS_BOARD_STATE = "board_state";
	private static final String PREFS_READ_CHAT_COUNT = "read_chat_count";
	/**
	 * The general file name is the package name plus this suffix, the same file name the platform
	 * uses for an app's default shared preferences.
	 */
	private static final String PREFS_GENERAL_SUFFIX = "_preferences";
	
	private static final String KEY_USERID = "userid";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_COOKIES = "cookies";
	private static final String KEY_FACEBOOK_ACCESS_TOKEN = "fb_access_token";
	private static final String KEY_FACEBOOK_ACCESS_EXPIRES = "fb_access_expires";
	private static final String KEY_DEFAULT_BOARD_LAYOUT = "default_board_layout";
	private static final String KEY_DEFAULT_DICTIONARY = "default_dictionary";
	private static final String KEY_HIDDEN_GAMES = "hidden_games";
	private static final String RECEIVED_MAINTENANCE_MESSAGES_IDS = "receivedMaintenanceMessagesIds";
	private static final String KEY_RINGTONE_URI = "ringtone_uri";
	private static final String KEY_BACKGROUND_NOTIFICATIONS = "background_notifications";
	private static final String KEY_VIBRATION_ENABLED = "vibration_enabled";
	private static final String KEY_LIGHT_ENABLED = "light_enabled";
	private static final String KEY_CHECK_NOTIFICATION_INTERVAL_INDEX = "notification_interval_index";
	private static final String KEY_INITIAL_LOGIN_SUCCEEDED = "initial_login_succeeded";
	/**
	 * A version number is appended to this prefix, so version 42 is tracked under
	 * "has_seen_changelog_42" and each version keeps its own flag.
	 */
	private static final String KEY_HAS_SEEN_CHANGELOG = "has_seen_changelog_";
	private static final String KEY_READ_CHAT_COUNT = "read_chat_count:";
	private static final String KEY_START_ZOOMED_IN = "start_zoomed_in";
	private static final String KEY_BOARD_STATE_RACK = "rack";
	private static final String KEY_BOARD_STATE_LETTER = "letter";
	private static final String KEY_BOARD_STATE_IS_BLANK = "blank";
	private static final String KEY_BOARD_STATE_BOARD_TILES = "board";
	private static final String KEY_BOARD_STATE_X = "x";
	private static final String KEY_BOARD_STATE_Y = "y";
	private static final String KEY_STATS_SHOWS_ALL_COMBO = "stats_shows_all_combo";
	private static final String KEY_DEFAULT_BOARD_LAYOUT_IN_STATS = "default_board_layout_in_stats";
	private static final String KEY_DEFAULT_DICTIONARY_IN_STATS = "default_dictionary_in_stats";
	private static final String KEY_MOPUB_BANNER_ID = "mopub_banner_id";
	private static final String KEY_MOPUB_INTERSTITIAL_ID = "mopub_interstitial_id";
	private static final String KEY_MOPUB_TABLET_PORTRAIT_INTERSTITIAL_ID = "mopub_tablet_portrait_interstitial_id";
	private static final String KEY_MOPUB_TABLET_LANDSCAPE_INTERSTITIAL_ID = "mopub_tablet_landscape_interstitial_id";
    private static final String KEY_SHOULD_CHECK_FACEBOOK_APPREQUESTS = "should_check_fb_apprequests";
    private static final String KEY_SELECTED_GAME_ID = "selected_game_id";
    private static final String KEY_HAS_TILE_POINTS_V2 = "has_tile_points_v2";
    private static final String KEY_HAS_SHOWN_GAMELIST_DRAWER_HINT = "shown_gamelist_drawer_hint";
    private static final String KEY_FIRST_LAUNCH_ON_XXHDPI_DEVICE = "first_xxhdpi_launch";
    private static final String KEY_USER_MAY_JOIN_TOURNAMENTS = "user_may_join_tournaments";
    private static final String KEY_MOPUB_LEADERBOARD_ID = "mopub_leaderboard_id";
    
	/**
	 * Limits on entries per cache file; the constructor clears a whole file, or drops the lowest
	 * hidden ids, once a count is above its limit.
	 */
	private static final int MAX_BOARDS = 101;
	private static final int MAX_BOARD_STATES = 50;
	private static final int MAX_HIDDEN_GAMES = 100;

	private static final String KEY_AVATAR_ROOT_URL = "avatar_root";
	private static final String KEY_USER_CREATION_DATE = "creation_date";
    private static final String KEY_BLOCKED_USERS = "blocked_users";
	private static final String KEY_APPLICATION_VERSION = "application_version";
	private static final String KEY_ALLOWS_PUBLIC_STATS = "allows_public_stats";
    private static final String KEY_CONFIRM_PLAY = "confirm_play";

	/**
	 * Each file gets one editor that lives as long as this object and is reused by every write to
	 * that file.
	 */
	private SharedPreferences mGeneralPrefs;
	private SharedPreferences.Editor mGeneralEditor;
	
	private SharedPreferences mBoardPrefs;
	private SharedPreferences.Editor mBoardEditor;
	
	private SharedPreferences mTilePointsPrefs;
	private SharedPreferences.Editor mTilePointsEditor;

	private SharedPreferences mBoardStatePrefs;
	private SharedPreferences.Editor mBoardStateEditor;
	
	/**
	 * Sorted copy of the hidden game ids stored in the general file, so first() is always the
	 * smallest id; reads and writes of it lock on this object.
	 */
	private TreeSet<Long> mHiddenGames;

    /**
     * Lazily loaded cache of blocked user ids; null means not loaded yet, and the next lookup
     * parses it again from the stored string.
     */
    private TreeSet<Long> mBlockedUsers;

	/**
	 * Opens the five files in private mode under fixed names, except the general file, whose name
	 * comes from the package, and hands them to the constructor.
	 */
	public static WordFeudSettings createDefault(Context context) {
		SharedPreferences generalPrefs = context.getSharedPreferences(getGeneralPrefsName(context), Context.MODE_PRIVATE);
		SharedPreferences readChatCountPrefs = context.getSharedPreferences(PREFS_READ_CHAT_COUNT, Context.MODE_PRIVATE);
		SharedPreferences boardPrefs = context.getSharedPreferences(PREFS_BOARD, Context.MODE_PRIVATE);
		SharedPreferences tilePointsPrefs = context.getSharedPreferences(PREFS_TILE_POINTS, Context.MODE_PRIVATE);
		SharedPreferences boardStatePrefs = context.getSharedPreferences(PREFS_BOARD_STATE, Context.MODE_PRIVATE);
		WordFeudSettings settings = new DefaultWordFeudSettings(generalPrefs, readChatCountPrefs, boardPrefs, tilePointsPrefs, boardStatePrefs);
		return settings;
	}
	
	/**
	 * The editors are created first because the trimming steps below write through them.
	 */
	public DefaultWordFeudSettings(SharedPreferences generalPrefs, SharedPreferences readChatCountPrefs, SharedPreferences boardPrefs, SharedPreferences tilePointsPrefs, SharedPreferences boardStatePrefs) {
		mGeneralPrefs = generalPrefs;
		mGeneralEditor = generalPrefs.edit();
		
		mBoardPrefs = boardPrefs;
		mBoardEditor = boardPrefs.edit();

		mTilePointsPrefs = tilePointsPrefs;
		mTilePointsEditor = tilePointsPrefs.edit();

		mBoardStatePrefs = boardStatePrefs;
		mBoardStateEditor = boardStatePrefs.edit();
		
		mHiddenGames = new TreeSet<Long>();
		// Hidden ids are loaded before trimming because purgeHiddenGames works on the in-memory
		// set and then saves it back.
		loadHiddenGames();
		// With 103 stored ids the excess is 3, so the three smallest ids are dropped and 100
		// remain.
		if(mHiddenGames.size() > MAX_HIDDEN_GAMES) {
			purgeHiddenGames(mHiddenGames.size() - MAX_HIDDEN_GAMES);
		}

		// The board cache is not trimmed entry by entry: with more than 101 entries the whole file
		// is emptied and boards are fetched again as needed.
		if(mBoardPrefs.getAll().size() > MAX_BOARDS) {
			mBoardEditor.clear();
			mBoardEditor.apply();
		}
		
		if(mBoardStatePrefs.getAll().size() > MAX_BOARD_STATES) {
			mBoardStateEditor.clear();
			mBoardStateEditor.apply();
		}

		// Runs once per install: the tile point cache is emptied and the flag is set, so later
		// constructions keep the cached tile points.
		if(!mGeneralPrefs.getBoolean(KEY_HAS_TILE_POINTS_V2, false)) {
			mTilePointsEditor.clear();
			mTilePointsEditor.apply();
			
			mGeneralEditor.putBoolean(KEY_HAS_TILE_POINTS_V2, true);
			mGeneralEditor.apply();
		}
	}

	/**
	 * For a package "com.example.app" this gives "com.example.app_preferences".
	 */
	public static String getGeneralPrefsName(Context context) {
		String generalPrefsName = context.getPackageName() + PREFS_GENERAL_SUFFIX;
		return generalPrefsName;
	}

    @Override
	public long getUserId() {
		// -1 is returned when no user id has been stored.
		return this.getLong(KEY_USERID, -1);
	}

    @Override
	public void setUserId(long id) {
		this.setLong(KEY_USERID, id);
	}

    @Override
	public String getEmail() {
		return this.getString(KEY_EMAIL, "");
	}

    @Override
	public String getRawPassword() {
		return this.getString(KEY_PASSWORD, "");
	}

    @Override
	public String getPassword() {
		// Returns the stored raw password passed through Utils.getHashedPassword; the raw form is
		// stored and the hashed form is computed on each call.
		return Utils.getHashedPassword(getRawPassword());
	}

    @Override
	public String getUsername() {
		return this.getString(KEY_USERNAME, "");
	}

    @Override
	public void setEmail(String email) {
		this.setString(KEY_EMAIL, email);
		
	}

    @Override
	public void setPassword(String password) {
		this.setString(KEY_PASSWORD, password);
		
	}

    @Override
	public void setUsername(String username) {
		this.setString(KEY_USERNAME, username);
	}

    @Override
	public boolean getInitialLoginSucceeded() {
		return this.getBoolean(KEY_INITIAL_LOGIN_SUCCEEDED, false);
	}

    @Override
	public void setInitialLoginSucceeded(boolean value) {
		this.setBoolean(KEY_INITIAL_LOGIN_SUCCEEDED, value);
	}
	
    @Override
	public int getDefaultBoardLayout() {
		return this.getInt(KEY_DEFAULT_BOARD_LAYOUT, 0);
	}
    
    @Override
    public boolean isDefaultDictionarySet() {
        // Needed because getDefaultDictionary returns 0 both when nothing is stored and when 0 was
        // stored; only contains tells these apart.
        return mGeneralPrefs.contains(KEY_DEFAULT_DICTIONARY);
    }
	
    @Override
	public int getDefaultDictionary() {
		return this.getInt(KEY_DEFAULT_DICTIONARY, 0);
	}
	
    @Override
	public void setDefaultBoardLayout(int layoutId) {
		this.setInt(KEY_DEFAULT_BOARD_LAYOUT, layoutId);
	}
	
    @Override
	public void setDefaultDictionary(int dictionaryId) {
		this.setInt(KEY_DEFAULT_DICTIONARY, dictionaryId);		
	}

	private String getString(String key, String defaultValue) {
		return mGeneralPrefs.getString(key, defaultValue);
	}
	
	/**
	 * A null key or value is reported through Utils.debugFail before the write goes ahead.
	 */
	private void setString(String key, String value) {
		if(key == null) {
			Utils.debugFail("setString()", String.format("key=null value='%s'", value));
		} else if(value == null) {
			Utils.debugFail("setString()", String.format("key='%s' value=null", key));
		}
		
		mGeneralEditor.putString(key, value);
		mGeneralEditor.apply();
	}
	
	private boolean getBoolean(String key, boolean defaultValue) {
		return mGeneralPrefs.getBoolean(key, defaultValue);
	}
	
	private void setBoolean(String key, boolean value) {
		mGeneralEditor.putBoolean(key, value);
		mGeneralEditor.apply();
	}
	
	private int getInt(String key, int defaultValue) {
		return mGeneralPrefs.getInt(key, defaultValue);
	}
	
	private void setInt(String key, int value) {
		mGeneralEditor.putInt(key, value);
		mGeneralEditor.apply();
	}
	
	private long getLong(String key, long defaultValue) {
		return mGeneralPrefs.getLong(key, defaultValue);
	}
	
	private void setLong(String key, long value) {
		mGeneralEditor.putLong(key, value);
		mGeneralEditor.apply();
	}

    @Override
	public boolean isBackgroundNotificationsEnabled() {
		return this.getBoolean(KEY_BACKGROUND_NOTIFICATIONS, true);
	}

    @Override
	public void setBackgroundNotificationsEnabled(boolean enabled) {
		this.setBoolean(KEY_BACKGROUND_NOTIFICATIONS, enabled);
	}

	private void loadHiddenGames() {
		// Ids are stored joined by ':'; an empty string splits into one empty piece, which fails
		// to parse and is skipped, so nothing stored gives an empty set.
		String[] ids = this.getString(KEY_HIDDEN_GAMES, "").split(":");
		for(int i = 0; i < ids.length; i++) {
			// Any piece that is not a number is skipped rather than stopping the load, so one bad
			// entry does not lose the others.
			try {
				mHiddenGames.add(Long.parseLong(ids[i]));
			} catch(NumberFormatException e) {
			}
		}
	}
	
	/**
	 * Writes the ids in ascending order joined by ':', for example ids 7 and 12 become "7:12", the
	 * format loadHiddenGames reads.
	 */
	private void saveHiddenGames() {
		StringBuilder builder = new StringBuilder();
		Iterator<Long> iter = mHiddenGames.iterator();
 		while(iter.hasNext()) {
			builder.append(iter.next());
			if(iter.hasNext()) {
				builder.append(":");
			}
		}

		this.setString(KEY_HIDDEN_GAMES, builder.toString());		
	}
	
	/**
	 * Removes the count smallest ids from the set and then saves the whole set; count must not
	 * exceed the set size, or first() throws on the empty set.
	 */
	private void purgeHiddenGames(int count) {
		while(count-- > 0) {
			long id = mHiddenGames.first().longValue();
			mHiddenGames.remove(id);
		}
		
		saveHiddenGames();
	}

	private Date getDate(String key) {
        // Dates are stored as epoch milliseconds, and the -1 default marks "not set", so an unset
        // key gives null.
        long utc = getLong(key, -1);
		return utc == -1 ? null : new Date(utc);
	}

	private void setDate(String key, Date date) {
		// The date must be non-null, since its getTime() is called directly.
		setLong(key, date.getTime());
	}

    @Override
	public int getCheckNotificationIntervalIndex() {
		return this.getInt(KEY_CHECK_NOTIFICATION_INTERVAL_INDEX, 0);
	}

    @Override
	public void setCheckNotificationIntervalIndex(int index) {
		this.setInt(KEY_CHECK_NOTIFICATION_INTERVAL_INDEX, index);
	}
	
    @Override
	public void eraseAll() {
		mGeneralEditor.clear();
		mGeneralEditor.apply();
		
		mBoardEditor.clear();
		mBoardEditor.apply();

		mTilePointsEditor.clear();
		mTilePointsEditor.apply();

		mBoardStateEditor.clear();
		mBoardStateEditor.apply();

		// The hidden-game set is cleared under the same lock that isGameHidden and setGameHidden
		// use.
		synchronized(this) {
			mHiddenGames.clear();
		}
		// Setting the cache to null makes the next blocked-user lookup reparse the now-empty
		// stored string.
		mBlockedUsers = null;
	}
	
    @Override
	public String getJSONBoard(int id) {
		// Boards are keyed by their id as text, so board 3 is stored under "3"; null is returned
		// when nothing is cached.
		return mBoardPrefs.getString(String.valueOf(id), null);
	}
	
    @Override
	public String getJSONTilePoints(int ruleset) {
		// Tile points are keyed by ruleset number as text, the same way boards are keyed by id.
		return mTilePointsPrefs.getString(String.valueOf(ruleset), null);
	}
	
    @Override
	public void setJSONBoard(int id, String board) {
		mBoardEditor.putString(String.valueOf(id), board);
		mBoardEditor.apply();
	}

    @Override
	public void setJSONTilePoints(int ruleset, String tilePoints) {
		mTilePointsEditor.putString(String.valueOf(ruleset), tilePoints);
		mTilePointsEditor.apply();
	}

    @Override
	public synchronized boolean isGameHidden(long id) {
		return mHiddenGames.contains(id);
	}

    @Override
	public synchronized void setGameHidden(long id, boolean hidden) {
		// Hiding saves even when the id was already hidden; unhiding saves only when remove
		// reports the id was present.
		if(hidden) {
			mHiddenGames.add(id);
			saveHiddenGames();
		} else if(mHiddenGames.remove(id)) {
			saveHiddenGames();
		}
	}

    @Override
	public Uri getRingtoneUri() {
		// The stored text "default" maps to the system default notification sound, an empty string
		// maps to null, and anything else is parsed as a URI; nothing stored counts as "default".
		String uriStr = getString(KEY_RINGTONE_URI, "default");
		return uriStr.equals("default") ? Settings.System.DEFAULT_NOTIFICATION_URI : uriStr.equals("") ? null : Uri.parse(uriStr);
	}

    @Override
	public void setRingtoneUri(Uri ringtoneUri) {
		// A null URI is stored as the empty string, which getRingtoneUri turns back into null.
		setString(KEY_RINGTONE_URI, ringtoneUri != null ? ringtoneUri.toString() : "");
	}

    @Override
	public boolean isLightEnabled() {
		return getBoolean(KEY_LIGHT_ENABLED, true);
	}

    @Override
	public boolean isVibrationEnabled() {
		return getBoolean(KEY_VIBRATION_ENABLED, true);
	}

    @Override
	public void setLightEnabled(boolean enabled) {
		setBoolean(KEY_LIGHT_ENABLED, enabled);
	}

    @Override
	public void setVibrationEnabled(boolean enabled) {
		setBoolean(KEY_VIBRATION_ENABLED, enabled);
	}

    @Override
	public boolean hasSeenChangeLog(int version) {
		String key = KEY_HAS_SEEN_CHANGELOG + version;
		return getBoolean(key, false);
	}

    @Override
	public void setHasSeenChangeLog(int version, boolean seen) {
		String key = KEY_HAS_SEEN_CHANGELOG + version;
		setBoolean(key, seen);
	}

    @Override
	public boolean hasCookies() {
		return getBoolean(KEY_COOKIES, false);
	}

    @Override
	public void setCookies(boolean enabled) {
		setBoolean(KEY_COOKIES, enabled);
	}

    @Override
	public void setStartZoomedIn(boolean value) {
		setBoolean(KEY_START_ZOOMED_IN, value);
	}

    @Override
	public boolean startZoomedIn() {
		// Defaults to true, so a user who never changed it starts zoomed in.
		return getBoolean(KEY_START_ZOOMED_IN, true);
	}

    @Override
	public BoardState getBoardState(long gameId, TileSet tileSet) {
		BoardState boardState = null;
		String jsonState = mBoardStatePrefs.getString(String.valueOf(gameId), null);
        // Tiles are rebuilt through the given tile set, so a state can only be read once the
        // caller has the game's tile set.
        if (jsonState != null && tileSet != null) {
            try {
                boardState = new BoardState();

                JSONObject root = new JSONObject(jsonState);
                JSONArray rackJson = root.getJSONArray(KEY_BOARD_STATE_RACK);
                Tile tile;
                for (int i = 0; i < rackJson.length(); i++) {
                    // A null rack slot is left unset, so each tile keeps its original rack index,
                    // for example a gap at slot 2 stays at slot 2.
                    if (!rackJson.isNull(i)) {
                        JSONObject rackTileJson = rackJson.getJSONObject(i);
                        String letter = rackTileJson.getString(KEY_BOARD_STATE_LETTER);
                        boolean isBlank = rackTileJson.getBoolean(KEY_BOARD_STATE_IS_BLANK);

                        tile = tileSet.createTile(letter, isBlank);
                        boardState.setRackTile(i, tile);
                    }
                }

                JSONArray boardJson = root.getJSONArray(KEY_BOARD_STATE_BOARD_TILES);
                for (int i = 0; i < boardJson.length(); i++) {
                    JSONObject boardTileJson = boardJson.getJSONObject(i);
                    int x = boardTileJson.getInt(KEY_BOARD_STATE_X);
                    int y = boardTileJson.getInt(KEY_BOARD_STATE_Y);
                    String letter = boardTileJson.getString(KEY_BOARD_STATE_LETTER);
                    boolean isBlank = boardTileJson.getBoolean(KEY_BOARD_STATE_IS_BLANK);

                    tile = tileSet.createTile(letter, isBlank);
                    boardState.addBoardTile(x, y, tile);
                }
            } catch (JSONException e) {
                Utils.debugFail("getBoardState", e.getMessage(), e);
                mBoardStateEditor.remove(String.valueOf(gameId));
                mBoardStateEditor.apply();
                boardState = null;
            }
        }

        return boardState;
    }

    @Override
	public void setBoardState(long gameId, BoardState boardState) {
	     try {
            JSONObject root = new JSONObject();

            JSONArray rackJson = new JSONArray();
            // The rack is always written as seven slots, with JSON null for empty ones, so
            // getBoardState can restore each tile to its slot index.
            for (int i = 0; i < 7; i++) {
                Tile tile = boardState.getRackTile(i);
                if (tile == null) {
                    rackJson.put(i, JSONObject.NULL);
                } else {
                    JSONObject rackTileJson = new JSONObject();
                    // The letter is stored as a string, since getBoardState reads it back with
                    // getString and passes it to createTile.
                    rackTileJson.put(KEY_BOARD_STATE_LETTER, String.valueOf(tile.getLetter()));
                    rackTileJson.put(KEY_BOARD_STATE_IS_BLANK, tile.isBlank());

                    rackJson.put(i, rackTileJson);
                }
            }
            root.put(KEY_BOARD_STATE_RACK, rackJson);

            JSONArray boardJson = new JSONArray();
            for (int i = 0; i < boardState.getBoardTileCount(); i++) {
                BoardTile boardTile = boardState.getBoardTile(i);

                JSONObject boardTileJson = new JSONObject();
                boardTileJson.put(KEY_BOARD_STATE_X, boardTile.getX());
                boardTileJson.put(KEY_BOARD_STATE_Y, boardTile.getY());
                boardTileJson.put(KEY_BOARD_STATE_LETTER, String.valueOf(boardTile.getLetter()));
                boardTileJson.put(KEY_BOARD_STATE_IS_BLANK, boardTile.isBlank());

                boardJson.put(i, boardTileJson);
            }
            root.put(KEY_BOARD_STATE_BOARD_TILES, boardJson);

            String jsonState = root.toString();
            mBoardStateEditor.putString(String.valueOf(gameId), jsonState);
            mBoardStateEditor.apply();
        } catch (JSONException e) {
            Utils.debugFail("setBoardState", e.getMessage(), e);
            mBoardStateEditor.remove(String.valueOf(gameId));
            mBoardStateEditor.apply();
        }
	}

    @Override
	public void deleteBoardState(long gameId) {
		// Removing an id that has no stored state leaves the file unchanged.
		mBoardStateEditor.remove(String.valueOf(gameId));
		mBoardStateEditor.apply();
	}

    @Override
	public boolean isConnectedToFacebook() {
		// True whenever an access token string is stored; the expiry value is not checked here.
		return getFacebookAccessToken() != null;
	}

    @Override
	public String getFacebookAccessToken() {
		return getString(KEY_FACEBOOK_ACCESS_TOKEN, null);
	}

    @Override
	public void setFacebookAccessToken(String accessToken) {
		setString(KEY_FACEBOOK_ACCESS_TOKEN, accessToken);
	}

    @Override
	public long getFacebookAccessExpires() {
		return getLong(KEY_FACEBOOK_ACCESS_EXPIRES, 0);
	}

    @Override
	public void setFacebookAccessExpires(long facebookAccessExpires) {
		setLong(KEY_FACEBOOK_ACCESS_EXPIRES, facebookAccessExpires);
	}

    @Override
	public RulesetBoardTypeCombination getDefaultRulesetBoardTypeCombinationForPersonalStatistics() {
		RulesetBoardTypeCombination rulesetBoardTypeCombo;
		// The "all" flag defaults to true and wins over the stored board type and ruleset, which
		// are read only when it is false.
		if(getBoolean(KEY_STATS_SHOWS_ALL_COMBO, true)) {
			rulesetBoardTypeCombo = RulesetBoardTypeCombination.all();
		} else {
			int boardType = getInt(KEY_DEFAULT_BOARD_LAYOUT_IN_STATS, 0);
			int ruleset = getInt(KEY_DEFAULT_DICTIONARY_IN_STATS, 0);
			rulesetBoardTypeCombo = new RulesetBoardTypeCombination(ruleset, boardType);
		}
		
		return rulesetBoardTypeCombo;
	}

    @Override
	public void setDefaultRulesetBoardTypeCombinationForPersonalStatistics(RulesetBoardTypeCombination rulesetBoardTypeCombo) {
		// The board type and ruleset are written even for the "all" combination, but the getter
		// ignores them while the flag is true.
		setBoolean(KEY_STATS_SHOWS_ALL_COMBO, rulesetBoardTypeCombo.equals(RulesetBoardTypeCombination.all()));
		setInt(KEY_DEFAULT_BOARD_LAYOUT_IN_STATS, rulesetBoardTypeCombo.getBoardType());
		setInt(KEY_DEFAULT_DICTIONARY_IN_STATS, rulesetBoardTypeCombo.getRuleset());
		
	}

    @Override
	public String[] getReceivedMaintenanceMessagesIds() {
		String storedIdsAsString = getString(RECEIVED_MAINTENANCE_MESSAGES_IDS, "");
		// The bar is escaped because split takes a regular expression, where a plain '|' would
		// mean alternation and split between every character.
		return splitToArray(storedIdsAsString, "\\|");
	}
	
	private String[] splitToArray(String data, String regex) {
		String[] array = data.split(regex);
		// Splitting an empty string gives one empty piece, so this turns "" into an empty array;
		// "a|b" gives two ids.
		if(array.length == 1 && array[0].equals("")) {
			array = new String[0];
		}
		return array;
	}
	
    @Override
	public void setReceivedMaintenanceMessagesIds(String[] ids) {
		// Null is rejected so callers clear the list with an empty array, which stores "".
		if(ids == null) {
			throw new IllegalArgumentException("ids must be specifed. Null obj not valid. Use an empty array instead.");
		}
		StringBuilder receivedMessagesIds = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			String id = ids[i];
			receivedMessagesIds.append(id);
			if(i < ids.length-1) {
				receivedMessagesIds.append("|");
			}
		}
		
		setString(RECEIVED_MAINTENANCE_MESSAGES_IDS, receivedMessagesIds.toString());
	}

    @Override
    public void setConfirmPlay(boolean val) {
        setBoolean(KEY_CONFIRM_PLAY, val);
    }

    @Override
    public boolean getConfirmPlay() {
        return getBoolean(KEY_CONFIRM_PLAY, false);
    }

    @Override
    public void setBlockedUsersList(long[] userIds) {
        saveBlockedUsersInMemory(userIds);
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<userIds.length; ++i) {
            sb.append(userIds[i]);
            sb.append(",");
        }
        setString(KEY_BLOCKED_USERS, sb.toString());
    }

    @Override
    public void setUserIsBlocked(long blockedUserId) {
        // Changes the cached set itself, then rewrites both the cache and the stored string from a
        // copy of it.
        TreeSet<Long> userIds = loadBlockedUsersToMemory();
        userIds.add(blockedUserId);
        setBlockedUsersList(toPrimitiveArray(userIds));
    }

    @Override
    public void setUserIsNotBlocked(long playerId) {
        TreeSet<Long> userIds = loadBlockedUsersToMemory();
        userIds.remove(playerId);
        setBlockedUsersList(toPrimitiveArray(userIds));
    }

    @Override
    public boolean isUserBlocked(long userId) {
        return loadBlockedUsersToMemory().contains(userId);
    }
    
    @Override
	public void setPublicStatsAllowed(boolean b) {
        setBoolean(KEY_ALLOWS_PUBLIC_STATS, b);
	}
    
    @Override
    public boolean isPublicStatsAllowed() {
        return getBoolean(KEY_ALLOWS_PUBLIC_STATS, true);
    }

    /**
     * Replaces the cache with a new set built from the given array; duplicate ids collapse into
     * one entry.
     */
    private void saveBlockedUsersInMemory(long[] userIds) {
        mBlockedUsers = new TreeSet<>();
        for(int i=0; i<userIds.length; ++i) {
            mBlockedUsers.add(userIds[i]);
        }
    }

    private TreeSet<Long> loadBlockedUsersToMemory() {

        // The stored string is parsed only when the cache is empty, so later calls reuse the set
        // until eraseAll resets it.
        if(mBlockedUsers == null) {
            String[] userIds = getString(KEY_BLOCKED_USERS, "")
                .split(",");

            TreeSet<Long> blockedUsers = new TreeSet<>();

            for(int i=0; i<userIds.length; ++i) {
                // The trailing comma and an empty stored string both produce empty pieces, which
                // are skipped.
                if(!userIds[i].isEmpty()) {
                    blockedUsers.add(Long.parseLong(userIds[i]));
                }
            }
            mBlockedUsers = blockedUsers;
        }
        return mBlockedUsers;
    }

    /**
     * Copies the set in its ascending order, so the stored string is always sorted.
     */
    private long[] toPrimitiveArray(TreeSet<Long> treeSet) {

        long[] array = new long[treeSet.size()];

        int i = 0;
        for(long userId : treeSet) {
            array[i++] = userId;
        }
        return array;
    }

    @Override
	public String getMoPubBannerId() {
		return getString(KEY_MOPUB_BANNER_ID, "");
	}

    @Override
	public void setMoPubBannerId(String id) {
		setString(KEY_MOPUB_BANNER_ID, id);
	}

    @Override
	public String getMoPubInterstitialId() {
		return getString(KEY_MOPUB_INTERSTITIAL_ID, "");
	}

    @Override
	public void setMoPubInterstitialId(String id) {
		setString(KEY_MOPUB_INTERSTITIAL_ID, id);		
	}

    @Override
	public String getMoPubTabletPortraitInterstitialId() {
		return getString(KEY_MOPUB_TABLET_PORTRAIT_INTERSTITIAL_ID, "");
	}
    
    @Override
	public void setMoPubTabletPortraitInterstitialId(String id) {
		setString(KEY_MOPUB_TABLET_PORTRAIT_INTERSTITIAL_ID, id);		
	}

    @Override
	public String getMoPubTabletLandscapeInterstitialId() {
		return getString(KEY_MOPUB_TABLET_LANDSCAPE_INTERSTITIAL_ID, "");
	}

    @Override
	public void setMoPubTabletLandscapeInterstitialId(String id) {
		setString(KEY_MOPUB_TABLET_LANDSCAPE_INTERSTITIAL_ID, id);		
	}

    @Override
    public String getMoPubLeaderboardId() {
        return getString(KEY_MOPUB_LEADERBOARD_ID, "");
    }

    @Override
    public void setMoPubLeaderboardId(String id) {
        setString(KEY_MOPUB_LEADERBOARD_ID, id);
    }

    @Override
    public boolean getUserMayJoinTournaments() {
        return getBoolean(KEY_USER_MAY_JOIN_TOURNAMENTS, false);
    }

    @Override
    public void setUserMayJoinTournaments(boolean b) {
        setBoolean(KEY_USER_MAY_JOIN_TOURNAMENTS, b);
    }

    @Override
    public void setShouldCheckFacebookAppRequests(boolean b) {
        setBoolean(KEY_SHOULD_CHECK_FACEBOOK_APPREQUESTS, b);
    }

    @Override
    public boolean getShouldCheckFacebookAppRequests() {
        return getBoolean(KEY_SHOULD_CHECK_FACEBOOK_APPREQUESTS, false);
    }

    @Override
    public void setSelectedGameId(long gameId) {
        setLong(KEY_SELECTED_GAME_ID, gameId);
    }

    @Override
    public long getSelectedGameId() {
        // -1 is returned when no game has been selected.
        return getLong(KEY_SELECTED_GAME_ID, -1);
    }

    @Override
    public void setHasShownGameListDrawerHint() {
        setBoolean(KEY_HAS_SHOWN_GAMELIST_DRAWER_HINT, true);
    }

    @Override
    public boolean hasShownGameListDrawerHint() {
        return getBoolean(KEY_HAS_SHOWN_GAMELIST_DRAWER_HINT, false);
    }

    @Override
    public boolean isFirstLaunchOnXXHDPIDevice() {
        // Defaults to true until something stores false.
        return getBoolean(KEY_FIRST_LAUNCH_ON_XXHDPI_DEVICE, true);
    }

    @Override
    public void setFirstLaunchOnXXHDPIDevice(boolean b) {
        setBoolean(KEY_FIRST_LAUNCH_ON_XXHDPI_DEVICE, b);
    }

	@Override
	public Date getUserCreationDate() {
		return getDate(KEY_USER_CREATION_DATE);
	}

	@Override
	public void setUserCreationDate(Date date) {
		setDate(KEY_USER_CREATION_DATE, date);
	}

	@Override
	public void setAvatarRootURL(String url) {
		setString(KEY_AVATAR_ROOT_URL, url);
	}

	@Override
	public String getAvatarRootURL() {
		return getString(KEY_AVATAR_ROOT_URL, "");
	}

	public static WordFeudSettings importAndCreate(Context fromContext, Context toContext) {
		// All five files are copied before createDefault runs, so the new instance's constructor
		// trims the copied data like any other.
		copyPreferences(getGeneralPrefsName(fromContext), getGeneralPrefsName(toContext), fromContext, toContext);
		copyPreferences(PREFS_READ_CHAT_COUNT, PREFS_READ_CHAT_COUNT, fromContext, toContext);
		copyPreferences(PREFS_BOARD, PREFS_BOARD, fromContext, toContext);
		copyPreferences(PREFS_TILE_POINTS, PREFS_TILE_POINTS, fromContext, toContext);
		copyPreferences(PREFS_BOARD_STATE, PREFS_BOARD_STATE, fromContext, toContext);
		
		// The source's background notification flag is turned off only after copying, so the
		// target keeps the value it had before the import.
		SharedPreferences fromPrefs = fromContext.getSharedPreferences(getGeneralPrefsName(fromContext), Context.MODE_PRIVATE);
		SharedPreferences.Editor fromEdit =	 fromPrefs.edit();
		fromEdit.putBoolean(KEY_BACKGROUND_NOTIFICATIONS, false);
		fromEdit.apply();
	    return createDefault(toContext);
	}

	private static void copyPreferences(String sourcePrefsName,
			String targetPrefsName, Context sourceContext, Context targetContext) {
		SharedPreferences sourcePrefs = sourceContext.getSharedPreferences(sourcePrefsName, Context.MODE_PRIVATE);
		SharedPreferences targetPrefs = targetContext.getSharedPreferences(targetPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = targetPrefs.edit();
		    	
		Map<String, ?> sourcePrefsMapForBoard = sourcePrefs.getAll();
		for (Map.Entry<String, ?> entry : sourcePrefsMapForBoard.entrySet()) {
		    String key = entry.getKey();
		    Object value = entry.getValue();
		    // Only string, long, int, float and boolean values are written; an entry of any other
		    // stored type is not copied.
		    if (value instanceof String)
		        editor.putString(key, ((String) value));
		    if (value instanceof Long)
		        editor.putLong(key, ((long) value));
		    if (value instanceof Integer)
		        editor.putInt(key, ((int) value));
		    if (value instanceof Float)
		        editor.putFloat(key, ((float) value));
		    if (value instanceof Boolean)
		        editor.putBoolean(key, ((boolean) value));
		}

		// All copied entries are applied together in one commit of this editor.
		editor.apply();
	}
}
