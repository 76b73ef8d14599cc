/*
 * Reports to the server how many chat messages of a game have been read, as one request whose
 * response is dropped; it passes a null callback and its runCallback does nothing.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

import org.json.JSONException;

public class SetReadChatCountTask extends CallbackTask {
	
	private final long mGameId;
	private final int mChatCount;
	
	public SetReadChatCountTask(long gameId, int chatCount, WordFeudService service) {
		super(service, null);
		mGameId = gameId;
		mChatCount = chatCount;
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		mService.getClient().setReadChatCount(mGameId, mChatCount);
	}

	@Override
	protected void runCallback() {}
}
