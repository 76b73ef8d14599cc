/*
 * Screen that lists the ways to start a new game and launches the matching sub-screen for each.
 * Each option is an inflated row added as a list header, and the click listener matches the
 * clicked view against the stored row views. Sub-screens started with request code 0 finish this
 * screen with RESULT_OK when they succeed. The random-opponent flow first collects game options,
 * then asks the service for a random request, whose outcome arrives through the listener
 * registered in onResume.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.service.WordFeudService;

public class NewGameActivity extends BaseActivity {

	/**
	 * Extra keys for game and opponent data passed between screens; here only
	 * PARAM_RANDOM_OPPONENT, PARAM_DICT and PARAM_BOARD are used.
	 */
	public static final String PARAM_OPPONENT = "opponent";

	public static final String PARAM_OPPONENT_ID = "opponent_id";

	public static final String PARAM_OPPONENT_LOCALE = "opponent_locale";

	public static final String PARAM_OPPONENT_FACEBOOOK_ID = "opponent_facebook_id";

	public static final String PARAM_OPPONENT_IS_FACEBOOOK_APPUSER = "opponent_facebook_appuser";

	public static final String PARAM_OPPONENT_USERNAME = "opponent_username";

	public static final String PARAM_DICT = "dict";

	public static final String PARAM_BOARD = "board";

	public static final String PARAM_RANDOM_OPPONENT = "random_opponent";

	/**
	 * Row views are kept so NewGameItemClickListener can tell which option was clicked by
	 * comparing identity.
	 */
	View mInviteWordfeudFriendView;

	View mInviteFacebookFriendView;

	View mInviteContactView;

	View mFindPlayerView;

	View mInviteRandomOpponentView;

	/**
	 * Stays null when the user may not join tournaments, because that row is then never added.
	 */
	View mJoinTournamentView;

	private ListView mListView;

	/**
	 * One handler per activity; it is registered with the service in onResume and removed in
	 * onPause.
	 */
	private final RandomRequestHandler mRandomRequestHandler = new RandomRequestHandler(this);

	/**
	 * Skipped once the activity is no longer running; RandomRequestHandler calls this from service
	 * callbacks.
	 */
	@Override
	protected void dismissProgressDialog() {
		if (isRunning()) {
			super.dismissProgressDialog();
		}
	}

	/**
	 * Opens the game options screen marked for a random opponent; onActivityResult handles its
	 * result under request code 4201.
	 */
	protected void launchConfirmGameOptions() {
		Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
		intent.putExtra(PARAM_RANDOM_OPPONENT, true);
		startActivityForResult(intent, 4201);
	}

	final void launchInviteAContact() {
		Intent intent = new Intent(this, PlayWithContactActivity.class);
		startActivityForResult(intent, 0);
	}

	/**
	 * Without a linked Facebook profile, logs the event and starts linking. Otherwise it opens the
	 * Facebook friend picker.
	 */
	final void launchInviteAFacebookFriend() {
		if (!userHasFacebookProfile()) {
			FlurryAgent.logEvent("Select_FB_Friends_Not_Associated");
			logFacebookAssociationWithFlurryContext("Invite");
			// Retries the invitation once the account has been linked to Facebook
			connectAccountToFacebook(new FacebookAssociationCallback(this, this));
		} else {
			Intent i = new Intent(this, PlayWithFacebookFriendActivity.class);
			startActivityForResult(i, 0);
		}
	}

	final void launchInviteAFriend() {
		Intent intent = new Intent(this, PlayWithFriendActivity.class);
		startActivityForResult(intent, 0);
	}

	final void launchPlayerSearch() {
		Intent intent = new Intent(this, InvitePlayerSearchActivity.class);
		startActivityForResult(intent, 0);
	}

	final void openTournamentWebPage() {
		FlurryAgent.logEvent("Join_Tournament_Tapped");
		Intent intent = new Intent(this, TournamentsListActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Options confirmed: the chosen dictionary and board (0 when an extra is missing) are sent
		// as a random request while a progress dialog shows.
		if (requestCode == 4201) {
			if (resultCode == RESULT_OK) {
				int dictionaryId = data.getIntExtra(PARAM_DICT, 0);
				int boardType = data.getIntExtra(PARAM_BOARD, 0);
				showProgressDialog(false);
				getWordFeudService().createRandomRequest(dictionaryId, boardType);
			}
		} else if (requestCode == 0) {
			// A game was started from one of the invite screens
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_game);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		mListView = (ListView) findViewById(R.id.NewGameListView);

		mInviteFacebookFriendView = addNewGameItem(R.string.facebook_friend_title,
				R.string.facebook_friend_subtitle, R.drawable.facebook_tile);

		mInviteWordfeudFriendView = addNewGameItem(R.string.wordfeud_friend_title,
				R.string.wordfeud_friend_subtitle, R.drawable.icon_large);

		mInviteContactView = addNewGameItem(R.string.contact_title, R.string.contact_subtitle,
				R.drawable.contact_list_tile);

		mInviteRandomOpponentView = addNewGameItem(R.string.random_opponent_title,
				R.string.random_opponent_subtitle, R.drawable.random_opponent_tile);

		mFindPlayerView = addNewGameItem(R.string.find_player_title, R.string.find_player_subtitle,
				R.drawable.find_player_tile);

		// The tournament row is added only when settings allow it. Otherwise mJoinTournamentView
		// stays null and never matches a clicked view.
		if (getWordFeudSettings().getUserMayJoinTournaments()) {
			mJoinTournamentView = addNewGameItem(R.string.join_tournament_title,
					R.string.join_tournament_subtitle, R.drawable.tournament_tile);
		}
		// Setting an adapter, even null, after adding headers makes the list wrap it in a header
		// adapter, so the header rows display and take clicks.
		mListView.setAdapter(null);
		mListView.setOnItemClickListener(new NewGameItemClickListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Listeners are cleared while paused so service events do not reach a background screen;
		// onResume installs them again.
		final WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.setRandomRequestListener(null);
		wordFeudService.setConnectionListener(null);
		wordFeudService.setProtocolListener(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.setRandomRequestListener(mRandomRequestHandler);
		wordFeudService.setConnectionListener(new DefaultConnectionListener(this));
		wordFeudService.setProtocolListener(new DefaultProtocolListener(this));
	}

	// The items are added as list headers; the list itself has no adapter
	private View addNewGameItem(final int titleResId, final int subtitleResId,
			final int iconResId) {
		// Inflated with no parent because the list takes the view when it is added as a header.
		View view = getLayoutInflater().inflate(R.layout.new_game_item, null);
		TextView titleView = (TextView) view.findViewById(R.id.LargeTextView);
		TextView subtitleView = (TextView) view.findViewById(R.id.SmallTextView);
		ImageView iconView = (ImageView) view.findViewById(R.id.ImageView);
		iconView.setImageResource(iconResId);
		titleView.setText(titleResId);
		subtitleView.setText(subtitleResId);
		mListView.addHeaderView(view);
		return view;
	}

}
