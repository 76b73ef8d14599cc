/*
 * Loads and shows the player's statistics in two server steps. fetchDataFromServer asks for the
 * played combinations, and onPlayedCombinationsReceived stores them and falls back to all
 * combinations if the chosen one is not among them. fetchStatistics then requests that
 * combination's stats, which onStatisticsReceived hands to the list adapter and, on a landscape
 * phone, to a full-screen chart. The filter dialog re-enters at fetchStatistics through
 * onPersonalStatsFilterSelected. mRulesetBoardTypeCombo is the shared selection: saved state, the
 * dialog and the played-combination check may each replace it, while each stats request carries
 * its own copy in its callback.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.PersonalStats;
import com.ixnetor.wordfeud.model.PlayedCombinations;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.AbstractStatsListTask;
import com.ixnetor.wordfeud.service.AbstractStatsTask;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.ActivityHelper;
import com.ixnetor.wordfeud.ui.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * Shows the player's own statistics for one ruleset and board type combination, or for all of
 * them. The filter row opens the combination dialog and the friends row opens the friends'
 * statistics. On tablets a long press on the rating chart opens it full screen; on phones turning
 * to landscape shows it full screen in place of the list.
 */
public class PersonalStatsActivity extends BaseActivity
        implements SelectPersonalStatsFilterDialog.SelectPersonalStatsFilterListener {

    /**
     * Logged as a timed event in onStart and ended in onStop, so each visible span of the screen
     * is one timed event.
     */
    private static final String PERSONAL_STATS_VIEW_OPEN_FLURRY_EVENT = "Personal_Stats_View_Open";
    /**
     * Both keys are written only for a single combination, so a restored bundle without
     * STATE_RULESET means all combinations, the field's default.
     */
    private static final String STATE_RULESET = "ruleset";
    private static final String STATE_BOARD_TYPE = "board_type";

    ListView mListView;
    /**
     * Container that the full-screen chart is added to on a landscape phone, beside the list it
     * hides.
     */
    RelativeLayout mScreenLayout;
    private StatisticsListAdapter mStatisticsListAdapter;
    /**
     * The combination shown. Kept across a rotation, so a phone turned to landscape shows the
     * chart of the combination that was chosen.
     */
    private RulesetBoardTypeCombination mRulesetBoardTypeCombo = RulesetBoardTypeCombination.all();
    /**
     * Empty until the played combinations arrive; the filter dialog receives whatever set is held
     * when it opens.
     */
    private PlayedCombinations mPlayedCombinations = new PlayedCombinations();

    /**
     * Passed to the adapter for the rating chart; returning true consumes the long press so no
     * click follows it.
     */
    private View.OnLongClickListener mOnRatingChartLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            launchRatingChartActivity();
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_stats);

        setupActionBar();

        // containsKey is needed because onSaveInstanceState writes nothing when all combinations
        // are shown.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_RULESET)) {
            mRulesetBoardTypeCombo = new RulesetBoardTypeCombination(
                    savedInstanceState.getInt(STATE_RULESET), savedInstanceState.getInt(STATE_BOARD_TYPE));
        }

        mScreenLayout = (RelativeLayout) findViewById(R.id.Statistics);
        mListView = (ListView) findViewById(R.id.StatisticsListView);
        mStatisticsListAdapter = new StatisticsListAdapter(this, mOnRatingChartLongClickListener);
        mListView.setAdapter(mStatisticsListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemTapped(position);
            }
        });

        // Runs on every creation, rotation included, so a phone turned to landscape fetches again
        // and decides on the full-screen chart only when the new stats arrive.
        fetchDataFromServer();
    }

    /**
     * Phones may turn to landscape here: that is how they see the rating chart full screen.
     */
    @Override
    protected boolean canShowLandscapeOrientationOnPhone() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With all combinations the bundle stays without these keys, and onCreate keeps the
        // default; otherwise, for example ruleset 2 and board type 1 are saved and rebuilt on
        // restore.
        if (!mRulesetBoardTypeCombo.allCombinations()) {
            outState.putInt(STATE_RULESET, mRulesetBoardTypeCombo.getRuleset());
            outState.putInt(STATE_BOARD_TYPE, mRulesetBoardTypeCombo.getBoardType());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The true flag starts a timed event that endTimedEvent in onStop closes.
        FlurryAgent.logEvent(PERSONAL_STATS_VIEW_OPEN_FLURRY_EVENT, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent(PERSONAL_STATS_VIEW_OPEN_FLURRY_EVENT);
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_resizing_textview);
        TextView title = (TextView) actionBar.getCustomView();
        title.setText(R.string.personal_statistics_activity_label);
    }

    void onListItemTapped(int position) {
        // Taps on rows that are neither the filter nor the friends row do nothing.
        if (mStatisticsListAdapter.isFilterItem(position)) {
            SelectPersonalStatsFilterDialog.newInstance(mRulesetBoardTypeCombo, mPlayedCombinations)
                    .show(getSupportFragmentManager(), "select_personal_stats_filter");
        } else if (mStatisticsListAdapter.isFriendsStatsItem(position)) {
            launchFriendsStatisticsActivity();
        }
    }

    @Override
    public void onPersonalStatsFilterSelected(RulesetBoardTypeCombination rulesetBoardTypeCombo) {
        // Stored before the request, so a rotation while it runs restores the new choice; the
        // callback keeps its own copy for the reply.
        mRulesetBoardTypeCombo = rulesetBoardTypeCombo;
        fetchStatistics(mRulesetBoardTypeCombo);
    }

    private void launchRatingChartActivity() {
        // No chart screen is started while the adapter holds no stats.
        PersonalStats stats = mStatisticsListAdapter.getPersonalStats();
        if (stats != null) {
            // The chart screen reads the history from this static field in its onCreate.
            PersonalStatsRatingChartActivity.sRatingHistory = stats.getRatingHistory();
            startActivity(new Intent(this, PersonalStatsRatingChartActivity.class));
        }
    }

    /**
     * First the played combinations, then the statistics of the chosen one. A combination that was
     * never played falls back to all combinations.
     */
    private void fetchDataFromServer() {
        showProgressDialog(true);
        getWordFeudService().getPersonalStatsList(new MyPersonalStatsListCallback(this));
    }

    private void fetchStatistics(RulesetBoardTypeCombination rulesetBoardTypeCombo) {
        showProgressDialog(true);
        getWordFeudService().getPersonalStats(rulesetBoardTypeCombo,
                new MyPersonalStatsCallback(this, rulesetBoardTypeCombo));
    }

    private void onPlayedCombinationsReceived(PlayedCombinations playedCombinations) {
        mPlayedCombinations = playedCombinations;
        // If the saved combination was never played, for example one restored after a rotation
        // that the new list lacks, all combinations are requested instead.
        if (!playedCombinations.contains(mRulesetBoardTypeCombo)) {
            mRulesetBoardTypeCombo = RulesetBoardTypeCombination.all();
        }
        fetchStatistics(mRulesetBoardTypeCombo);
    }

    private void onStatisticsReceived(RulesetBoardTypeCombination rulesetBoardTypeCombo, PersonalStats stats) {
        dismissProgressDialog();
        // Uses the combination this reply was requested for rather than the field, which a later
        // filter choice may already have changed.
        mStatisticsListAdapter.loadData(rulesetBoardTypeCombo, stats);
        showFullScreenChartIfLandscapePhone(rulesetBoardTypeCombo, stats);
    }

    /**
     * The chart replaces the list only when the list would show it: a single combination, stats
     * shown and a rating history to draw.
     */
    private void showFullScreenChartIfLandscapePhone(RulesetBoardTypeCombination rulesetBoardTypeCombo,
            PersonalStats stats) {
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Tablets reach the full-screen chart by the long press instead, and portrait phones keep
        // the list.
        if (ActivityHelper.isTablet(this) || !landscape) {
            return;
        }
        if (rulesetBoardTypeCombo.equals(RulesetBoardTypeCombination.all())
                || !getWordFeudApplication().shouldShowStats()
                || !stats.isRatingHistoryAvailable()) {
            return;
        }
        // The list and action bar are hidden and the chart is added on top; this happens each time
        // a reply passes the checks above.
        mListView.setVisibility(View.GONE);
        getSupportActionBar().hide();
        // Pan and zoom on, flip-to-landscape icon off, no long-click listener, as on the chart
        // screen.
        PersonalStatsTimeChartView chartView = PersonalStatsTimeChartView.create(this,
                stats.getRatingHistory(), false, true, null);
        mScreenLayout.addView(chartView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Holds the activity weakly, so a pending request does not keep it alive. Results and errors
     * are dropped once the activity is gone or not running.
     */
    private abstract static class ActivityCallback implements WordFeudService.GenericCallback {
        private final WeakReference<PersonalStatsActivity> mActivity;

        ActivityCallback(PersonalStatsActivity activity) {
            mActivity = new WeakReference<PersonalStatsActivity>(activity);
        }

        /**
         * Returns null once the activity is gone or not running.
         */
        PersonalStatsActivity getRunningActivity() {
            PersonalStatsActivity activity = mActivity.get();
            // isRunning is checked as well as the reference, so an activity that still exists but
            // is no longer running gets no dialogs or updates.
            return activity == null || !activity.isRunning() ? null : activity;
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            PersonalStatsActivity activity = getRunningActivity();
            // The true flag is passed to every error dialog, as it is wherever this screen shows
            // errors.
            if (activity != null)
                activity.getDialogHandler().showProtocolError(e, true);
        }

        @Override
        public void onException(Exception e) {
            PersonalStatsActivity activity = getRunningActivity();
            if (activity != null)
                activity.getDialogHandler().showException(e, true);
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            PersonalStatsActivity activity = getRunningActivity();
            if (activity != null)
                activity.getDialogHandler().showConnectionException(e, true);
        }
    }

    private static class MyPersonalStatsListCallback extends ActivityCallback
            implements AbstractStatsListTask.PersonalStatsListCallback {

        public MyPersonalStatsListCallback(PersonalStatsActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess(PlayedCombinations playedCombinations) {
            PersonalStatsActivity activity = getRunningActivity();
            // The statistics request starts from here, so nothing is fetched for a combination
            // until the played list is known.
            if (activity != null)
                activity.onPlayedCombinationsReceived(playedCombinations);
        }

        @Override
        public void onAccessDenied() {
            // Access denied only closes the progress dialog: no statistics are requested and the
            // list keeps what it showed.
            PersonalStatsActivity activity = getRunningActivity();
            if (activity != null)
                activity.dismissProgressDialog();
        }
    }

    private static class MyPersonalStatsCallback extends ActivityCallback
            implements AbstractStatsTask.PersonalStatsCallback {
        /**
         * The combination this request was made for, handed back with the reply so the adapter
         * labels the stats correctly.
         */
        private final RulesetBoardTypeCombination mRulesetBoardTypeCombo;

        public MyPersonalStatsCallback(PersonalStatsActivity activity,
                RulesetBoardTypeCombination rulesetBoardTypeCombo) {
            super(activity);
            mRulesetBoardTypeCombo = rulesetBoardTypeCombo;
        }

        @Override
        public void onSuccess(PersonalStats stats) {
            PersonalStatsActivity activity = getRunningActivity();
            // A result arriving after the activity stopped running is dropped, and the next
            // onCreate fetches again.
            if (activity != null)
                activity.onStatisticsReceived(mRulesetBoardTypeCombo, stats);
        }
    }
}
