/*
 * Hosts the chat screen for one game, passed in as a GAME_ID intent extra, and closes itself if
 * the id is missing or the game is unknown or only a summary. Chat events from WordFeudService are
 * forwarded through mChatListener to the embedded ChatFragment. The listener and connection
 * listener are attached before the service is started on resume, and the service is stopped and
 * the listeners cleared on pause. A menu item opens the player info screen for the same game.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.service.WordFeudService;

public class ChatActivity extends BaseActivity implements
		ChatFragment.OnFragmentInteractionListener {

	private long mGameId;

	private ChatFragment mChatFragment;

	/**
	 * Forwards each service callback unchanged to the fragment, which does the work for received,
	 * sent and rejected messages.
	 */
	private WordFeudService.ChatListener mChatListener = new WordFeudService.ChatListener() {

		@Override
		public void onChatMessagesReceived(Game game) {
			mChatFragment.onChatMessagesReceived(game);
		}

		@Override
		public void onChatMessageSent(ChatMessage chatMessage) {
			mChatFragment.onChatMessageSent(chatMessage);
		}

		@Override
		public void onErrorMessageCount() {
			mChatFragment.onErrorMessageCount();
		}

		@Override
		public void onErrorMessageLength() {
			mChatFragment.onErrorMessageLength();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);

		Intent intent = getIntent();
		if (!intent.hasExtra("com.ixnetor.wordfeud.GAME_ID")) {
			finish();
		} else {
			mGameId = intent.getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1);

			Game game = getWordFeudService().getGame(mGameId);
			if (game == null || game.isSummary()) {
				// finish if the game is missing or only a summary
				finish();
			} else {
				// After a recreation, the fragment manager has already restored the fragment, so
				// it is reused rather than added a second time.
				mChatFragment = (ChatFragment) getSupportFragmentManager()
						.findFragmentById(R.id.FrameLayout);
				if (mChatFragment == null) {
					mChatFragment = ChatFragment.newInstance(mGameId);
					getSupportFragmentManager().beginTransaction()
							.add(R.id.FrameLayout, mChatFragment).commit();
				}

				ActionBar actionBar = getSupportActionBar();
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setCustomView(R.layout.chat_activity_action_bar_view);
				// The custom action bar view is used directly as a TextView, so the layout's root
				// must be a TextView.
				TextView actionBarTitleView = (TextView) actionBar.getCustomView();

				actionBarTitleView.setText(getString(R.string.chat_with, game
						.getRemotePlayer().getFacebookFirstNameOrUsername()));
			}
		}
	}

	/**
	 * Runs each time the fragments resume, attaching this screen's connection and chat listeners
	 * before start() so the service reports to them.
	 */
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.setConnectionListener(new DefaultConnectionListener(this));
		registerForInviteNotifications();
		wordFeudService.setChatListener(mChatListener);
		wordFeudService.start();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The service is stopped first, then its listeners are cleared, so no chat events reach
		// this paused screen.
		WordFeudService wordFeudService = getWordFeudService();
		wordFeudService.stop();
		getWordFeudService().setChatListener(null);
		wordFeudService.setConnectionListener(null);
		unregisterForInvitesNotifications();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.chat_activity_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.MenuPlayerInfo) {
			launchPlayerInfoActivity();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void launchPlayerInfoActivity() {
		Intent intent = new Intent(this, PlayerInfoActivity.class);
		// Passes the same game id on, under the same extra key this activity reads.
		intent.putExtra("com.ixnetor.wordfeud.GAME_ID", mGameId);
		startActivity(intent);
	}

	/**
	 * Called by ChatFragment; shows an OK dialog with the given title and description resources.
	 */
	@Override
	public void onErrorMessage(int titleResId, int descriptionResId) {
		getDialogHandler().showOk(titleResId, descriptionResId, true);
	}

	@Override
	public void onChatIsOpen(long gameId) {
		// do nothing.
	}
}
