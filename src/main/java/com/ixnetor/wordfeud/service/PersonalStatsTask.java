/*
 * Supplies the request step for AbstractStatsTask. Given a ruleset and board type combination, it
 * asks the client for the personal statistics and returns the response, leaving storage and
 * callbacks to the base class.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class PersonalStatsTask extends AbstractStatsTask {
    public PersonalStatsTask(RulesetBoardTypeCombination rulesetBoardTypeCombo, WordFeudService service, PersonalStatsCallback callback) {
        super(rulesetBoardTypeCombo, service, callback);
    }

    @Override
    protected WebFeudClient.WebFeudResponse performTask(RulesetBoardTypeCombination rulesetBoardTypeCombo) throws ConnectionException, JSONException {
        return mService.getClient().getPersonalStats(rulesetBoardTypeCombo);
    }
}
