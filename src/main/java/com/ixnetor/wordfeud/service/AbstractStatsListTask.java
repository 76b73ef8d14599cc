/*
 * Turns a server response that lists the ruleset and board type combinations a player has played
 * into a PlayedCombinations and hands it to a callback. Subclasses perform the request and must
 * store its result in mResponse before runCallback runs. runCallback then parses it, reports
 * malformed JSON as a protocol exception and sends an access_denied error to onAccessDenied.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.PlayedCombinations;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractStatsListTask extends CallbackTask {

    public interface PersonalStatsListCallback extends WordFeudService.GenericCallback {

        public void onSuccess(PlayedCombinations combo);
        public void onAccessDenied();

    }

    private PersonalStatsListCallback mCallback;
    protected WebFeudClient.WebFeudResponse mResponse;

    public AbstractStatsListTask(WordFeudService service, PersonalStatsListCallback callback) {
        super(service, callback);
        mCallback = callback;
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            try {
                mCallback.onSuccess(parse(mResponse.getContent()));
            } catch (JSONException e) {
                mCallback.onProtocolException(new ProtocolException("failed parsing data from server"));
            }
        } else if (mResponse.getErrorType().equals("access_denied")) {
            mCallback.onAccessDenied();
        }
    }

    /**
     * Expects a "result" array of objects, each holding integer "ruleset" and "board_type". For
     * example, [{"ruleset":0,"board_type":1}] yields one combination (0, 1), an empty array yields
     * an empty PlayedCombinations, and a missing key throws JSONException.
     */
    private PlayedCombinations parse(JSONObject json) throws JSONException {
        PlayedCombinations playedCombinations = new PlayedCombinations();
        JSONArray content = json.getJSONArray("result");

        for (int i = 0; i < content.length(); i++) {
            int ruleset = content.getJSONObject(i).getInt("ruleset");
            int boardType = content.getJSONObject(i).getInt("board_type");
            playedCombinations.add(new RulesetBoardTypeCombination(ruleset, boardType));
        }
        return playedCombinations;
    }

}
