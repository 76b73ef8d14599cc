/*
 * Fetches the chat messages of one game, stores them on the matching Game object and then notifies
 * the service's listeners. performTask() fills mResponse and mGame, which notifyListeners() reads
 * afterwards, so the two must run in that order. A "login_required" error is reported as a failed
 * automatic login; any other error goes to notifyUnexpectedErrorType().
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetChatMessagesTask extends TaskBase {

    private long mGameId;
    private Game mGame;
    private WebFeudClient.WebFeudResponse mResponse;

    public GetChatMessagesTask(long gameId, WordFeudService service) {
        super(service);
        mGameId = gameId;
    }

    @Override
    protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            mService.notifyChatMessagesReceived(mGame);
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();

            if (error.equals("login_required"))
                mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
            else
                notifyUnexpectedErrorType(error, message);
        }
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // The request is repeated while maybeLogin() returns true, and only the last response is
        // kept.
        do {
            mResponse = mService.getClient().getChatMessages(mGameId);
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            // Locking the service makes finding the game and setting its messages one step with
            // respect to other code that synchronizes on the service.
            synchronized (mService) {
                mGame = retrieveGame(mGameId);
                JSONArray jsonMessages = mResponse.getContent().getJSONArray("messages");
                List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
                // Messages keep the order of the JSON array. A malformed entry throws
                // JSONException out of performTask() before any messages are set on the game.
                for (int i = 0; i < jsonMessages.length(); i++) {
                    JSONObject jsonMessage = jsonMessages.getJSONObject(i);
                    ChatMessage msg = ChatMessage.fromJson(jsonMessage);
                    chatMessages.add(msg);
                }

                // An empty "messages" array results in an empty list being set.
                mGame.setChatMessages(chatMessages);
            }
        }
    }

}
