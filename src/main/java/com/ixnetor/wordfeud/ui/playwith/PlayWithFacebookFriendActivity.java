/*
 * Shows a searchable list of Facebook friends and turns a tap into a game invitation. The
 * presenter hands the friends to populateListOfFacebookFriends, and the inner adapter lays them
 * out as a header, the sorted friends, a second header and an invite button. Tapping a friend goes
 * through the presenter back to confirmInvite, which opens ConfirmGameOptionsActivity; its result
 * comes back in onActivityResult and goes to the presenter's sendInvitation. Tapping the button
 * asks the presenter to invite more friends, which ends in showFacebookGameRequestDialog. While
 * expanded, a search action view filters the adapter by name.
 */
package com.ixnetor.wordfeud.ui.playwith;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.MenuItemCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookProfile;
import com.ixnetor.wordfeud.ui.AbstractFriendAdapter;
import com.ixnetor.wordfeud.ui.ActivityRequestCodes;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

public class PlayWithFacebookFriendActivity extends AbstractPlayWithFriendActivity<PlayWithFacebookFriendContract.View, PlayWithFacebookFriendContract.Presenter, FacebookProfile>
implements PlayWithFacebookFriendContract.View {
	private static final String FACEBOOK_FRIEND_LIST_VIEW_OPEN_FLURRY_EVENT = "FacebookFriendList_View_Open";

	/**
	 * Row kinds returned by getItemViewType; Android requires them to lie between 0 and
	 * getViewTypeCount() - 1, and getViewTypeCount returns 3.
	 */
	private static final int ITEM_VIEW_TYPE_FRIEND = 0;
	private static final int ITEM_VIEW_TYPE_HEADER = 1;
	private static final int ITEM_VIEW_TYPE_BUTTON = 2;

	@Inject protected FacebookFacade mFacebookFacade;
	
	private FacebookAdapter mFacebookAdapter;
    /**
     * Dispatches on row kind rather than raw position, because friends are offset by the leading
     * header; getItem gives null only for header and button positions, so a null friend here means
     * getItem and getItemViewType no longer agree.
     */
    private AdapterView.OnItemClickListener mFacebookFriendOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (mFacebookAdapter.getItemViewType(position)) {
                case ITEM_VIEW_TYPE_FRIEND:
                    FacebookProfile facebookProfile = mFacebookAdapter.getItem(position);
                    if (facebookProfile == null) {
                        throw new AssertionError("Facebook profile clicked on is null");
                    } else {
                        getPresenter().confirmInvite(facebookProfile);
                    }
                    break;
                case ITEM_VIEW_TYPE_BUTTON:
                    getPresenter().inviteFacebookFriends();
                    break;
                case ITEM_VIEW_TYPE_HEADER:
                    // no-op
                    break;
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Passing true makes this a timed event, and onStop ends it, so the logged duration spans
        // the time between start and stop.
        FlurryAgent.logEvent(FACEBOOK_FRIEND_LIST_VIEW_OPEN_FLURRY_EVENT, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent(FACEBOOK_FRIEND_LIST_VIEW_OPEN_FLURRY_EVENT);
    }

    @Override
    protected void populateListIfEmpty() {
        // Loads only when the adapter holds no friends, so a filled list is not fetched again; it
        // reads mFacebookAdapter, so getListAdapter must already have created the adapter.
        if (mFacebookAdapter.isFriendListEmpty()) {
            getPresenter().loadFacebookFriends();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change filters with the whole current text; Android's Filter matches on a
            // worker thread and then publishes the matching list on the UI thread.
            mFacebookAdapter.getFilter().filter(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // No-op
        }

        @Override
        public void afterTextChanged(Editable s) {
            // No-op
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuItemCompat.OnActionExpandListener listener = new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The action view is the EditText inflated from collapsible_edittext, so the cast
                // holds; the watcher stays attached only while search is open.
                EditText editText = (EditText) item.getActionView();
                editText.addTextChangedListener(mTextWatcher);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                EditText editText = (EditText) item.getActionView();
                // The watcher is removed before the text is cleared so that setText does not start
                // a filter pass; the explicit empty filter afterwards restores the full list.
                editText.removeTextChangedListener(mTextWatcher);
                editText.setText("");
                mFacebookAdapter.getFilter().filter("");
                return true;
            }
        };
        MenuItem menuItem = menu.add(R.string.search);
        menuItem.setIcon(R.drawable.ic_search).setActionView(R.layout.collapsible_edittext);
        MenuItemCompat.setOnActionExpandListener(menuItem, listener);
        // COLLAPSE_ACTION_VIEW lets the icon expand into the EditText and collapse back, which is
        // what fires the expand and collapse callbacks above.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }

    @Override
    protected ListAdapter getListAdapter() {
        // Created lazily with the avatar size on the first call; the click listener, the menu and
        // the populate methods all dereference mFacebookAdapter and rely on this having run.
        if (mFacebookAdapter == null) {
            mFacebookAdapter = new FacebookAdapter(getAvatarSize());
        }
        return mFacebookAdapter;
    }

    @Override
    protected AdapterView.OnItemClickListener getListItemClickListener() {
        return mFacebookFriendOnItemClickListener;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
            // REQUEST_CODE_INVITE is the request code passed in confirmInvite. Board and dictionary
            // default to 0 when the result lacks them.
            case ActivityRequestCodes.REQUEST_CODE_INVITE:
                // Any other result code, such as a cancel, sends nothing.
                if (resultCode == RESULT_OK) {
                    String profileUID = data.getStringExtra("opponent_facebook_id");
                    int boardLayout = data.getIntExtra("board", 0);
                    int dictionary = data.getIntExtra("dict", 0);
                    String profileName = data.getStringExtra("opponent");
                    getPresenter().sendInvitation(profileName, profileUID, boardLayout, dictionary);
                }
                break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void confirmInvite(FacebookProfile facebookProfile) {
		// Passes the friend's name, id and locale; the chosen options return through
		// onActivityResult under REQUEST_CODE_INVITE.
		Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
		intent.putExtra("opponent", facebookProfile.getName());
		intent.putExtra("opponent_facebook_id", facebookProfile.getUID());
		intent.putExtra("opponent_locale", facebookProfile.getLocale());
		startActivityForResult(intent, ActivityRequestCodes.REQUEST_CODE_INVITE);
	}
	
	@Override
	public void showFacebookGameRequestDialog(String usernameJsonString) {
	    // The JSON string is built by the presenter's inviteFacebookFriends and holds the player's
	    // username.
	    mFacebookFacade.showGameRequestDialogForNonAppUsers(getString(R.string.want_to_play_wordfeud), usernameJsonString);
	}
	
    @Override
    public boolean populateListOfFacebookFriends(List<FacebookProfile> friends) {
        // clear() also drops the filter's cached full list, so the next search copies the newly
        // loaded friends instead of the old ones.
        mFacebookAdapter.clear();
        mFacebookAdapter.setNotifyOnChange(false);
        boolean populated = false;
        // A null list leaves the adapter empty and returns false; an empty but non-null list still
        // returns true.
        if (friends != null) {
            populated = true;
            for (FacebookProfile friend : friends) {
                mFacebookAdapter.add(friend);
            }
            // Sorts by FacebookProfile's natural ordering, then sends a single change notification
            // after all additions and the sort.
            mFacebookAdapter.sort();
            mFacebookAdapter.notifyDataSetChanged();
        }
        return populated;
    }
    
	@Override
	public PlayWithFacebookFriendContract.Presenter createPresenter() {
	    // The presenter comes from the shared component, which doInjection also uses to fill this
	    // activity's injected fields such as mFacebookFacade.
	    return mPlayWithComponent.playWithFacebookFriendPresenter();
    }
	
	@Override
	protected void doInjection(PlayWithComponent playWithComponent) {
	    playWithComponent.inject(this);
	}
	
	private class FacebookAdapter extends AbstractFriendAdapter<FacebookProfile> {		
		/**
		 * The rows are drawn from this list; the filter replaces it with the matching subset, so
		 * after a search it may hold only some friends.
		 */
		private ArrayList<FacebookProfile> mFriendList = new ArrayList<FacebookProfile>();
        private FacebookFriendFilter mFilter;

		public FacebookAdapter(int avatarSize) {
			super(PlayWithFacebookFriendActivity.this, 0, PlayWithFacebookFriendActivity.this.getLayoutInflater(), avatarSize);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			switch (getItemViewType(position)) {
				case ITEM_VIEW_TYPE_FRIEND:
					// Friend rows use the base adapter's row; header and button rows reuse
					// convertView when given, relying on the ListView passing back only a view of
					// the same row kind.
					view = super.getView(position, convertView, parent);
					break;
				case ITEM_VIEW_TYPE_HEADER:
					view = getHeaderView(position, convertView, parent);
					break;
				case ITEM_VIEW_TYPE_BUTTON:
					view = getInviteButtonView(convertView, parent);
			}
			return view;
		}
		
		private class FacebookFriendFilter extends Filter {
		    /**
		     * Full list, copied the first time a filter runs after the list was last cleared and
		     * reused for every later constraint.
		     */
		    private ArrayList<FacebookProfile> mUnfilteredFriendList;

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (mUnfilteredFriendList == null) {
                    mUnfilteredFriendList = new ArrayList<FacebookProfile>(mFriendList);
                }
                FilterResults results = new FilterResults();
                ArrayList<FacebookProfile> friendList;
                // An empty constraint returns the snapshot itself rather than a copy.
                if (constraint.length() == 0) {
                    friendList = mUnfilteredFriendList;
                } else {
                    friendList = new ArrayList<FacebookProfile>();
                    // Matching is a case-insensitive substring test on the name, lowercased with
                    // Locale.US so the result does not depend on the device language; for example
                    // "an" matches both "Anna" and "Dan".
                    String lowerCaseConstraint = constraint.toString().toLowerCase(Locale.US);
                    for (FacebookProfile fbp : mUnfilteredFriendList) {
                        if (fbp.getName().toLowerCase(Locale.US).contains(lowerCaseConstraint)) {
                            friendList.add(fbp);
                        }
                    }
                }
                results.values = friendList;
                results.count = friendList.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With no matches mFriendList becomes empty, so getCount drops to 2 and only the
                // invite header and the button remain; that case invalidates the data set instead
                // of reporting a change.
                mFriendList = (ArrayList<FacebookProfile>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
		}
        
        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new FacebookFriendFilter();
            }
            return mFilter;
        }

		protected View getHeaderView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.list_item_header, parent, false);
			} else {
				view = convertView;
			}
			TextView leftHeader = (TextView) view.findViewById(R.id.GameSummaryHeaderTextView);

			// The "playing" header appears only at position 0 and only when there are friends; the
			// second header, and the single header of an empty list, invite new friends. With 3
			// friends the headers sit at 0 and 4.
			if ((position == 0) && (!mFriendList.isEmpty())) {
				leftHeader.setText(R.string.friends_playing_wordfeud);
			} else {
				leftHeader.setText(R.string.invite_friends_to_wordfeud);
			}
			return view;
		}
		
		protected View getInviteButtonView(View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.add_friend, parent, false);
			} else {
				view = convertView;
			}
			TextView buttonTextView = (TextView) view.findViewById(R.id.AddFriendTextView);
			buttonTextView.setText(R.string.invite_fb_friends_to_wf_title);
			return view;
		}

		@Override
		protected String getFriendName(FacebookProfile friend) {
			return friend.getName();
		}

		@Override
		protected Bitmap getCachedAvatarBitmap(FacebookProfile friend) {
			// Returns only a picture already cached for the UID; createAvatarUpdater is the
			// download path.
			return getPresenter().getFacebookPictureIfCached(friend.getUID());
		}

		@Override
		protected Runnable createAvatarUpdater(FacebookProfile friend,
				ImageView avatarView) {
			return new AbstractAvatarFetcher(friend, avatarView) {
				@Override
				protected Bitmap fetchAvatar() {
					// mFriend is cast back to FacebookProfile to reach the picture URL and UID for
					// the download.
					return getPresenter().downloadFacebookAvatar(((FacebookProfile) mFriend).getPictureURL(),
							((FacebookProfile) mFriend).getUID()); 
				}
			};
		}
		
		/**
		 * The layout is header, friends, header, button. With 3 friends, 0 is a header, 1 to 3 are
		 * friends, 4 reduces to 0 and is the second header, and 5 reduces to 1 and is the button;
		 * with no friends, 0 is the header and 1 the button.
		 */
		@Override
		public int getItemViewType(int position) {
			if (!mFriendList.isEmpty()) {
				if (position == 0) {
					return ITEM_VIEW_TYPE_HEADER;
				} else {
					position--;
				}
				if (position < mFriendList.size()) {
					return ITEM_VIEW_TYPE_FRIEND;
				} else {
					position -= mFriendList.size();
				}
			}
			if (position == 0) {
				return ITEM_VIEW_TYPE_HEADER;
			} else {
				return ITEM_VIEW_TYPE_BUTTON;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public void add(FacebookProfile object) {
			// Adds to mFriendList only and sends no notification; callers notify once they finish,
			// as populateListOfFacebookFriends does.
			mFriendList.add(object);
		}

		@Override
		public int getCount() {
			// Two headers and a button surround the friends, or one header and the button when
			// there are none; this must agree with getItemViewType and getItem.
			if (mFriendList.isEmpty()) {
				return 2;
			} else {
				return 1 + mFriendList.size() + 1 + 1;
			}
		}

		@Override
		public void clear() {
			mFriendList.clear();
			if (mFilter != null) {
				// Nulling the snapshot makes the next filter pass copy the list as it is after
				// reloading.
				mFilter.mUnfilteredFriendList = null;
			}
			notifyDataSetChanged();
		}

		public void sort() {
			Collections.sort(mFriendList);
		}

		@Override
		public FacebookProfile getItem(int position) {
			FacebookProfile friend;
			// Position 0 is the first header and positions after the last friend are the second
			// header and the button, so all of these give null; friend i sits at position i + 1.
			if (position == 0 || position > mFriendList.size()) {
				friend = null;
			} else {
				friend = mFriendList.get(position - 1);
			}
			return friend;
		}

        public boolean isFriendListEmpty() {
            return mFriendList.isEmpty();
        }
	}
}
