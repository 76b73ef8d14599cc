/*
 * Builds the rows of the personal statistics list from a PersonalStats object and optional public
 * profile counts. loadData, setPublicProfileNumbers and setPublicStaticsAllowed each rebuild the
 * whole list through updateTable, which clears it and re-adds every row;
 * setShowPublicProfileNumbersForPlayer does not rebuild, so it takes effect at the next of those
 * calls. When the application says statistics should not be shown, values are replaced by hidden
 * text and a buy-full-version row is added first. Protected hooks let subclasses change the
 * labels, the friends row, the long-press hint and the landscape icon.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.PersonalStats;
import com.ixnetor.wordfeud.model.RatingHistory;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.ui.ActivityHelper;
import com.ixnetor.wordfeud.ui.BaseActivity;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItemHeader;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListViewAdapter;

import java.util.Date;

/**
 * Only the filter row and the friends statistics row are enabled for clicks.
 */
public class StatisticsListAdapter extends SimpleListViewAdapter {
	private PersonalStats mStats;
	private RulesetBoardTypeCombination mRulesetBoardTypeCombo;
	private View.OnLongClickListener mOnRatingChartLongClickListener;
	private int mNumberOfGamesWon;
	private int mNumberOfGamesTied;
	private int mNumberOfGamesLost;
	private String mPlayerName;
	/**
	 * Set only by setShowPublicProfileNumbersForPlayer and never cleared here, so once set the
	 * public profile rows appear in every later rebuild.
	 */
	private boolean mShowPublicProfileNumbers;
	/**
	 * Starts true so the "not publicly available" row appears only after
	 * setPublicStaticsAllowed(false).
	 */
	private boolean mPublicStatisticsAllowed;
	private BaseActivity mBaseActivity;
	private boolean mIsTablet;
	private boolean mDidPlayerExistBeforeFebruary2013;

	public StatisticsListAdapter(BaseActivity baseActivity, View.OnLongClickListener onRatingChartLongClickListener) {
		super(baseActivity, R.layout.statistics_list_item);
		mBaseActivity = baseActivity;
		mPublicStatisticsAllowed = true;
		mOnRatingChartLongClickListener = onRatingChartLongClickListener;
		mIsTablet = ActivityHelper.isTablet(baseActivity);

		Date joinedDate = baseActivity.getWordFeudSettings().getUserCreationDate();
		// The user creation time in epoch milliseconds is compared with a fixed cutoff; when it is
		// earlier, setupStatisticsRows adds the footer row. The creation date must not be null.
		mDidPlayerExistBeforeFebruary2013 = joinedDate.getTime() < 1360969200000L;
	}

	public PersonalStats getPersonalStats() {
		return mStats;
	}

	/**
	 * Compares the exact class, so a subclass of the filter selector item would not count.
	 */
	public boolean isFilterItem(int position) {
		return ((SimpleListItem) getItem(position)).getClass() == PersonalStatsListItemFilterSelector.class;
	}

	public boolean isFriendsStatsItem(int position) {
		return ((SimpleListItem) getItem(position)).getClass() == PersonalStatsListItemFriendsStats.class;
	}

	public void setPublicProfileNumbers(int numberOfGamesWon, int numberOfGamesTied, int numberOfGamesLost) {
		mNumberOfGamesWon = numberOfGamesWon;
		mNumberOfGamesTied = numberOfGamesTied;
		mNumberOfGamesLost = numberOfGamesLost;
		updateTable();
	}

	/**
	 * Does not rebuild; only the next call that runs updateTable shows the rows.
	 */
	public void setShowPublicProfileNumbersForPlayer(String playerName) {
		mShowPublicProfileNumbers = true;
		mPlayerName = playerName;
	}

	public void setPublicStaticsAllowed(boolean b) {
		mPublicStatisticsAllowed = b;
		updateTable();
	}

	public void loadData(RulesetBoardTypeCombination rulesetBoardTypeCombo, PersonalStats stats) {
		mRulesetBoardTypeCombo = rulesetBoardTypeCombo;
		mStats = stats;
		updateTable();
	}

