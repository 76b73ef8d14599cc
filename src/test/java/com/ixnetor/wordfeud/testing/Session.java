package com.ixnetor.wordfeud.testing;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubGameServer;

/**
 * Puts the app in the state that the log-in screens leave it in, through the app's own service:
 * a user of the stand-in server, logged in. Opponents are users of the server that the test plays
 * through StubGameServer.actAs.
 */
public final class Session {
    public static final String PASSWORD = "secret";

    /** Creates the user on the server and logs the app in as that user. Returns the user's id. */
    public static long logIn(String username) {
        StubGameServer server = TestServer.get();
        long id = server.addUser(username, username + "@test.example", Utils.getHashedPassword(PASSWORD));
        WordFeudApplication app = WordFeudApplication.getInstance();
        WordFeudSettings settings = app.getSettings();
        app.getWordFeudService().loginByUsername(username, PASSWORD);
        Ui.waitFor(() -> settings.getUserId() == id);
        settings.setInitialLoginSucceeded(true);
        return id;
    }

    /** Adds another user of the server, e.g. an opponent. */
    public static long addUser(String username) {
        return TestServer.get().addUser(username, username + "@test.example",
                Utils.getHashedPassword(PASSWORD));
    }

    /**
     * Starts a game on the server between the two users: the inviter invites, the invitee accepts.
     * The inviter moves first. Returns the game's id.
     */
    public static long newGame(long inviterId, long inviteeId, String inviteeName) throws JSONException {
        StubGameServer server = TestServer.get();
        ok(server.actAs(inviterId, "/invite/new/", new JSONObject().put("invitee", inviteeName)
                .put("board_type", "normal").put("ruleset", 0).toString()));
        JSONArray received = ok(server.actAs(inviteeId, "/user/status/", "[]"))
                .getJSONArray("invites_received");
        long inviteId = received.getJSONObject(received.length() - 1).getLong("id");
        return ok(server.actAs(inviteeId, "/invite/" + inviteId + "/accept/", "[]")).getLong("id");
    }

    /** The content of a successful reply; fails on an error reply. */
    public static JSONObject ok(JSONObject reply) throws JSONException {
        if (!"success".equals(reply.getString("status"))) {
            throw new AssertionError("server said " + reply);
        }
        return reply.getJSONObject("content");
    }
}
