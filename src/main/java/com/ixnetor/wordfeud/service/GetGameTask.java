/*
 * Loads one game by id, builds a Game from the server's JSON, adds it to the service and notifies
 * listeners. mIsRequest decides which notification is used. A game request goes to
 * notifyGameRequestDone(); any other game is wrapped in a one-element list for
 * notifyGamesUpdated(). performTask() must run before notifyListeners(), which reads mResponse and
 * mGame.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GetGameTask extends TaskBase {

    private long mId;
    private Game mGame;
    private boolean mIsRequest;
    private WebFeudClient.WebFeudResponse mResponse;

    public GetGameTask(long id, boolean isRequest, WordFeudService service) {
        super(service);
        mId = id;
        mIsRequest = isRequest;
    }

    @Override
    protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            if (mIsRequest) {
                mService.notifyGameRequestDone(mGame);
            } else {
                List<Game> games = new ArrayList<Game>();
                games.add(mGame);
                mService.notifyGamesUpdated(games);
            }
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();

            // "login_required" can still arrive after the retry loop, and it is then reported as a
            // failed automatic login.
            if (error.equals("login_required"))
                mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
            else
                notifyUnexpectedErrorType(error, message);
        }
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // The request is repeated while maybeLogin() returns true for the response.
        do {
            mResponse = mService.getClient().getGame(mId);
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            try {
                // The game is added to the service inside performTask(), before notifyListeners()
                // tells anyone about it.
                JSONObject jsonGame = mResponse.getContent().getJSONObject("game");
                mGame = mService.createGameFromJson(jsonGame);
                mService.addGame(mGame);
            } catch (JSONException e) {
                Utils.debugFail("getGame", mResponse.getContent().toString(), e);
                throw e;
            } catch (ProtocolException e) {
                Utils.debugFail("getGameProto", mResponse.getContent().toString(), e);
                throw e;
            }
        }
    }

}
