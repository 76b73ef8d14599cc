/*
 * Supplies the request step for AbstractStatsTask for another user's public statistics.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

public class PublicStatsTask extends AbstractStatsTask {
    private long mUserId;

    public PublicStatsTask(long userId,
                           RulesetBoardTypeCombination rulesetBoardTypeCombination,
                           WordFeudService wordFeudService,
                           AbstractStatsTask.PersonalStatsCallback callback) {
        super(rulesetBoardTypeCombination, wordFeudService, callback);
        this.mUserId = userId;
    }

    @Override
    protected WebFeudClient.WebFeudResponse performTask(RulesetBoardTypeCombination rulesetBoardTypeCombo) throws ConnectionException, JSONException {
        // The user id fixed at construction goes with every combination passed in, so one task
        // always queries the same user.
        return mService.getClient().getPublicStats(mUserId, rulesetBoardTypeCombo);
    }
}