	/**
	 * Rebuild order: optional buy row, optional public profile rows, then statistics, or a
	 * not-available row when there are no stats and public statistics are disallowed. With no
	 * stats and public statistics allowed, no statistics rows appear.
	 */
	private void updateTable() {
		clear();

		if (!showStats()) {
			addButtonToBuyFullVersion();
		}

		if (mShowPublicProfileNumbers) {
			setupPublicProfileRows();
		}

		if (mStats != null) {
			// The separator goes between the two sections only when both are present.
			if (mShowPublicProfileNumbers) {
				addSeparator();
			}
			setupStatisticsRows();
		} else if (!mPublicStatisticsAllowed) {
			addPublicStatisticsNotAvailableItem();
		}

		notifyDataSetChanged();
	}

	private void setupPublicProfileRows() {
		addHeading(getString(R.string.past_games_with, mPlayerName));
		addItem(getString(R.string.player_stat_you_won_heading), mNumberOfGamesWon);
		addItem(getString(R.string.player_stat_you_lost_heading), mNumberOfGamesLost);
		addItem(getString(R.string.player_stat_draws_heading), mNumberOfGamesTied);
	}

	/**
	 * resIndex walks the label array in step with the values: five game counts before the rating
	 * section and nine score rows after it, so getStatisticsStringResourceIds must return at least
	 * fourteen ids in this order.
	 */
	private void setupStatisticsRows() {
		addFilterItem(mRulesetBoardTypeCombo);
		int[] resids = getStatisticsStringResourceIds();
		int resIndex = 0;
		addItem(getString(resids[resIndex++]), mStats.getGamesWon());
		addItem(getString(resids[resIndex++]), mStats.getGamesLost());
		addItem(getString(resids[resIndex++]), mStats.getGamesTied());
		addItem(getString(resids[resIndex++]), mStats.getGamesResigned());
		addItem(getString(resids[resIndex++]), mStats.getGamesTimedOut());

		addSeparator();

		// The rating, chart and placeholder rows are skipped when the filter covers all
		// combinations.
		if (!mRulesetBoardTypeCombo.equals(RulesetBoardTypeCombination.all())) {
			addRatingItem(showStats() ? String.valueOf(mStats.getRating()) : hiddenText());
			if (canDisplayRatingHistory()) {
				addChartItem(mStats.getRatingHistory());
				// With the default hook the long-press hint is shown only on tablets.
				if (canLongPressRatingHistory()) {
					addExplanation(R.string.stats_long_press_chart_explanation);
				}
			} else {
				addRatingHistoryPlaceholder();
			}
			addSeparator();
		}
		addItem(getString(resids[resIndex++]), mStats.getHighestGameScore());
		addItem(getString(resids[resIndex++]), mStats.getHighestMoveScore());
		addItem(getString(resids[resIndex++]), getHighestScoringWordText(mStats));
		addItem(getString(resids[resIndex++]), mStats.getLongestWord());
		addItem(getString(resids[resIndex++]), mStats.getAverageWordScore());
		addItem(getString(resids[resIndex++]), mStats.getAverageMoveScore());
		addItem(getString(resids[resIndex++]), mStats.getAverageGameScore());
		addItem(getString(resids[resIndex++]), mStats.getHighestBingoCount());
		addItem(getString(resids[resIndex++]), mStats.getBingoCount());
		addExplanation(R.string.stats_bingo_explanation);
		if (shouldShowFriendsStatistics()) addFriendsStatistics();
		if (mDidPlayerExistBeforeFebruary2013) addFooter();
	}

	/**
	 * Defaults to tablets only; subclasses may override.
	 */
	protected boolean canLongPressRatingHistory() {
		return mIsTablet;
	}

	protected boolean shouldShowFriendsStatistics() {
		return true;
	}

	/**
	 * Order matters: setupStatisticsRows reads these positionally, the first five before the
	 * rating section and the rest after it.
	 */
	protected int[] getStatisticsStringResourceIds() {
		return new int[] { R.string.stats_games_won, R.string.stats_games_lost, R.string.stats_games_tied, R.string.stats_games_resigned,
				R.string.stats_games_timedout, R.string.stats_highest_game_score, R.string.stats_highest_move_score,
				R.string.stats_highest_scoring_word, R.string.stats_longest_word, R.string.stats_average_word_score,
				R.string.stats_average_move_score, R.string.stats_average_game_score, R.string.stats_most_bingos_in_one_game,
				R.string.stats_total_number_of_bingos };
	}

