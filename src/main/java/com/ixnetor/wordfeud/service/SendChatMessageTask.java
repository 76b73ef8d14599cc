/*
 * Sends one chat message for a game and, on success, records it locally. performTask resends the
 * message while maybeLogin reports a successful auto login. Then, holding the service lock, it
 * looks up or loads the game, builds a ChatMessage stamped with the server's "sent" date, and adds
 * it to the game. notifyListeners later runs on the main thread and maps the final response to a
 * service notification.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.Protocol;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import java.util.Date;

import org.json.JSONException;

class SendChatMessageTask extends TaskBase {
	
	/**
	 * Final server response; notifyListeners reads it, so it is set only once performTask has
	 * finished its login retries.
	 */
	private WebFeudClient.WebFeudResponse mResponse;
	private String mMessage;
	private long mGameId;
	private Game mGame;
	private ChatMessage mChatMessage;
	
	public SendChatMessageTask(long gameId, String message, WordFeudService service) {
		super(service);
		mGameId = gameId;
		mMessage = message;
	}
	
	@Override
	protected void notifyListeners() {
		if (mResponse.isSuccess()) {
			mService.notifyChatMessageSent(mChatMessage);
		} else {
			String errorType = mResponse.getErrorType();
			String errorMessage = mResponse.getErrorMessage();
			// A login_required error that is still present after maybeLogin means auto login
			// failed, so the cause recorded there is passed on.
			if (errorType.equals("login_required")) {
				mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
			} else if (errorType.equals("message_count")) {
				mService.notifyErrorMessageCount();
			} else if (errorType.equals("message_length")) {
				mService.notifyErrorMessageLength();
			} else {
				notifyUnexpectedErrorType(errorType, errorMessage);
			}
		}
	}

	@Override
	protected void performTask() throws ConnectionException, JSONException, ProtocolException {
		do {
			mResponse = mService.getClient().sendChatMessage(mGameId, mMessage);
		} while (maybeLogin(mResponse));
		if (mResponse.isSuccess()) {
			// Locked on the service so that other code locking the service does not see the game
			// between adding the message and bumping the chat count.
			synchronized (mService) {
				mGame = retrieveGame(mGameId);
				Date sent = Protocol.parseDate(mResponse.getContent(), "sent");
				mChatMessage = new ChatMessage(mService.getSettings().getUserId(), mMessage, sent);
				mGame.addChatMessage(mChatMessage);
				mGame.incrementChatCount();
			}
		}
	}

}
