/*
 * Swaps rack tiles in a game and mirrors the result in the local model. performTask sends the swap
 * with the login retry. Then, under the service lock, it removes the swapped tiles from the
 * current player's rack, adds the server's new tiles, and advances the turn, move count and
 * last-move text. notifyListeners and handleException run on the main thread and report to the
 * service's move listener. Without a listener, notifyListeners reports nothing and exceptions fall
 * back to TaskBase handling.
 */
package com.ixnetor.wordfeud.service;

import android.content.res.Resources;
import android.util.Log;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.model.Rack;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.model.TileSet;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.Protocol;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SwapTask extends TaskBase {
	
	private WebFeudClient.WebFeudResponse mResponse;
	private long mGameId;
	private Tile[] mTiles;
	private Tile[] mNewTiles;
	private Game mGame;
	
	public SwapTask(long gameId, Tile[] tiles, WordFeudService service) {
		super(service);
		mGameId = gameId;
		mTiles = tiles;
	}
	
	@Override
	protected void notifyListeners() {
		// Listener is read on the main thread at notification time, not when the task started.
		WordFeudService.MoveListener l = mService.getMoveListener();
		if (l != null) {
			if (mResponse.isSuccess()) {
				l.onSwap(mGame, mNewTiles);
			} else {
				String errorType = mResponse.getErrorType();
				String errorMessage = mResponse.getErrorMessage();
				if (errorType.equals("login_required")) {
					mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
				} else if (errorType.equals("unable_to_swap_tiles")) {
					l.onUnableToSwap();
				} else if (errorType.equals("not_your_turn")) {
					l.onNotYourTurn();
				} else {
					notifyUnexpectedErrorType(errorType, errorMessage);
				}
			}
		}
	}
	
	@Override
	protected void handleException(Exception e) {
		WordFeudService.MoveListener l = mService.getMoveListener();
		if (l != null) {
			l.onError(e);
		} else {
			super.handleException(e);
		}
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		do {
			mResponse = mService.getClient().swap(mGameId, mTiles);
		} while (maybeLogin(mResponse));
		if (mResponse.isSuccess()) {
			synchronized(mService) {
				mGame = retrieveGame(mGameId);
				// Taken before incrementCurrentPlayerIdx below, so this is the player who made the
				// swap.
				Player player = mGame.getCurrentPlayer();
				JSONObject content = mResponse.getContent();
				Rack rack = player.getRack();
				// First remove the old tiles from the model rack
				for (int i = 0; i < mTiles.length; i++) {
					boolean removed = rack.remove(mTiles[i]);
					// A tile missing from the local rack means the model disagrees with the
					// server. The game is dropped from the service so a later retrieveGame fetches
					// it again, and the RuntimeException ends the task through run's catch into
					// handleException.
					if (!removed) {
						Log.e(getClass().getName(), "Unable to remove tile from rack!");
						mService.removeGame(mGame.getId());
						throw new RuntimeException();
					}
				}
				// Add the new tiles to the model rack
				JSONArray newTileLetters = content.getJSONArray("new_tiles");
				TileSet tileSet = mGame.getTileSet();
				mNewTiles = new Tile[newTileLetters.length()];
				for (int i = 0; i < newTileLetters.length(); i++) {
					String letter = newTileLetters.getString(i);
					// An empty string in new_tiles marks a blank, which is made with createBlank
					// instead of createTile.
					boolean blank = letter.equals("");
					if (blank) letter = " ";
					Tile t = (blank)
						? tileSet.createBlank()
						: tileSet.createTile(letter);
					rack.add(t);
					mNewTiles[i] = t;
				}
				// Post process
				Resources r = WordFeudApplication.getInstance().getResources();
				// The plural form is chosen by the count of swapped tiles, and that count is also
				// filled into the text; for example, 3 tiles picks the form for 3 with 3 inserted.
				String lastMove = r.getQuantityString(R.plurals.swap_description_local_player, mTiles.length, mTiles.length);
				mGame.setUpdated(Protocol.parseDate(content, "updated"));
				mGame.incrementCurrentPlayerIdx();
				mGame.incrementMoveCount();
				// The swap counts as a move, so the pass count restarts at zero and no word is
				// recorded for it.
				mGame.setPassCount(0);
				mGame.setLastMove(lastMove);
				mGame.setLastMainWord(null);
				mGame.setLastMoveWord(null);
			}
		}
	}

}