	/**
	 * By default the chart shows the flip-to-landscape icon only on non-tablets.
	 */
	protected boolean shouldDisplayFlipToLandscapeIcon() {
		return !mIsTablet;
	}

	private void addRatingItem(String ratingText) {
		add(new PersonalStatsListItemRating(getLayoutInflater(), mBaseActivity.getDialogHandler(), ratingText));
	}

	private void addRatingHistoryPlaceholder() {
		String text = getString(R.string.personal_stats_no_rating_history_available);
		// The empty second text leaves the value column blank.
		add(new PersonalStatsListItem(getLayoutInflater(), text, ""));
	}

	private void addButtonToBuyFullVersion() {
		add(new PersonalStatsListItemBuyFullVersion(getLayoutInflater(), getContext()));
	}

	@Override
	public boolean isEnabled(int position) {
		return isFilterItem(position) || isFriendsStatsItem(position);
	}

	private void addFilterItem(RulesetBoardTypeCombination rulesetBoardTypeCombo) {
		add(new PersonalStatsListItemFilterSelector(getContext(), rulesetBoardTypeCombo));
	}

	/**
	 * Also requires showStats, so when statistics are hidden the placeholder row appears instead
	 * of the chart.
	 */
	private boolean canDisplayRatingHistory() {
		return showStats() && mStats.isRatingHistoryAvailable();
	}

	private void addHeading(String text) {
		add(new SimpleListItemHeader(getLayoutInflater(), text));
	}

	private void addItem(String text, Object subtext) {
		// For example, a subtext of 42 shows as "42" when stats are shown and as the hidden string
		// otherwise; a null subtext becomes "null" through String.valueOf.
		add(new PersonalStatsListItem(getLayoutInflater(), text, showStats() ? String.valueOf(subtext) : hiddenText()));
	}

	private boolean showStats() {
		return mBaseActivity.getWordFeudApplication().shouldShowStats();
	}

	private String hiddenText() {
		return getString(R.string.hidden);
	}

	private void addChartItem(RatingHistory ratingHistory) {
		add(new PersonalStatsListItemChart(getContext(), ratingHistory, shouldDisplayFlipToLandscapeIcon(), mOnRatingChartLongClickListener));
	}

	private void addSeparator() {
		add(new PersonalStatsListItemSeparator(getLayoutInflater()));
	}

	private String getHighestScoringWordText(PersonalStats stats) {
		String word = stats.getHighestScoringWord();
		int score = stats.getHighestWordScore();
		// The score picks the plural form and is also passed as a format argument with the word,
		// so a score of 1 and a score of 30 may use different wordings.
		String value = getQuantityString(R.plurals.stats_highest_score_word_format, score, word, score);
		return value;
	}

	private void addExplanation(int resId) {
		DisplayMetrics metrics = mBaseActivity.getResources().getDisplayMetrics();
		// Converts 10 dp to whole pixels for the current screen; at density 2.0 this gives 20
		// pixels of padding on both sides.
		int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, metrics));
		add(new PersonalStatsListItemFooter(getLayoutInflater(), getString(resId), padding, padding));
	}

	private void addFriendsStatistics() {
		String text = getString(R.string.friends_statistics_list_text);
		add(new PersonalStatsListItemFriendsStats(getLayoutInflater(), text));
	}

	private void addFooter() {
		String text = getString(R.string.stats_since_16_feb_2013);
		add(new PersonalStatsListItemFooter(getLayoutInflater(), text));
	}

	/**
	 * Both getString helpers resolve through the activity, so strings follow its current
	 * resources.
	 */
	private String getString(int resId) {
		return mBaseActivity.getString(resId);
	}

	private String getString(int resId, Object... formatArgs) {
		return mBaseActivity.getString(resId, formatArgs);
	}

	private String getQuantityString(int resId, int quantity, Object... formatArgs) {
		return mBaseActivity.getResources().getQuantityString(resId, quantity, formatArgs);
	}

	private void addPublicStatisticsNotAvailableItem() {
		add(new SimpleListItemHeader(getLayoutInflater(), getString(R.string.player_statistics_not_publicly_available)));
	}
}
