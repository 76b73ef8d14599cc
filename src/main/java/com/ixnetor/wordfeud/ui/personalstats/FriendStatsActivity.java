/*
 * Shows a list of friends with won, lost and tied counts under one header row, sorted by name. On
 * create it asks the service for relationships, records every friend relationship by user id and
 * adds a row for those that have played. If the user has a Facebook profile, stored Facebook
 * friends are loaded and their ids sent in requests of at most ten, run one at a time on a
 * single-thread scheduler. Returned stats add rows for players who are not already Wordfeud
 * friends. Callbacks hold the activity weakly and return without effect once it is gone or not
 * running.
 */
package com.ixnetor.wordfeud.ui.personalstats;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.facebook.FacebookProfile;
import com.ixnetor.wordfeud.model.FacebookProfileStats;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.GetFacebookProfileStatsTask;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.BaseActivity;
import com.ixnetor.wordfeud.ui.RelationshipAvatarUpdater;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItem;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListItemHeader;
import com.ixnetor.wordfeud.ui.simplelistview.SimpleListViewAdapter;
import com.ixnetor.wordfeud.util.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FriendStatsActivity extends BaseActivity {

    /**
     * Name of the timed analytics event begun in onStart and ended in onStop, so it measures how
     * long the screen is visible.
     */
    private static final String FRIENDS_STATS_VIEW_OPEN_FLURRY_EVENT = "Friends_Stats_View_Open";
    FriendsStatisticsListAdapter mFriendsStatsListAdapter;
    ListView mListView;
    /**
     * Single thread, so stats requests run one after another in submission order; stopped with
     * shutdownNow in onDestroy.
     */
    final ScheduledExecutorService mScheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Facebook UID to profile, used to look up the profile when its stats arrive; putting a UID
     * again replaces the earlier profile.
     */
    private Map<String, FacebookProfile> mFacebookFriendsPlayingWordfeud = new HashMap<String, FacebookProfile>();
    /**
     * Facebook profile ids whose stats reply has been handled, with or without games, so a profile
     * is neither requested nor listed twice.
     */
    private Set<String> mFacebookFriendsWithStats = new HashSet<String>();
    /**
     * User ids of Wordfeud friends from the relationship list; Facebook stats for these users are
     * not listed, since the relationship rows already cover them.
     */
    Set<Long> mWordfeudFriendUserIds = new HashSet<Long>();
    /**
     * Guards the lazy computation of mHiddenStatsText, which can legitimately be null, so null
     * cannot serve as the not-yet-computed marker.
     */
    private boolean mHasInitializedHiddenStatsText;
    private String mHiddenStatsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_stats);

        setupActionBar();

        mListView = (ListView) findViewById(R.id.FriendStatsListView);
        mFriendsStatsListAdapter = new FriendsStatisticsListAdapter(getApplicationContext());
        final SimpleListItemHeader header = new SimpleListItemHeader(getLayoutInflater(), getText(R.string.friends_statistics_header));
        header.setRightAlignedText(true);
        // Added first; the adapter's sort keeps the header above every friend row.
        mFriendsStatsListAdapter.add(header);
        mListView.setAdapter(mFriendsStatsListAdapter);

        fetchDataFromServer();
    }

    @Override
    protected void onDestroy() {
        mScheduler.shutdownNow();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.logEvent(FRIENDS_STATS_VIEW_OPEN_FLURRY_EVENT, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.endTimedEvent(FRIENDS_STATS_VIEW_OPEN_FLURRY_EVENT);
    }

    private void fetchDataFromServer() {
        // Dismissed only in onSuccess; the error paths hand off to the dialog handler instead.
        showProgressDialog(false);
        getWordFeudService().listRelationships(new WordFeudService.ListRelationshipsCallback() {

            @Override
            public void onProtocolException(ProtocolException e) {
                getDialogHandler().showProtocolError(e, true);
            }

            @Override
            public void onException(Exception e) {
                getDialogHandler().showException(e, true);
            }

            @Override
            public void onConnectionException(ConnectionException e) {
                getDialogHandler().showConnectionException(e, true);
            }

            @Override
            public void onSuccess(Relationship[] relationships) {
                dismissProgressDialog();

                // Facebook friends are fetched only when the user has a linked profile; otherwise
                // the list holds Wordfeud friends alone.
                if (userHasFacebookProfile())
                    fetchFacebookFriends();

                // Computed once and shared by every row: null means show the counts, otherwise
                // this text replaces them.
                String hiddenText = getHiddenStatsText();

                for (Relationship relationship : relationships) {
                    // Every friend id is recorded, even without games played, so Facebook stats
                    // for that user are skipped later; only friends with games get a row.
                    if (relationship.getType() == Relationship.RELATION_FRIEND) {
                        mWordfeudFriendUserIds.add(relationship.getId());
                        if (relationship.hasPlayedAgainstFriend()) {
                            FriendWithStats relationshipStatsAdapter = new RelationshipStatsAdapter(relationship);
                            mFriendsStatsListAdapter.add(new FriendStatsListItemFriend(getLayoutInflater(),
                                    getWordFeudService(), relationshipStatsAdapter, hiddenText));
                        }
                    }
                }
                // Sorting after all adds puts the header first and the friends in name order.
                mFriendsStatsListAdapter.sort();
            }
        });
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.action_bar_resizing_textview);
        TextView title = (TextView) actionBar.getCustomView();
        title.setText(R.string.friends_statistics_activity_label);
    }

    private void fetchFacebookFriends() {
        FacebookFriendsStorage facebookFriendsStorage = getFacebookFriendsStorage();
        facebookFriendsStorage.load(new FacebookFriendsStorageCallback(this));
    }

    /**
     * Static with a weak reference so a pending storage load does not keep a finished activity in
     * memory; each method returns early if the activity is gone or not running.
     */
    private static class FacebookFriendsStorageCallback implements FacebookFriendsStorage.Callback {
        private final WeakReference<FriendStatsActivity> mActivity;

        public FacebookFriendsStorageCallback(FriendStatsActivity activity) {
            mActivity = new WeakReference<FriendStatsActivity>(activity);
        }

        @Override
        public void showProgressDialog() {
            FriendStatsActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning())
                return;
            activity.showProgressDialog(false);
        }

        @Override
        public boolean populateListOfFacebookFriends(List<FacebookProfile> friends) {
            // Returns false for a null list or an unavailable activity, and true once the profiles
            // are stored and the stats fetch has started.
            boolean success = true;
            if (friends == null) {
                success = false;
            } else {
                FriendStatsActivity activity = mActivity.get();
                if (activity == null || !activity.isRunning()) {
                    success = false;
                } else {
                    // Duplicate UIDs collapse to a single map entry.
                    for (FacebookProfile friend : friends)
                        activity.mFacebookFriendsPlayingWordfeud.put(friend.getUID(), friend);

                    // for each element in mFacebookFriendsPlayingWordfeud,
                    // get the stats from Wordfeud
                    activity.fetchPlayerStatsInChunks(activity.mFacebookFriendsPlayingWordfeud);
                }
            }
            return success;
        }

        @Override
        public void dismissTheProgressDialog() {
            FriendStatsActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning())
                return;
            activity.dismissProgressDialog();
        }

        @Override
        public void onFacebookError(String errorType, String errorMessage, int errorCode,
                int subErrorCode, String errorRecoveryMessage,
                String errorUserTitle, String errorUserMessage) {

            FriendStatsActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning())
                return;

            // Final local so the anonymous callback can retry the Facebook friends load on this
            // activity once the account is linked.
            final FriendStatsActivity testCapturedActivity = activity;
            activity.connectAccountToFacebook(new DefaultAssociateFacebookUserCallback(activity) {
                @Override
                public void onAssociationMade(String accessToken, long accessExpires) {
                    super.onAssociationMade(accessToken, accessExpires);
                    testCapturedActivity.fetchFacebookFriends();
                }
            });
        }
    }

    /**
     * Groups the profile ids not yet handled into lists of at most ten and sends each list as one
     * request; for example 23 new ids give requests of 10, 10 and 3. Ids already in
     * mFacebookFriendsWithStats are skipped, and an empty map or all-handled ids send nothing.
     */
    private void fetchPlayerStatsInChunks(Map<String, FacebookProfile> playerStatsMap) {
        ArrayList<String> chunkList = new ArrayList<String>();

        for (Map.Entry<String, FacebookProfile> entry : playerStatsMap.entrySet()) {
            String facebookProfileId = entry.getKey();
            // exclude profiles whose stats have already been retrieved
            if (!hasRetrievedStatsForFacebookProfile(facebookProfileId)) {
                chunkList.add(entry.getKey());

                if (chunkList.size() == 10) {
                    sendFacebookStatsRequest(chunkList);
                    chunkList.clear();
                }
            }
        }

        // Sends the remainder of fewer than ten ids.
        if (!chunkList.isEmpty())
            sendFacebookStatsRequest(chunkList);
    }

    /**
     * Queued on the single-thread scheduler, so chunks are requested one after another.
     */
    private void sendFacebookStatsRequest(ArrayList<String> pagedList) {
        GetFacebookProfileStatsTask task = new GetFacebookProfileStatsTask(getWordFeudService(), pagedList, new MyGetFacebookProfileStatsCallback(this));
        mScheduler.submit(task);
    }

    private boolean hasRetrievedStatsForFacebookProfile(String profileId) {
        return mFacebookFriendsWithStats.contains(profileId);
    }

    /**
     * Uses the same weak reference and isRunning guard as the storage callback; its error dialogs
     * pass false, unlike those of the relationship load.
     */
    private static class MyGetFacebookProfileStatsCallback implements WordFeudService.GetFacebookProfileStatsCallback {
        private final WeakReference<FriendStatsActivity> mActivity;

        public MyGetFacebookProfileStatsCallback(FriendStatsActivity friendStatsActivity) {
            mActivity = new WeakReference<FriendStatsActivity>(friendStatsActivity);
        }

        @Override
        public void onProtocolException(ProtocolException e) {
            FriendStatsActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning())
                return;
            activity.getDialogHandler().showProtocolError(e.getMessage(), false);
        }

        @Override
        public void onException(Exception e) {
            FriendStatsActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning())
                return;
            activity.getDialogHandler().showException(e, false);
        }

        @Override
        public void onConnectionException(ConnectionException e) {
            FriendStatsActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning())
                return;
            activity.getDialogHandler().showConnectionException(e, false);
        }

        @Override
        public void onFacebookProfileStatsRetrieved(ArrayList<FacebookProfileStats> profileStats) {
            FriendStatsActivity activity = mActivity.get();
            if (activity == null || !activity.isRunning())
                return;

            // Change notification is turned off so the rows are added, sorted and then announced
            // once by the explicit notifyDataSetChanged.
            activity.mFriendsStatsListAdapter.setNotifyOnChange(false);
            for (FacebookProfileStats stats : profileStats) {
                activity.addFacebookProfileStats(stats);
            }
            activity.mFriendsStatsListAdapter.sort();
            activity.mFriendsStatsListAdapter.notifyDataSetChanged();
            // Runs after each chunk's reply, so with several chunks it is called once per reply.
            activity.dismissProgressDialog();
        }
    }

    /**
     * Adds a row only for a user who is not a Wordfeud friend, whose profile id is seen for the
     * first time and whose stats contain games. The id is recorded before the games check, so a
     * profile with no games is still marked handled and not requested again.
     */
    private void addFacebookProfileStats(FacebookProfileStats stats) {
        if (!isWordfeudFriend(stats.getUserId())) {
            if (mFacebookFriendsWithStats.add(stats.getFacebookProfileId())) {
                if (stats.containsGames()) {
                    FacebookProfile profile = mFacebookFriendsPlayingWordfeud.get(stats.getFacebookProfileId());
                    FriendWithStats friendWithStats = new FacebookProfileWithStats(profile, stats);
                    mFriendsStatsListAdapter.add(new FriendStatsListItemFriend(getLayoutInflater(), getWordFeudService(), friendWithStats, getHiddenStatsText()));
                }
            }
        }
    }

    /**
     * Reads the application setting once and caches it: null when stats should be shown, the
     * localized hidden text otherwise.
     */
    private String getHiddenStatsText() {
        if (!mHasInitializedHiddenStatsText) {
            mHasInitializedHiddenStatsText = true;
            mHiddenStatsText = getWordFeudApplication().shouldShowStats() ? null : getString(R.string.hidden);
        }
        return mHiddenStatsText;
    }

    private boolean isWordfeudFriend(long userId) {
        return mWordfeudFriendUserIds.contains(userId);
    }

    /**
     * Presents a Wordfeud relationship as a FriendWithStats; the relationship object itself is the
     * avatar tag token, and avatar loading is left to RelationshipAvatarUpdater.
     */
    private class RelationshipStatsAdapter implements FriendWithStats {
        private Relationship mRelationship;

        public RelationshipStatsAdapter(Relationship relationship) {
            mRelationship = relationship;
        }

        public String getPresentationName() {
            return mRelationship.getPresentationName();
        }

        @Override
        public int getGamesWon() {
            return mRelationship.getGamesWon();
        }

        @Override
        public int getGamesLost() {
            return mRelationship.getGamesLost();
        }

        @Override
        public int getGamesTied() {
            return mRelationship.getGamesTied();
        }

        @Override
        public long getUserId() {
            return mRelationship.getId();
        }

        @Override
        public Object getTagObjectForAvatarView() {
            return mRelationship;
        }

        @Override
        public Runnable createAvatarViewUpdater(WordFeudService wordfeudService,
                ImageView avatarView) {
            return new RelationshipAvatarUpdater(wordfeudService, mRelationship, avatarView);
        }

    }

    class FriendsStatisticsListAdapter extends SimpleListViewAdapter {

        public FriendsStatisticsListAdapter(Context context) {
            super(context);
        }

        /**
         * No row can be selected or clicked; the list is for display only.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        /**
         * Orders the header before every friend row, then friends by presentation name ignoring
         * case, so 'anna' comes before 'Bob'. Each non-header item is cast to
         * FriendStatsListItemFriend, so only these two item types may be added.
         */
        public void sort() {
            sort(new Comparator<SimpleListItem>() {
                @Override
                public int compare(SimpleListItem lhs, SimpleListItem rhs) {
                    if (lhs instanceof SimpleListItemHeader)
                        return -1;
                    if (rhs instanceof SimpleListItemHeader)
                        return 1;
                    FriendWithStats lhsFriend = ((FriendStatsListItemFriend) lhs).getFriend();
                    FriendWithStats rhsFriend = ((FriendStatsListItemFriend) rhs).getFriend();
                    return StringUtils.compareToIgnoreCase(lhsFriend.getPresentationName(),
                            rhsFriend.getPresentationName());
                }
            });
        }
    }
}
