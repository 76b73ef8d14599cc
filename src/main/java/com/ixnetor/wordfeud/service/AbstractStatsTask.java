/*
 * Fetches a player's statistics for one ruleset and board type combination and delivers them as a
 * PersonalStats. performTask runs on the worker thread, hands the request to the subclass's
 * performTask(combo) and keeps the response. runCallback then parses that response and calls
 * onSuccess, while a failed response or unparseable JSON reaches the callback as a
 * ProtocolException. Parsing covers totals, records with the game ids they came from, averages and
 * a dated rating history.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.PersonalStats;
import com.ixnetor.wordfeud.model.RatingHistory;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractStatsTask extends CallbackTask {

    public interface PersonalStatsCallback extends WordFeudService.GenericCallback {

        /**
         * Called when the personal stats have been fetched.
         */
        public void onSuccess(PersonalStats stats);

    }

    private PersonalStatsCallback mCallback;
    private RulesetBoardTypeCombination mRulesetBoardTypeCombo;
    /**
     * Set in performTask and read in runCallback. CallbackTask.run schedules runCallback only
     * after performTask returns normally, so this field is never null there.
     */
    private WebFeudClient.WebFeudResponse mResponse;

    public AbstractStatsTask(RulesetBoardTypeCombination rulesetBoardTypeCombo, WordFeudService service, PersonalStatsCallback callback) {
        super(service, callback);
        mCallback = callback;
        mRulesetBoardTypeCombo = rulesetBoardTypeCombo;
    }

    @Override
    protected void runCallback() {
        if (mResponse.isSuccess()) {
            try {
                PersonalStats stats = parse(mResponse.getContent());
                mCallback.onSuccess(stats);
            } catch (JSONException e) {
                mCallback.onProtocolException(new ProtocolException("failed parsing data from server"));
            }

        } else {
            // Every non-success response is reported the same way, whatever its error type. Unlike
            // the list task, there is no separate access-denied path.
            mCallback.onProtocolException(new ProtocolException("server returned an error response"));
        }
    }

    @Override
    protected void performTask() throws JSONException, ProtocolException, ConnectionException {
        mResponse = performTask(mRulesetBoardTypeCombo);
    }

    /**
     * Every field except the three averages is required. getInt, getLong or getString throws
     * JSONException when a key is absent, runCallback turns that into a ProtocolException, and so
     * one missing field discards the whole result.
     */
    private PersonalStats parse(JSONObject json) throws JSONException {

        PersonalStats stats = new PersonalStats();
        stats.setGamesWon(json.getInt("games_won"));
        stats.setGamesTied(json.getInt("games_tied"));
        stats.setGamesLost(json.getInt("games_lost"));
        stats.setRating(json.getInt("rating"));
        stats.setRatingHistory(parseRatingHistory(json));
        stats.setGamesResigned(json.getInt("games_resigned"));
        stats.setGamesTimedOut(json.getInt("games_timedout"));

        stats.setHighestMoveScore(json.getInt("highest_move_score"));
        stats.setGameIdForHighestMoveScore(json.getLong("game_for_highest_move_score"));
        stats.setHighestWordScore(json.getInt("highest_word_score"));
        stats.setHighestScoringWord(json.getString("highest_scoring_word"));
        stats.setGameIdForHighestWordScore(json.getLong("game_for_highest_word_score"));
        stats.setHighestBingoCount(json.getInt("highest_bingo_count"));
        stats.setGameIdForHighestBingoCount(json.getLong("game_for_highest_bingo_count"));
        stats.setBingoCount(json.getInt("bingo_count"));
        stats.setLongestWord(json.getString("longest_word"));
        stats.setGameIdForLongestWord(json.getLong("game_for_longest_word"));
        stats.setHighestGameScore(json.getInt("highest_game_score"));
        stats.setGameIdForHighestGameScore(json.getLong("game_for_highest_game_score"));

        // Average scores may be missing; missing values become 0
        stats.setAverageWordScore(maybeParseInt(json, "average_word_score"));
        stats.setAverageMoveScore(maybeParseInt(json, "average_move_score"));
        stats.setAverageGameScore(maybeParseInt(json, "average_game_score"));

        return stats;
    }

    /**
     * Only a missing key yields 0; a key that is present but whose value cannot be read as an int
     * still throws JSONException.
     */
    private int maybeParseInt(JSONObject json, String key) throws JSONException {
        if (!json.has(key)) {
            return 0;
        } else {
            return json.getInt(key);
        }
    }

    /**
     * Each entry is a two-element array holding a date string and a rating. The history is sized
     * to the entry count, and once all entries are added its latest rating is extended to today.
     */
    private RatingHistory parseRatingHistory(JSONObject json) throws JSONException {
        JSONArray ratingHistoryJson = json.getJSONArray("rating_history");
        RatingHistory ratingHistory = new RatingHistory(ratingHistoryJson.length());
        for (int i = 0; i < ratingHistoryJson.length(); i++) {
            JSONArray tuple = ratingHistoryJson.getJSONArray(i);
            ratingHistory.addRatingHistory(parseDate(tuple.getString(0)), tuple.getInt(1));
        }
        ratingHistory.extendLatestRatingToToday();
        return ratingHistory;
    }

    /**
     * Slices fixed positions 0-4, 4-6 and 6-8, so the string must be at least eight characters
     * long. A month part of "03" is passed on as 2.
     */
    private long parseDate(String date) {
        String year = date.substring(0, 4);
        String month = date.substring(4, 6);
        String day = date.substring(6, 8);
        // Dates arrive as yyyyMMdd; the month is passed on zero-based

        int monthint = Integer.parseInt(month) - 1;

        return DateUtils.getMillisecondsSince1970(Integer.parseInt(year), monthint, Integer.parseInt(day));
    }

    /**
     * Subclasses implement this to issue the actual request for the given combination. Whatever
     * response it returns, successful or not, becomes mResponse, and any exception it throws is
     * reported through the callback.
     */
    protected abstract WebFeudClient.WebFeudResponse performTask(RulesetBoardTypeCombination rulesetBoardTypeCombo) throws ConnectionException, JSONException;

}
