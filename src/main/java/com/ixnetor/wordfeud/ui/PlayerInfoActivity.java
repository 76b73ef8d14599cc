/*
 * Shows a remote player's profile: name, avatar, join age, win, tie and loss counts, and
 * filterable public statistics, along with invite, add-friend and block actions. The player comes
 * from a game id in the intent, which also sets the first ruleset and board filter. Without one,
 * it comes from the static sGlobalPerson, which is cleared when read. onCreate starts a chain in
 * which the public profile, once loaded, triggers the list of played combinations, and that list
 * triggers the stats for one combination. Friend and block results update the blocked setting and
 * the avatar cache, then call fetchAvatar again.
 */
package com.ixnetor.wordfeud.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Person;
import com.ixnetor.wordfeud.model.PersonalStats;
import com.ixnetor.wordfeud.model.PlayedCombinations;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.AbstractStatsListTask;
import com.ixnetor.wordfeud.service.AbstractStatsTask;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.personalstats.SelectPersonalStatsFilterDialog;
import com.ixnetor.wordfeud.ui.personalstats.StatisticsListAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PlayerInfoActivity extends BaseActivity implements SelectPersonalStatsFilterDialog.SelectPersonalStatsFilterListener {

	private static final String PLAYER_INFO_VIEW_OPEN_FLURRY_EVENT = "PlayerInfoView_Open";
	/**
	 * An em dash placeholder appears in the joined text until the public profile arrives.
	 */
	private static final String MDASH = "\u2014";
	// Player to show when no game id is passed in the intent; consumed once in onCreate.
	public static Person sGlobalPerson;
	private Person mPlayer;
	private CustomStatisticsListAdapter mStatisticsListViewAdapter;
	/**
	 * The current statistics filter. It is reset to all() when the player has not played this
	 * combination.
	 */
	private RulesetBoardTypeCombination mRulesetBoardTypeCombo;
	/**
	 * Stays null until fetchPublicStatistics succeeds, so a filter tap before then passes null to
	 * the dialog.
	 */
	private PlayedCombinations mPlayedCombinations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If getGame returns null for the id, the code falls back to the static person, as it does
		// when there is no id.
		Game game = getGameFromIntent(getIntent());
		if (game != null) {
			mPlayer = game.getRemotePlayer();
			mRulesetBoardTypeCombo = new RulesetBoardTypeCombination(game.getRuleset(), game.getBoardId());
		} else {
			mPlayer = getStaticallyProvidedPerson();
			if (mPlayer == null) {
				// getStaticallyProvidedPerson clears the static field, so a second onCreate for
				// the same intent, such as after recreation, finds null and closes here before any
				// views use the player.
				finish();
				return;
			}
			mRulesetBoardTypeCombo = RulesetBoardTypeCombination.all();
		}
		// The adapter must exist before setupListView and setInitialTexts, which both use it.
		mStatisticsListViewAdapter = new CustomStatisticsListAdapter(this);
		setContentView(R.layout.player_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setupListView();
		setupButtonClickHandlers();
		setInitialTexts();
		fetchAvatar();
		fetchPublicProfile();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Clears the listeners that onActivityResult installs for an invitation.
		WordFeudService service = getWordFeudService();
		service.setConnectionListener(null);
		service.setProtocolListener(null);
		service.setInviteListener(null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The timed event starts in onStart and ends in onStop, so it measures how long the screen
		// is visible.
		FlurryAgent.logEvent(PLAYER_INFO_VIEW_OPEN_FLURRY_EVENT, true);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent(PLAYER_INFO_VIEW_OPEN_FLURRY_EVENT);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ActivityRequestCodes.REQUEST_CODE_GAME_OPTIONS:
			if (resultCode == RESULT_OK) {
				WordFeudService service = getWordFeudService();
				service.setConnectionListener(new DefaultConnectionListener(this));
				service.setProtocolListener(null);
				service.setInviteListener(new DefaultInviteListener(this));
				showProgressDialog(false);
				// Missing board or dictionary extras default to 0.
				int boardLayout = data.getIntExtra("board", 0);
				int dictionary = data.getIntExtra("dict", 0);
				service.newInvitation(mPlayer.getUsername(), boardLayout, dictionary, "PlayerInfo_Invite");
			}
			break;

		default:
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private Game getGameFromIntent(Intent intent) {
		final Game game;
		if (intent.hasExtra("com.ixnetor.wordfeud.GAME_ID")) {
			long gameId = intent.getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1);
			game = getWordFeudService().getGame(gameId);
		} else {
			game = null;
		}
		return game;
	}

	private Person getStaticallyProvidedPerson() {
		// Read-and-clear means each assignment to sGlobalPerson is consumed by exactly one
		// onCreate.
		Person p = sGlobalPerson;
		sGlobalPerson = null;
		return p;
	}

	private void setupListView() {
		ListView listView = (ListView) findViewById(R.id.ListView);
		View headerView = getLayoutInflater().inflate(R.layout.player_info_header, listView, false);
		// The header takes list position 0, so the click handler subtracts 1 to get the adapter
		// index; a tap on the header gives index -1.
		listView.addHeaderView(headerView);
		listView.setAdapter(mStatisticsListViewAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mStatisticsListViewAdapter.isFilterItem(position - 1)) {
					SelectPersonalStatsFilterDialog.newInstance(mRulesetBoardTypeCombo, mPlayedCombinations)
						.show(getSupportFragmentManager(), "select_public_stats_filter");
				}
			}
		});
	}
	
	private void setupButtonClickHandlers() {
		Button inviteButton = (Button) findViewById(R.id.InviteButton);
		inviteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInviteButtonTapped();
			}
		});
		Button addFriendButton = (Button) findViewById(R.id.AddFriendButton);
		addFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddFriendButtonTapped();
			}
		});
		Button blockUserButton = (Button) findViewById(R.id.BlockUserButton);
		blockUserButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBlockUserButtonTapped();
			}
		});
	}
	
	private void onInviteButtonTapped() {
		Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
		intent.putExtra("opponent", mPlayer.getPresentationName());
		intent.putExtra("opponent_id", mPlayer.getId());
		intent.putExtra("opponent_username", mPlayer.getUsername());
		startActivityForResult(intent, ActivityRequestCodes.REQUEST_CODE_GAME_OPTIONS);
	}
	
	private void onAddFriendButtonTapped() {
		final long playerId = mPlayer.getId();
		// The blocked state is read before the request, so onCreated knows whether to clear it and
		// replace the blocked-image avatar that onUserBlacklisted cached.
		final boolean userWasBlocked = getWordFeudSettings().isUserBlocked(playerId);
		final int relation = Relationship.RELATION_FRIEND;
		getWordFeudService().createRelationship(playerId, relation, 
				new DefaultCreateRelationshipCallback(this, relation) {
			@Override
			public void onCreated(Relationship relationship) {
				super.onCreated(relationship);
				if (userWasBlocked) {
					getWordFeudSettings().setUserIsNotBlocked(playerId);
					getWordFeudService().invalidateAvatar(playerId);
					fetchAvatar();
				}
			}
		});
	}

	private void onBlockUserButtonTapped() {
		DialogInterface.OnClickListener onConfirmListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive (Block) button starts blocking; cancel does nothing.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					blockUser();
				}
			}
		};
		getDialogHandler().show(getString(R.string.confirm_block),
				getString(R.string.confirm_block_message), getString(R.string.block),
				getString(R.string.cancel), null, false, onConfirmListener);
	}

	private void blockUser() {
		showProgressDialog(false);
		final int relation = Relationship.RELATION_BLACKLISTED;
		getWordFeudService().createRelationship(mPlayer.getId(), relation,
				new DefaultCreateRelationshipCallback(this, relation) {
			@Override
			public void onAlreadyExists() {
				// An existing block also runs onUserBlacklisted, so the local blocked flag and
				// avatar match the server.
				getDialogHandler().showOk("", getString(R.string.player_already_blocked_message), true);
				onUserBlacklisted();
			}
			@Override
			public void onCreated(Relationship relationship) {
				String message = getString(R.string.blocked_user_info, mPlayer.getPresentationName());
				getDialogHandler().showOk(getString(R.string.blocked_user_title), message, true);
				onUserBlacklisted();
			}
		});
	}
	
	private void setInitialTexts() {
		TextView usernameTextView = (TextView)findViewById(R.id.UsernameTextView);
		String name = mPlayer.getPresentationName();
		usernameTextView.setText(name);
		setPlayerAgeText(MDASH);
		mStatisticsListViewAdapter.setShowPublicProfileNumbersForPlayer(name);
	}

	private void fetchAvatar() {
		// A cached full-size avatar is enough. Otherwise the cached small avatar, which may be
		// null, is shown first and the full-size one is downloaded to replace it.
		Bitmap fullAvatar = getWordFeudService().getFullSizeAvatarIfCached(mPlayer.getId());
		if (fullAvatar != null) {
			setAvatarView(fullAvatar);
		} else {
			Bitmap avatar = getWordFeudService().getAvatarIfCached(mPlayer.getId());
			setAvatarView(avatar);
			downloadAndCacheFullSizeAvatar();
		}
	}

	private void downloadAndCacheFullSizeAvatar() {
        WordFeudService.AvatarDownloadedCallback cb = new WordFeudService.AvatarDownloadedCallback() {
			@Override
			public void onDownloaded(long userId, Bitmap avatar) {
				setAvatarView(avatar);
			}
		};
		getWordFeudService().getFullSizeAvatar(mPlayer.getId(), cb);
	}

	private void fetchPublicProfile() {
		// The callback holds the activity weakly and applies results only while it is running, so
		// a closed screen is not kept alive or updated.
		getWordFeudService().getPublicProfile(mPlayer.getId(), new MyGetPublicProfileCallback(this));
	}
	
	private void setAvatarView(Bitmap avatar) {
		ImageView avatarView = (ImageView)findViewById(R.id.AvatarImageView);
		avatarView.setImageBitmap(avatar);
	}

	private void updateInfoFromPublicProfile(Map<String, Integer> profileNumbersDictionary) {
		// The created value is treated as epoch seconds and turned into whole days for the plural
		// string.
		int daysSince = getDaysSince(profileNumbersDictionary.get("created"));
		setPlayerAgeText(getResources().getQuantityString(R.plurals.joined_days_ago, daysSince, daysSince));
		mStatisticsListViewAdapter.setPublicProfileNumbers(profileNumbersDictionary.get("games_won"), profileNumbersDictionary.get("games_tied"), profileNumbersDictionary.get("games_lost"));
	}

	private void setPlayerAgeText(String text) {
		TextView joinedTextView = (TextView)findViewById(R.id.JoinedTextView);
		joinedTextView.setText(text);
	}
	
	/**
	 * Each of its four methods repeats the same check: the activity must still exist and be
	 * running before any dialog or update is applied.
	 */
	private static class MyGetPublicProfileCallback implements WordFeudService.GetPublicProfileCallback {

		private final WeakReference<PlayerInfoActivity> mActivity;

		public MyGetPublicProfileCallback(PlayerInfoActivity playerInfoActivity) {
			mActivity = new WeakReference<PlayerInfoActivity>(playerInfoActivity);
		}

		@Override
		public void onProtocolException(ProtocolException e) {
			PlayerInfoActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showProtocolError(e, true);
			}
		}

		@Override
		public void onException(Exception e) {
			PlayerInfoActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showException(e, true);
			}
		}

		@Override
		public void onConnectionException(ConnectionException e) {
			PlayerInfoActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.getDialogHandler().showConnectionException(e, true);
			}
		}

		@Override
		public void onPublicProfileRetrieved(Map<String, Integer> profileNumbersDictionary) {
			PlayerInfoActivity activity = mActivity.get();
			if (activity != null && activity.isRunning()) {
				activity.updateInfoFromPublicProfile(profileNumbersDictionary);
				// Statistics are requested only after the profile succeeds, which continues the
				// fetch chain.
				activity.fetchPublicStatistics();
			}
		}
	}
	
	private int getDaysSince(long createdDate) {
		// The current time comes from the device clock, in seconds.
		final long serverNowSeconds = System.currentTimeMillis() / 1000;
		
		// Seconds elapsed since the created date, converted to whole days
		final long createdDateDays = (serverNowSeconds - createdDate) / 86400;

		return (int) createdDateDays;
	}
	
	private void fetchPublicStatistics() {
		getWordFeudService().getPublicStatsList(mPlayer.getId(), new AbstractStatsListTask.PersonalStatsListCallback() {
			@Override
			public void onProtocolException(ProtocolException e) {
				getDialogHandler().showProtocolError(e, false);
			}
			@Override
			public void onException(Exception e) {
				getDialogHandler().showException(e, false);
			}
			@Override
			public void onConnectionException(ConnectionException e) {
				getDialogHandler().showConnectionException(e, false);
			}
			@Override
			public void onSuccess(PlayedCombinations playedCombinations) {
				mPlayedCombinations = playedCombinations;
				RulesetBoardTypeCombination finalCombo;
				// If the player has never played the requested combination, the filter falls back
				// to all(), and mRulesetBoardTypeCombo is updated so later filter dialogs start
				// from it.
				if (playedCombinations.contains(mRulesetBoardTypeCombo)) {
					finalCombo = mRulesetBoardTypeCombo;
				} else {
					mRulesetBoardTypeCombo = RulesetBoardTypeCombination.all();
					finalCombo = mRulesetBoardTypeCombo;
				}
				fetchStatistics(finalCombo);
			}
			@Override
			public void onAccessDenied() {
				// When access is denied, no stats request follows; the adapter is only flagged.
				mStatisticsListViewAdapter.setPublicStaticsAllowed(false);
			}
		});
	}

	private void fetchStatistics(final RulesetBoardTypeCombination rulesetBoardTypeCombination) {
		getWordFeudService().getPublicStats(mPlayer.getId(), rulesetBoardTypeCombination, new AbstractStatsTask.PersonalStatsCallback() {
			@Override
			public void onProtocolException(ProtocolException e) {
				getDialogHandler().showProtocolError(e, false);
			}
			@Override
			public void onException(Exception e) {
				getDialogHandler().showException(e, false);
			}
			@Override
			public void onConnectionException(ConnectionException e) {
				getDialogHandler().showConnectionException(e, false);
			}
			@Override
			public void onSuccess(PersonalStats stats) {
				// The combination is passed with the stats so the adapter can tie the data to the
				// filter that produced it.
				mStatisticsListViewAdapter.loadData(rulesetBoardTypeCombination, stats);
			}
		});
	}
	
	private void onUserBlacklisted() {
		// The cached avatars are replaced and the user marked blocked before fetchAvatar runs, so
		// the reload picks up the blocked image from the cache.
		getWordFeudService().replaceAvatarsWithBlockedImage(getAssets(), mPlayer.getId());
		getWordFeudSettings().setUserIsBlocked(mPlayer.getId());
		fetchAvatar();
	}

	@Override
	public void onPersonalStatsFilterSelected(RulesetBoardTypeCombination rulesetBoardTypeCombo) {
		// Called by SelectPersonalStatsFilterDialog. It stores the choice so the next dialog opens
		// with it, then loads stats for that choice.
		mRulesetBoardTypeCombo = rulesetBoardTypeCombo;
		fetchStatistics(mRulesetBoardTypeCombo);
	}

	/**
	 * A statistics adapter for another player's profile. It turns off the landscape icon, friends
	 * statistics and long-press on rating history, and supplies its own row labels.
	 */
	public class CustomStatisticsListAdapter extends StatisticsListAdapter {

		public CustomStatisticsListAdapter(BaseActivity baseActivity) {
			super(baseActivity, null);
		}

		@Override
		protected boolean shouldDisplayFlipToLandscapeIcon() {
			return false;
		}

		@Override
		protected boolean shouldShowFriendsStatistics() {
			return false;
		}

		@Override
		protected boolean canLongPressRatingHistory() {
			return false;
		}

		@Override
		protected int[] getStatisticsStringResourceIds() {
			// Fourteen labels, in groups of game results, best scores, averages and bingos; the
			// result labels use third-person wording.
			return new int[] {
					R.string.his_stats_games_won,
					R.string.his_stats_games_lost,
					R.string.his_stats_games_tied,
					R.string.his_stats_games_resigned,
					R.string.his_stats_games_timedout,
					
					R.string.stats_highest_game_score,
					R.string.stats_highest_move_score,
					R.string.stats_highest_scoring_word,
					R.string.stats_longest_word,
					
					R.string.stats_average_word_score,
					R.string.stats_average_move_score,
					R.string.stats_average_game_score,
					
					R.string.stats_most_bingos_in_one_game,
				    R.string.stats_total_number_of_bingos,
			};
		}
	}
}
