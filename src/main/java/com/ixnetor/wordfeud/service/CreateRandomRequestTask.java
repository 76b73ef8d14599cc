/*
 * Asks the server for a random opponent and records whether the request was only scheduled or a
 * game was created at once. performTask retries through maybeLogin and, on success, reads
 * request_status. For an immediate game it also fetches the full game and adds it to the service.
 * notifyListeners afterwards reports the outcome or the error to the service's
 * RandomRequestListener.
 */
package com.ixnetor.wordfeud.service;

import android.util.Log;

import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates request for a random opponent. If there is no user interested in
 * playing against you at the time the request will be scheduled to find a match
 * later. When a match has been found and a game is created the listener is
 * notified with the game id.
 */
class CreateRandomRequestTask extends TaskBase {

    private long mRequestId;
    private WebFeudClient.WebFeudResponse mResponse;
    private long mGameId;
    private boolean mGameCreated;
    private int mRuleset;
    private int mBoardType;

    public CreateRandomRequestTask(int ruleset, int boardType,
                                   WordFeudService service) {
        super(service);
        mRuleset = ruleset;
        mBoardType = boardType;
    }

    @Override
    protected void notifyListeners() {
        WordFeudService.RandomRequestListener listener = mService
                .getRandomRequestListener();
        // With no listener registered, nothing is reported, not even errors.
        if (listener != null) {
            if (mResponse.isSuccess()) {
                if (mGameCreated) {
                    listener.onGameCreated(mGameId);
                } else {
                    listener.onRandomRequestCreated(mRequestId);
                }
            } else {
                String error = mResponse.getErrorType();
                String message = mResponse.getErrorMessage();
                // A login_required that is still present here means the retry through maybeLogin
                // did not clear it.
                if (error.equals("login_required")) {
                    mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
                } else if (error.equals("game_limit_exceeded")) {
                    listener.onGameLimitExceeded();
                } else if (error.equals("random_request_limit_exceeded")) {
                    listener.onRandomRequestLimitExceeded();
                } else {
                    notifyUnexpectedErrorType(error, message);
                }
            }
        }
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException,
            ProtocolException {
        String strBoardType;
        // Board type 0 is sent as "normal"; every other value, for example 1 or 2, is sent as
        // "random".
        if (mBoardType == 0)
            strBoardType = "normal";
        else
            strBoardType = "random";
        do {
            mResponse = mService.getClient().createRandomRequest(strBoardType,
                    mRuleset);
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            JSONObject content = mResponse.getContent();
            String status = content.getString("request_status");
            // A scheduled request carries its id inside the nested "request" object, while a
            // created game has its id at the top level.
            if (status.equals("request_scheduled")) {
                mRequestId = content.getJSONObject("request").getLong("id");
                mGameCreated = false;
            } else if (status.equals("game_created")) {
                mGameId = content.getLong("id");
                mGameCreated = true;
                WebFeudClient.WebFeudResponse response = mService.getClient().getGame(
                        mGameId);
                if (response.isSuccess()) {
                    JSONObject jsonGame = response
                            .getContent().getJSONObject("game");
                    Game game = mService.createGameFromJson(jsonGame);
                    mService.addGame(game);
                } else {
                    // A failed game fetch is only logged. mGameCreated is already true, so the
                    // listener is still told that a game was created.
                    Log.i(getClass().getName(), "Failed to fetch game: "
                            + String.valueOf(mGameId));
                }
            } else {
                // Any status other than the two known ones is treated as a protocol failure rather
                // than ignored.
                throw new ProtocolException("Unknown random opponent status: "
                        + status);
            }
        }
    }

}
