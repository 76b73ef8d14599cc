/*
 * Sends a tile placement to the server and, on success, applies the result to the locally held
 * game. It adds the points to the current player, moves the played tiles from rack to board and
 * draws the new tiles into the rack. It then updates the game's counters, description and
 * last-move data, and either passes the turn or loads the final scores. performTask stores the
 * response and derived data in fields that notifyListeners later routes to the move listener or
 * the service, so notifyListeners must run after performTask. All local game edits happen while
 * holding the service's lock.
 */
package com.ixnetor.wordfeud.service;

import android.util.Log;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.MainWord;
import com.ixnetor.wordfeud.model.Move;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.model.Rack;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.model.TileSet;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.Protocol;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class performs a move request.
 */
class MoveTask extends TaskBase {
    private long mGameId;
    private Move mMove;
    /**
     * The game as fetched after a successful move; it stays null on failure and is what onMove
     * receives.
     */
    private Game mGame;
    /**
     * Response of the last attempt in the request loop; read by notifyListeners to pick the
     * outcome.
     */
    private WebFeudClient.WebFeudResponse mResponse;
    /**
     * Filled only when the server answers illegal_word; otherwise both word lists stay null.
     */
    private ArrayList<String> mIllegalWords;
    private ArrayList<String> mLegalWords;

    /**
     * @param gameId the ID of the game on which the move is made
     * @param move   the move to be performed
     */
    public MoveTask(long gameId, Move move, WordFeudService service) {
        super(service);
        mGameId = gameId;
        mMove = move;
    }

    @Override
    protected void notifyListeners() {
        WordFeudService.MoveListener listener = mService.getMoveListener();
        // Without a move listener nothing is reported, not even a login_required failure.
        if (listener != null) {
            if (mResponse.isSuccess()) {
                listener.onMove(mGame);
            } else {
                String error = mResponse.getErrorType();
                String message = mResponse.getErrorMessage();

                switch (error) {
                    case "login_required":
                        mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
                        break;
                    case "illegal_move":
                        listener.onIllegalMove();
                        break;
                    case "illegal_word":
                        listener.onIllegalWords(mIllegalWords, mLegalWords);
                        break;
                    case "illegal_tile_combination":
                        listener.onIllegalTileCombination(message);
                        break;
                    case "not_your_turn":
                        listener.onNotYourTurn();
                        break;
                    // Any error type not listed above is reported as unexpected, together with the
                    // server's message.
                    default:
                        notifyUnexpectedErrorType(error, message);
                }
            }
        }
    }

