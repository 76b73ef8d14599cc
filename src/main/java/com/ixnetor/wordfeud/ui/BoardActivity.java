package com.ixnetor.wordfeud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.List;
import java.util.Set;

/**
 * Shows the board for a single game, identified by the GAME_ID intent extra. Phones open it from
 * the game list, and notifications open it on any device. The board itself is a BoardFragment;
 * this activity relays its callbacks. Interstitials go through the application's
 * InterstitialController unless a subclass overrides maybeShowAd and preCacheInterstitial.
 */
public class BoardActivity extends BaseActivity implements
		BoardFragment.OnFragmentInteractionListener,
		SelectBlankTileLetterDialog.SelectBlankTileLetterDialogListener,
		SwapDialog.SwapDialogListener {

	private static final String BOARD_TAG = "board";

	private long mGameId;

	private TextView mActionBarTitleView;

	private InterstitialController mInterstitialController;

	/**
	 * Adds the board once the requested game has arrived, or hands a reloaded game (the board
	 * asks for one after not_your_turn) to the board. Set only between onResumeFragments and
	 * onPause, so a late answer never commits a fragment into a paused activity.
	 */
	private WordFeudService.GameRequestListener mGameRequestListener = new WordFeudService.GameRequestListener() {

		@Override
		public void onGameRequestDone(Game game) {
			BoardFragment boardFragment = getBoardFragment();
			if (game.getId() == mGameId && boardFragment == null) {
				addBoardFragment();
			} else if (game.getId() == mGameId) {
				boardFragment.updateGame(game);
			}
		}
	};

	/**
	 * Only the update matching the displayed game is pushed into the board.
	 */
	private WordFeudService.GameUpdateListener mGameUpdateListener = new WordFeudService.GameUpdateListener() {

		@Override
		public void onGamesUpdated(List<Game> updatedGames) {
			BoardFragment boardFragment = getBoardFragment();
			if (boardFragment != null) {
				long currentGameId = boardFragment.getGame().getId();
				for (Game game : updatedGames) {
					if (game.getId() == currentGameId) {
						boardFragment.updateGame(game);
					}
				}
			}
		}
	};

	/**
	 * New messages change the unread count on the chat menu item, so the menu is refreshed.
	 */
	private WordFeudService.ChatListener mChatListener = new WordFeudService.ChatListener() {

		@Override
		public void onChatMessagesReceived(Game game) {
			supportInvalidateOptionsMenu();
		}

		@Override
		public void onChatMessageSent(ChatMessage chatMessage) {
		}

		@Override
		public void onErrorMessageCount() {
		}

		@Override
		public void onErrorMessageLength() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_board);

		mInterstitialController = getWordFeudApplication().createInterstitialController(this);

		Intent intent = getIntent();
		if (!intent.hasExtra("com.ixnetor.wordfeud.GAME_ID")) {
			finish();
		} else {
			// The -1 default is never used, because the extra's presence is checked first.
			mGameId = intent.getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1);

			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setCustomView(R.layout.board_activity_action_bar_view);
			mActionBarTitleView = (TextView) actionBar.getCustomView();

			// A full game already in memory is shown at once. A missing or summary game (e.g.
			// opened from a notification) is requested in onResumeFragments. After a re-creation
			// the fragment manager restores the board itself.
			Game game = getWordFeudService().getGame(mGameId);
			if (savedInstanceState == null && game != null && !game.isSummary()) {
				addBoardFragment();
			}
		}
	}

	@Override
	protected void onResumeFragments() {
		// All listeners are attached before the service starts, so events raised right after
		// start reach this activity.
		super.onResumeFragments();

		WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.setConnectionListener(new DefaultConnectionListener(this));
		wordFeudService.setInviteListener(new DefaultInviteListener(this));
		wordFeudService.setGameUpdateListener(mGameUpdateListener);
		wordFeudService.setChatListener(mChatListener);
		registerForInviteNotifications();
		wordFeudService.start();

		wordFeudService.setGameRequestListener(mGameRequestListener);
		if (getBoardFragment() == null) {
			wordFeudService.requestFullGame(mGameId);
		}
		// Messages read elsewhere (e.g. in the chat) change the chat sign, which no poll reports.
		supportInvalidateOptionsMenu();
	}

	@Override
	protected void onPause() {
		// The service is stopped before its listeners are cleared, so no callback reaches a
		// half-detached activity.
		super.onPause();

		WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.stop();
		wordFeudService.setGameRequestListener(null);
		wordFeudService.setGameUpdateListener(null);
		wordFeudService.setChatListener(null);
		wordFeudService.setInviteListener(null);
		wordFeudService.setConnectionListener(null);
		unregisterForInvitesNotifications();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInterstitialController.destroy();
	}

	private void addBoardFragment() {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.FrameLayout, BoardFragment.newInstance(mGameId), BOARD_TAG).commit();
	}

	/**
	 * Returns null while the board is not added.
	 */
	private BoardFragment getBoardFragment() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(BOARD_TAG);
		if (f == null || !f.isAdded()) {
			return null;
		}
		return (BoardFragment) f;
	}

	/**
	 * Shows an interstitial after a move. Subclasses may show their own ad instead.
	 */
	public void maybeShowAd() {
		mInterstitialController.showInterstitial();
	}

	/**
	 * Loads an interstitial while the player lays out tiles, so it is ready after the move.
	 */
	public void preCacheInterstitial() {
		mInterstitialController.preCacheInterstitial();
	}

	@Override
	public void onShowInterstitial() {
		maybeShowAd();
	}

	@Override
	public void onPreCacheInterstitial() {
		preCacheInterstitial();
	}

	@Override
	public void onLaunchChat(long gameId) {
		launchChatActivity(gameId);
	}

	@Override
	public void onGameStatusUpdate(Game game) {
		mActionBarTitleView.setText(game.getStatusMessage(this));
	}

	@Override
	public void onLaunchFinishedGamesActivity(long[] identifiers) {
		launchFinishedGamesActivity(identifiers);
	}

	@Override
	public void onAddFriend(Game game) {
		int relationshipTypeId = Relationship.RELATION_FRIEND;
		getWordFeudService().createRelationship(game.getRemotePlayer().getId(),
				relationshipTypeId, new DefaultCreateRelationshipCallback(this, relationshipTypeId));
	}

	@Override
	public void onBoardIsOpen(long id) {
		mGameId = id;
	}

	@Override
	public void onShareGameStateOnFacebook(Game game) {
		shareGameStateOnFacebook(game);
	}

	/**
	 * Dialog results are forwarded to the board only while it is added. Otherwise they are
	 * dropped.
	 */
	@Override
	public void onTilesSelected(Set<Integer> selectedTilesOrdinals) {
		BoardFragment boardFragment = getBoardFragment();
		if (boardFragment != null) {
			boardFragment.onTilesSelected(selectedTilesOrdinals);
		}
	}

	@Override
	public void onBlankTileLetterSelected(String letter) {
		BoardFragment boardFragment = getBoardFragment();
		if (boardFragment != null) {
			boardFragment.onBlankTileLetterSelected(letter);
		}
	}

	@Override
	public void onBlankTileLetterDialogCanceled() {
		BoardFragment boardFragment = getBoardFragment();
		if (boardFragment != null) {
			boardFragment.onBlankTileLetterDialogCanceled();
		}
	}
}
