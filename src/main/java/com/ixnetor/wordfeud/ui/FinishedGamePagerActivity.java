package com.ixnetor.wordfeud.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the boards of finished games, one page each, for the ids in the "game_ids" extra. The game
 * list opens it for the recently finished games and the board opens it when its game ends. Every
 * game shown is marked as seen finished, so it leaves the recently finished list and the board
 * does not open this screen again for it.
 */
public class FinishedGamePagerActivity extends BaseActivity implements
		BoardFragment.OnFragmentInteractionListener {

	/**
	 * Ids of the games that the service knows, in the order given.
	 */
	private long[] mGameIds;

	private ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finished_game_pager);

		mGameIds = getKnownGameIds(getIntent().getLongArrayExtra("game_ids"));
		if (mGameIds.length == 0) {
			finish();
		} else {
			markGamesSeenFinished();

			ActionBar actionBar = getSupportActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);

			mViewPager = (ViewPager) findViewById(R.id.FinishedGamesViewPager);
			mViewPager.setAdapter(new FinishedGamesPagerAdapter(getSupportFragmentManager()));
			mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					updateTitle(position);
				}
			});
			updateTitle(mViewPager.getCurrentItem());
		}
	}

	@Override
	protected void onResumeFragments() {
		// Both listeners are attached before the service starts, so events raised right after
		// start reach this activity.
		super.onResumeFragments();

		WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.setConnectionListener(new DefaultConnectionListener(this));
		wordFeudService.setInviteListener(new DefaultInviteListener(this));
		registerForInviteNotifications();
		wordFeudService.start();
	}

	@Override
	protected void onPause() {
		// The service is stopped before its listeners are cleared.
		super.onPause();

		WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.stop();
		wordFeudService.setInviteListener(null);
		wordFeudService.setConnectionListener(null);
		unregisterForInvitesNotifications();
	}

	/**
	 * Drops ids whose game the service does not hold, since their board would be empty. A missing
	 * extra gives an empty array.
	 */
	private long[] getKnownGameIds(long[] gameIds) {
		List<Long> knownIds = new ArrayList<Long>();
		if (gameIds != null) {
			for (long gameId : gameIds) {
				if (getWordFeudService().getGame(gameId) != null) {
					knownIds.add(gameId);
				}
			}
		}
		long[] result = new long[knownIds.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = knownIds.get(i);
		}
		return result;
	}

	/**
	 * Same as removing a game from the list: the local flag is set at once and the server is told.
	 */
	private void markGamesSeenFinished() {
		for (long gameId : mGameIds) {
			Game game = getWordFeudService().getGame(gameId);
			if (!game.isRunning() && !game.hasPlayerSeenGameFinished()) {
				game.setPlayerHasSeenGameFinished(true);
				getWordFeudService().setGameSeenFinished(gameId);
			}
		}
	}

	/**
	 * The title tells how the game on the page ended, the subtitle its last move.
	 */
	private void updateTitle(int position) {
		Game game = getWordFeudService().getGame(mGameIds[position]);
		if (game != null) {
			ActionBar actionBar = getSupportActionBar();
			actionBar.setTitle(game.getHeading(this, Collections.<Player>emptyList()));
			actionBar.setSubtitle(game.getStatusMessage(this));
		}
	}

	private boolean isCurrentGame(long gameId) {
		return mViewPager != null && mGameIds[mViewPager.getCurrentItem()] == gameId;
	}

	/**
	 * Finished games take no moves, so there is no interstitial to show after one.
	 */
	@Override
	public void onShowInterstitial() {
	}

	@Override
	public void onPreCacheInterstitial() {
	}

	@Override
	public void onLaunchChat(long gameId) {
		launchChatActivity(gameId);
	}

	@Override
	public void onGameStatusUpdate(Game game) {
		if (isCurrentGame(game.getId())) {
			updateTitle(mViewPager.getCurrentItem());
		}
	}

	/**
	 * The finished games are already on show here.
	 */
	@Override
	public void onLaunchFinishedGamesActivity(long[] identifiers) {
	}

	@Override
	public void onAddFriend(Game game) {
		int relationshipTypeId = Relationship.RELATION_FRIEND;
		getWordFeudService().createRelationship(game.getRemotePlayer().getId(),
				relationshipTypeId, new DefaultCreateRelationshipCallback(this, relationshipTypeId));
	}

	@Override
	public void onBoardIsOpen(long id) {
	}

	@Override
	public void onShareGameStateOnFacebook(Game game) {
		shareGameStateOnFacebook(game);
	}

	/**
	 * One BoardFragment per game. The state adapter keeps only the pages near the current one.
	 */
	private class FinishedGamesPagerAdapter extends FragmentStatePagerAdapter {

		public FinishedGamesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return BoardFragment.newInstance(mGameIds[position]);
		}

		@Override
		public int getCount() {
			return mGameIds.length;
		}
	}
}