    @Override
    protected void handleException(Exception e) {
        // Exceptions go to the listener's onError when one is registered; otherwise the base class
        // handles them.
        WordFeudService.MoveListener listener = mService.getMoveListener();
        if (listener != null) {
            listener.onError(e);
        } else {
            super.handleException(e);
        }
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException,
            ProtocolException {
        // The game is fetched before the request because the client's move call takes it along
        // with the move.
        Game game = retrieveGame(mGameId);

        // The request is repeated for as long as maybeLogin returns true for its response, so
        // mResponse ends up holding the last attempt.
        do {
            mResponse = mService.getClient().move(mGameId, mMove, game);
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            // Locking on the service serialises these edits of the shared game with the pass and
            // resign tasks, which lock the same object.
            synchronized (mService) {
                // The game is fetched again inside the lock; this instance is the one edited below
                // and handed to onMove.
                mGame = retrieveGame(mGameId);
                Player player = mGame.getCurrentPlayer();
                JSONObject jsonObject = mResponse.getContent();
                // The server's points are added to the player whose turn it still is, because the
                // turn index only advances further down.
                int movePoints = jsonObject.getInt("points");
                player.addScore(movePoints);

                Rack rack = player.getRack();

                // add tiles from move to board and remove from rack
                int i;
                // Each move tile is set on the board at its coordinates and then taken out of the
                // player's rack.
                for (i = 0; i < mMove.size(); i++) {
                    Tile tile = mMove.getTile(i);
                    mGame.getBoard().setTile(mMove.getX(i), mMove.getY(i), tile);

                    // remove tile from rack
                    boolean wasRemoved = rack.remove(mMove.getTile(i));
                    // A tile the rack does not hold makes the rack and the move disagree, so the
                    // game is removed from the service and the task ends with a RuntimeException.
                    if (! wasRemoved) {
                        Log.e(getClass().getName(), "Unable to remove tile from rack!");
                        mService.removeGame(mGame.getId());
                        throw new RuntimeException("Unable to remove tile '" + mMove.getTile(i)
                                + "' from rack for game " + mGameId);
                    }
                }

                // Add new tiles to the player's rack
                JSONArray newTilesJsonArray = jsonObject.getJSONArray("new_tiles");

                TileSet tileSet = mGame.getTileSet();
                for (i = 0; i < newTilesJsonArray.length(); i++) {
                    String letter = newTilesJsonArray.getString(i);
                    // An empty string in new_tiles is turned into tileSet.createBlank(); any other
                    // letter goes through createTile.
                    boolean isJoker = letter.equals("");
                    if (isJoker) {
                        letter = " ";
                    }

                    rack.add(isJoker ? tileSet.createBlank() : tileSet.createTile(letter));
                }

                String mainWord = jsonObject.getString("main_word");
                // The plural form is chosen by movePoints, and mainWord and movePoints fill the
                // format; for example, 1 point and 12 points can select different strings.
                String lastMove = WordFeudApplication.getInstance().getResources()
                        .getQuantityString(R.plurals.move_description_local_player, movePoints,
                                mainWord, movePoints);

                // A successful placement counts as one more move and resets the pass count to
                // zero.
                mGame.setUpdated(Protocol.parseDate(jsonObject, "updated"));
                mGame.incrementMoveCount();
                mGame.setPassCount(0);
                mGame.setLastMove(lastMove);

                // The bag count drops by the number of tiles drawn; for example, three new tiles
                // lower it by 3.
                mGame.decrementBagCount(newTilesJsonArray.length());

                boolean running = jsonObject.getBoolean("is_running");
                mGame.setRunning(running);

                // Calculate last main word
                MainWord mainWordObject = mMove.getMainWord(mGame.getBoard());
                // The main word was computed from the board after the placement loop put the
                // move's tiles on it, so that order must stay.
                mGame.setLastMainWord(mainWordObject);
                mGame.setLastMoveWord(mainWord);
                mGame.setLastMovePoints(movePoints);

                // While the game runs, the turn simply moves to the next player; otherwise
                // end_game and the final scores come from the server.
                if (running) {
                    // if game is still running, simply switch turn to
                    // next player
                    mGame.incrementCurrentPlayerIdx();
                } else {
                    // if game is over, read the conclusive scores
                    // from the server
                    mGame.setEndGame(jsonObject.getInt("end_game"));
                    // Each entry's score replaces, rather than adds to, the score of the player at
                    // that position, which overrides the points added above.
                    JSONArray playerArray = jsonObject.getJSONArray("players");
                    for (int j = 0; j < playerArray.length(); j++) {
                        JSONObject playerObject = playerArray.getJSONObject(j);
                        int position = playerObject.getInt("position");
                        int score = playerObject.getInt("score");
                        Player gamePlayer = mGame.getPlayer(position);
                        gamePlayer.setScore(score);
                    }
                }
            }
        } else if (mResponse.getErrorType().equals("illegal_word")) {
            // For illegal_word, both word lists are copied from the response content for
            // onIllegalWords; other failures keep no extra data.
            mIllegalWords = new ArrayList<String>();
            JSONArray array = mResponse.getContent().getJSONArray("illegal_words");
            for (int i = 0; i < array.length(); i++) {
                mIllegalWords.add(array.getString(i));
            }

            mLegalWords = new ArrayList<String>();
            array = mResponse.getContent().getJSONArray("legal_words");
            for (int i = 0; i < array.length(); i++) {
                mLegalWords.add(array.getString(i));
            }
        }
    }
}
