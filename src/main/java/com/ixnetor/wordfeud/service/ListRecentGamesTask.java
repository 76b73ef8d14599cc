/*
 * Fetches the recent games list, rebuilds the service's game map from it, and reports the games
 * that are new or have advanced. performTask retries after login as needed. It then reuses each
 * cached Game unless the game is missing or has fewer moves than the server reports.
 * notifyListeners later reports either those changed games or an error, and it turns
 * login_required into an auto-login failure.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ListRecentGamesTask extends TaskBase {
    private WebFeudClient.WebFeudResponse mResponse;
    private List<Game> mUpdatedGames;

    public ListRecentGamesTask(WordFeudService service) {
        super(service);
    }

    @Override protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            mService.notifyGamesUpdated(mUpdatedGames);
        } else {
            final String error = mResponse.getErrorType();
            final String message = mResponse.getErrorMessage();
            if (error.equals("login_required")) {
                mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
            } else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }

    @Override protected void performTask() throws ConnectionException, JSONException {
        // The server may request that we login and then retry
        do {
            mResponse = mService.getClient().listRecentGames();
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            final JSONArray games = mResponse.getContent().getJSONArray("games");
            final HashMap<Long, Game> gameMap = new HashMap<Long, Game>();
            final List<Game> updatedGames = new ArrayList<Game>();

            for (int i = 0; i < games.length(); i++) {
                try {
                    final JSONObject jsonGame = games.getJSONObject(i);
                    Game game = mService.getGame(jsonGame.getLong("id"));
                    final int moveCount = jsonGame.getInt("move_count");
                    // Example: a cached game with 5 moves and a server move_count of 7 is rebuilt
                    // from JSON and listed as updated. When the server reports 5, the cached
                    // object is kept and is not listed.
                    if (game == null ||
                        game.getMoveCount() < moveCount)  {
                        game = mService.createGameFromJson(games.getJSONObject(i));
                        updatedGames.add(game);
                    }
                    // Unchanged games still go into the new map, because setGames receives the
                    // complete collection built here.
                    gameMap.put(game.getId(), game);
                } catch (ProtocolException exc) {
                    Utils.debugFail("ListRecentGamesTask, Encountered invalid game", mResponse.getContent().toString(), exc);
                }
            }
            mService.setGames(gameMap);
            mUpdatedGames = updatedGames;
        }
    }
}
