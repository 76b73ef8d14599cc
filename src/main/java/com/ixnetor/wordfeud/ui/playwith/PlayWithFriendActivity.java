/*
 * Shows the player's friends in a list and turns taps and menu choices into invites, friend
 * deletions, player-info screens or a friend search. Friends are loaded by clearing the adapter
 * and asking the presenter. The contract callbacks onRelationshipsReceived and
 * onRelationshipDeleted then update the adapter and refresh the list. A friend picked in the
 * search activity comes back through onActivityResult and is inserted directly. Avatars are read
 * from the cache or downloaded through the presenter. A timed analytics event is open from onStart
 * until onStop.
 */
package com.ixnetor.wordfeud.ui.playwith;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.ui.ActivityRequestCodes;
import com.ixnetor.wordfeud.ui.AddFriendPlayerSearchActivity;
import com.ixnetor.wordfeud.ui.PlayerInfoActivity;
import com.ixnetor.wordfeud.ui.RelationshipAdapter;

/**
 * Lists the player's friends in the game. Tapping a friend starts a game invite; long-pressing offers
 * to remove the friend or open the player info.
 */
public class PlayWithFriendActivity
		extends AbstractPlayWithFriendActivity<PlayWithFriendContract.View, PlayWithFriendContract.Presenter, Relationship>
		implements PlayWithFriendContract.View {
	/**
	 * Name of the timed analytics event that is started in onStart and ended in onStop.
	 */
	private static final String FRIEND_LIST_VIEW_OPEN_FLURRY_EVENT = "FriendListView_Open";

	/**
	 * Created in getListAdapter, so it is null until the base class has called that method.
	 */
	RelationshipAdapter mRelationshipAdapter;

	private AdapterView.OnItemClickListener mRelationshipOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The "add friend" row opens the player search instead of sending an invite.
			if (mRelationshipAdapter.getItemViewType(position) == RelationshipAdapter.VIEW_TYPE_ADD_RELATIONSHIP) {
				launchAddFriendActivity();
			} else {
				// Every row that is not the add-friend row is read as a Relationship and gives the
				// name, username and id the invite needs.
				Relationship person = mRelationshipAdapter.getItem(position);
				invite(person.getPresentationName(), person.getUsername(), person.getId(),
						"FriendList_Invite");
			}
		}
	};

	/**
	 * The chosen friend comes back in onActivityResult under REQUEST_CODE_ADD_FRIEND as a
	 * parcelable "relationship" extra.
	 */
	final void launchAddFriendActivity() {
		startActivityForResult(new Intent(this, AddFriendPlayerSearchActivity.class),
				ActivityRequestCodes.REQUEST_CODE_ADD_FRIEND);
	}

	/**
	 * Context menus carry only the row id, so the relationship is looked up in the adapter by that
	 * id.
	 */
	private void launchPlayerInfoActivity(long relationshipId) {
		launchPlayerInfoActivity(mRelationshipAdapter.getRelationship(relationshipId));
	}

	private void launchPlayerInfoActivity(Relationship relationship) {
		Intent intent = new Intent(this, PlayerInfoActivity.class);
		// The relationship is handed over through a static field rather than the intent, so it
		// must be set before the activity is started.
		PlayerInfoActivity.sGlobalPerson = relationship;
		startActivityForResult(intent, 4205);
	}

	private void loadFriends() {
		// Clearing first means the presenter's answer, appended row by row in
		// onRelationshipsReceived, replaces the old rows instead of adding to them.
		mRelationshipAdapter.clear();
		getPresenter().loadFriends();
	}

	@Override
	public PlayWithFriendContract.Presenter createPresenter() {
		return mPlayWithComponent.playWithFriendPresenter();
	}

	@Override
	protected void doInjection(PlayWithComponent playWithComponent) {
		playWithComponent.inject(this);
	}

	@Override
	protected AdapterView.OnItemClickListener getListItemClickListener() {
		return mRelationshipOnItemClickListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Only a successful search adds a row, and then the result intent is read without a null
		// check.
		case ActivityRequestCodes.REQUEST_CODE_ADD_FRIEND:
			if (resultCode == RESULT_OK) {
				Relationship relationship = (Relationship) data.getParcelableExtra("relationship");
				// insert reports where the new friend landed, so the list can scroll there after
				// the refresh.
				int insertPosition = mRelationshipAdapter.insert(relationship);
				mRelationshipAdapter.notifyDataSetChanged();
				scrollToListViewPosition(insertPosition);
			}
			break;

		default:
			// Other request codes, such as the one used for player info, go to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean handled;
		if (item.getItemId() == R.id.MenuRemoveFriend) {
			// The presenter performs the delete, and the row only leaves the list when
			// onRelationshipDeleted is called with the id.
			getPresenter().deleteRelationship(info.id);
			handled = true;
		} else if (item.getItemId() == R.id.MenuPlayerInfo) {
			launchPlayerInfoActivity(info.id);
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	/**
	 * The base class calls this once, in its onCreate, after the presenter is created and before
	 * populateListIfEmpty.
	 */
	@Override
	protected ListAdapter getListAdapter() {
		// The shared adapter, with the player-info button and avatars through the presenter.
		mRelationshipAdapter = new RelationshipAdapter(this, WordFeudApplication.getInstance().getWordFeudService(),
				R.layout.add_friend) {

			@Override
			protected Bitmap getCachedAvatarBitmap(Relationship friend) {
				// Avatars are looked up in the cache by the friend's id.
				return getPresenter().getAvatarIfCached(friend.getId());
			}

			@Override
			protected Runnable createAvatarUpdater(Relationship friend, ImageView avatarView) {
				return new AbstractAvatarFetcher(friend, avatarView) {
					@Override
					protected Bitmap fetchAvatar() {
						// Runs inside the Runnable the adapter gets, downloading by the friend id
						// held in the fetcher.
						return getPresenter().downloadAvatar(mFriend.getId());
					}
				};
			}

			@Override
			protected void setupPlayerInfoButton(ImageView playerInfoButton) {
				playerInfoButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The button sits inside the row view, so its parent gives the list
						// position of the friend to show.
						int position = PlayWithFriendActivity.this.mListView.getPositionForView((View) v.getParent());
						PlayWithFriendActivity.this.launchPlayerInfoActivity(getItem(position));
					}
				});
			}

			@Override
			protected boolean shouldShowPlayerInfoButton() {
				return true;
			}

		};
		return mRelationshipAdapter;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// No menu is shown when the press is not on a friend row.
		if (info.position != AdapterView.INVALID_POSITION && mRelationshipAdapter.getItem(info.position) != null) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.play_with_friend_context_menu, menu);
			menu.setHeaderTitle(R.string.friend_options);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Calling super first keeps any items the base class adds, and inflating the friend-list
		// menu adds the add-friend item beside them.
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.friendlist_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if (item.getItemId() == R.id.MenuAddFriend) {
			launchAddFriendActivity();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onRelationshipDeleted(long relationshipId) {
		// Removes the friend by id and then refreshes the list, so a deleted friend that is no
		// longer in the adapter changes nothing.
		mRelationshipAdapter.removeById(relationshipId);
		mRelationshipAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRelationshipsReceived(Relationship[] persons) {
		// Appends the friends in the order received and then refreshes the list once after the
		// loop.
		for (int i = 0; i < persons.length; i++) {
			mRelationshipAdapter.add(persons[i]);
		}
		mRelationshipAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Passing true makes the event timed, so its duration runs until endTimedEvent in onStop.
		FlurryAgent.logEvent(FRIEND_LIST_VIEW_OPEN_FLURRY_EVENT, true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.endTimedEvent(FRIEND_LIST_VIEW_OPEN_FLURRY_EVENT);
	}

	@Override
	protected void populateListIfEmpty() {
		// A count of exactly one counts as empty here, so friends are loaded only in that case and
		// otherwise the rows already in the adapter are kept.
		if (mRelationshipAdapter.getCount() == 1) {
			loadFriends();
		}
	}

}
