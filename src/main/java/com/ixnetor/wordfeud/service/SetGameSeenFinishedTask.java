/*
 * Tells the server that a finished game has been seen, using one request with no login retry; the
 * response is ignored and no listener is told, so only exceptions reach handleException.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

import org.json.JSONException;

public class SetGameSeenFinishedTask extends TaskBase {
	
	private long mGameId;

	public SetGameSeenFinishedTask(long gameId, WordFeudService service) {
		super(service);
		mGameId = gameId;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		mService.getClient().setGameSeenFinished(mGameId);
	}

	@Override
	protected void notifyListeners() {}

}
