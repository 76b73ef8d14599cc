package com.ixnetor.wordfeud.testing;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a user of the stand-in server sees and does in a game outside the app under test: the
 * opponent's moves, or the same user's moves from another device.
 */
public final class ServerGames {

    /** The game as the server shows it to the user. */
    public static JSONObject game(long userId, long gameId) throws JSONException {
        return Session.ok(TestServer.get().actAs(userId, "/game/" + gameId + "/", "[]")).getJSONObject("game");
    }

    /** Plays count letters (no blanks) of the user's rack in a row from (x, y) rightwards. */
    public static JSONObject play(long userId, long gameId, int x, int y, int count) throws JSONException {
        JSONObject game = game(userId, gameId);
        JSONArray players = game.getJSONArray("players");
        JSONArray rack = null;
        for (int p = 0; p < players.length(); p++) {
            rack = players.getJSONObject(p).optJSONArray("rack") != null
                    ? players.getJSONObject(p).getJSONArray("rack") : rack;
        }
        JSONArray tiles = new JSONArray();
        for (int i = 0; i < rack.length() && tiles.length() < count; i++) {
            if (!rack.getString(i).isEmpty()) {
                tiles.put(new JSONArray().put(x + tiles.length()).put(y).put(rack.getString(i)).put(false));
            }
        }
        return Session.ok(TestServer.get().actAs(userId, "/game/" + gameId + "/move/",
                new JSONObject().put("move", tiles).put("ruleset", game.getInt("ruleset")).toString()));
    }
}
