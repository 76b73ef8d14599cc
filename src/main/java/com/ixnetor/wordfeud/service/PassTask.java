/*
 * Passes the turn in a game and, on success, updates the locally held game to match. That covers
 * the move and pass counters, the description and the update time, followed by either the next
 * turn or the server's final scores. performTask stores the response and the game that
 * notifyListeners later hands to the move listener. Game edits run while holding the service's
 * lock, as the move and resign tasks do.
 */
package com.ixnetor.wordfeud.service;

import android.content.Context;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.Protocol;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassTask extends TaskBase {
	private long mGameId;
	private Game mGame;
	private WebFeudClient.WebFeudResponse mResponse;

	public PassTask(long gameId, WordFeudService service) {
		super(service);
		mGameId = gameId;
	}

	@Override
	protected void notifyListeners() {
		// Without a move listener nothing is reported, including a login_required failure.
		WordFeudService.MoveListener listener = mService.getMoveListener();
		if (listener != null) {
			if (mResponse.isSuccess()) {
				listener.onPass(mGame);
			} else {
				String error = mResponse.getErrorType();
				String message = mResponse.getErrorMessage();
				if (error.equals("login_required")) {
					mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
				} else if (error.equals("not_your_turn")) {
					listener.onNotYourTurn();
				} else {
					notifyUnexpectedErrorType(error, message);
				}
			}
		}
	}

	@Override
	protected void handleException(Exception e) {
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
		do {
			mResponse = mService.getClient().pass(mGameId);
		} while (maybeLogin(mResponse));

		if (mResponse.isSuccess()) {
			synchronized (mService) {
				mGame = retrieveGame(mGameId);
				JSONObject jsonObject = mResponse.getContent();

                Context context = WordFeudApplication.getInstance();
				String lastMove = context
                        .getString(R.string.pass_description_local_player);

				mGame.setUpdated(Protocol.parseDate(jsonObject, "updated"));
				mGame.incrementMoveCount();
				// A pass changes no score or tiles; the pass count grows here, whereas a placed
				// move resets it.
				mGame.incrementPassCount();
				mGame.setLastMove(lastMove);
				// Both last-word fields are cleared because a pass places no word.
				mGame.setLastMoveWord(null);

				boolean running = jsonObject.getBoolean("is_running");
				mGame.setRunning(running);
				mGame.setLastMainWord(null);

				// While running, the turn moves to the next player; once the game is over, the
				// server's players array supplies the final scores.
				if (running) {
					// if game is still running, simply switch turn to
					// next player
					mGame.incrementCurrentPlayerIdx();
				} else {
					// if game is over, read the conclusive scores
					// from the server
					mGame.setEndGame(1);
					// The end-game code is fixed at 1 locally, while each entry's score replaces
					// the score of the player at its position.
					JSONArray playerArray = jsonObject.getJSONArray("players");
					for (int j = 0; j < playerArray.length(); j++) {
						JSONObject playerObject = playerArray.getJSONObject(j);
						int position = playerObject.getInt("position");
						int score = playerObject.getInt("score");
						Player player = mGame.getPlayer(position);
						player.setScore(score);
					}
				}
			}
		}
	}
}
