/*
 * Resigns a game and, on success, marks the locally held game as finished with a resignation
 * description, a refreshed update time and a higher move count. performTask stores the response
 * and the game that notifyListeners passes to the listener's onResign. With no listener, results
 * are dropped and exceptions go to the base handling. Game edits hold the service's lock, as in
 * the move and pass tasks.
 */
package com.ixnetor.wordfeud.service;

import android.content.Context;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.Protocol;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class performs a resign request.
 */
class ResignTask extends TaskBase {
	private long mGameId;
	private Game mGame;
	private WebFeudClient.WebFeudResponse mResponse;

	/**
	 * @param gameId the ID of the game that should be resigned
	 */
    public ResignTask(long gameId, WordFeudService service) {
        super(service);
        mGameId = gameId;
    }

	@Override
	protected void notifyListeners() {
		WordFeudService.MoveListener listener = mService.getMoveListener();
		if (listener != null) {
			if (mResponse.isSuccess()) {
				listener.onResign(mGame);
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
	protected void performTask()
			throws ConnectionException, JSONException, ProtocolException {
		do {
			mResponse = mService.getClient().resign(mGameId);
		}
		while (maybeLogin(mResponse));

		// Unlike a pass or a move, the game ends here without any scores being read from the
		// response.
		if (mResponse.isSuccess()) {
			synchronized (mService) {
				mGame = retrieveGame(mGameId);
				JSONObject jsonObject = mResponse.getContent();

                Context context = WordFeudApplication.getInstance();
				String lastMove = context
                        .getString(R.string.resigned_description_local_player);

				// The update time is the only value taken from the server's content.
				mGame.setUpdated(Protocol.parseDate(jsonObject, "updated"));
				mGame.incrementMoveCount();
				mGame.setLastMove(lastMove);
				mGame.setRunning(false);
				// The end-game code is set locally to 2, unlike the 1 used after a pass.
				mGame.setEndGame(2);
				// Both last-word fields are cleared, so the game records no main word or word for
				// its last move.
				mGame.setLastMainWord(null);
				mGame.setLastMoveWord(null);
			}
		}
	}
}
