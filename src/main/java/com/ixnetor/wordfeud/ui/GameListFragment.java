/*
 * Shows the player's games in a list split into three sections: games waiting on the local
 * player's move, games waiting on the opponent, and finished games. Each section has a header row,
 * and the list ends with a footer of social and feedback buttons. Games are read from
 * WordFeudService on resume and whenever updateGames is called. The inner adapter flattens them
 * into parallel item and view-type lists, with null items standing in for the header, empty and
 * footer rows. Taps, context-menu and options-menu actions go to the host activity through
 * OnFragmentInteractionListener. Finished games are hidden through a flag in WordFeudSettings, and
 * a Handler-posted runnable keeps the "updated ago" texts fresh until onPause cancels it.
 */
package com.ixnetor.wordfeud.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.util.ArrayList;

public class GameListFragment extends Fragment {

    /**
     * Callbacks the host activity must implement, which onAttach enforces. The three constants are
     * the values passed to onSocialRequest to say which footer button was tapped.
     */
    public interface OnFragmentInteractionListener {
        public static final int FACEBOOK_SOCIAL_REQUEST_TYPE = 1;
        public static final int TWITTER_SOCIAL_REQUEST_TYPE = 2;
        public static final int BLOG_SOCIAL_REQUEST_TYPE = 3;

        void onGameRequest(long gameId);

        void onNewGameRequest();

        void onShowRecentlyFinishedGamesRequest();

        void onSocialRequest(int type);

        void onBetaFeedbackRequest();

        void onRematchRequest(long gameId);

        void onChatOpenRequest(long gameId);

        void onAddFriendRequest(long id);
    }

    private static final String TAG = "GameList";

    /**
     * Set in onAttach and cleared in onDetach. The click handlers call it without a null check, so
     * they rely on the fragment being attached.
     */
    private OnFragmentInteractionListener mListener;

    private ListView mListView;
    private GameAdapter mAdapter;

    /**
     * Id last passed to selectGame. updateGames re-applies it after each rebuild, so the checked
     * row follows the game even when its position changes.
     */
    private long mSelectedGameId;

    /**
     * Created in onCreate with no looper argument, so it is bound to the thread running onCreate.
     * The adapter's timestamp refresh is posted here.
     */
    private Handler mHandler;

    /**
     * The drawer fields stay null until the host calls setupDrawer. onPrepareOptionsMenu and
     * onOptionsItemSelected check for null before using them.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private View mFragmentContainerView;
    private Button mRecentlyFinishedGamesButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Enable menus
        setHasOptionsMenu(true);

        mHandler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_list, container, false);

        mListView = (ListView) view.findViewById(R.id.GameListView);
        // Choice mode is forced to none only on non-tablets, so the checked-row highlight set by
        // selectGame can only appear on tablets.
        if (!ActivityHelper.isTablet(getContext())) {
            mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        }

        mRecentlyFinishedGamesButton = (Button) view.findViewById(R.id.RecentlyFinishedGamesTextView);
        mRecentlyFinishedGamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShowRecentlyFinishedGamesRequest();
            }
        });

        // The adapter constructor calls setGames(null), so the list shows only the empty row and
        // the footer until onResume loads the games.
        mAdapter = new GameAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id >= 0) {
                    mListener.onGameRequest(id);
                } else {
                    mListener.onNewGameRequest();
                }
            }
        });

        // A long press opens the menu built in onCreateContextMenu. Its info.id comes from
        // getItemId, so it is the game id.
        registerForContextMenu(mListView);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails immediately with a message naming the
        // context, rather than failing later on the first click.
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here also reschedules the timestamp updater, which onPause cancels.
        Game[] games = getWordFeudService().getGames();
        mAdapter.setGames(games);

        updateRecentlyFinishedGameButton();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the self-reposting refresh so it does not keep running while the fragment is
        // paused.
        mAdapter.cancelScheduledTimestampUpdate();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.game_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        Log.d(TAG, "Should prepare options menu for game list.");

        // Without a drawer the remove-games item is always visible. With a drawer it shows only
        // while the drawer holding this fragment is open. The open and close callbacks in
        // setupDrawer re-run this method.
        boolean drawerOpen = true;
        if (mDrawerLayout != null) {
            drawerOpen = mDrawerLayout.isDrawerOpen(mFragmentContainerView);
        }
        menu.findItem(R.id.MenuRemoveGames).setVisible(drawerOpen);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        int id = item.getItemId();
        Log.d(TAG, "onOptionsItemSelected(" + id + ")");
        // The remove-games item is checked before the drawer toggle, so the toggle only sees the
        // other items, such as the home button that opens and closes the drawer.
        if (id == R.id.MenuRemoveGames) {
            removeFinishedGames();
            handled = true;
        } else if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            Log.d(TAG, "mDrawerToggle handled it.");
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because only the ListView is registered for context menus.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        getActivity().getMenuInflater().inflate(R.menu.main_context_menu, menu);

        menu.setHeaderTitle(R.string.game_options);

        Game game = getWordFeudService().getGame(info.id);
        // When no game matches the id, the remove and rematch items keep the visibility given in
        // the menu resource.
        if (game != null) {
            boolean gameEnded = !game.isRunning();
            menu.findItem(R.id.MenuRemove).setVisible(gameEnded);
            menu.findItem(R.id.MenuRematch).setVisible(gameEnded);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled;

        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int id = item.getItemId();
        // Every known item is consumed here, including ones that need no action. Unknown ids fall
        // through to the superclass.
        if (id == R.id.MenuRemove) {
            Game game = getWordFeudService().getGame(info.id);
            if (game != null) {
                removeGame(game);
            }
            handled = true;
        } else if (id == R.id.MenuReport) {
            handled = true;
        } else if(id == R.id.MenuChat) {
            mListener.onChatOpenRequest(info.id);
            handled = true;
        } else if(id == R.id.MenuRematch) {
            mListener.onRematchRequest(info.id);
            handled = true;
        } else if(id == R.id.MenuAddFriend) {
            mListener.onAddFriendRequest(info.id);
            handled = true;
        } else if (id == R.id.MenuRemoveGames) {
            removeFinishedGames();
            handled = true;
        } else {
            handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    /**
     * Called by the host once the activity's views exist. fragmentId identifies the view that
     * slides in the drawer, and onPrepareOptionsMenu queries its open state.
     */
    public void setupDrawer(
            int fragmentId,
            DrawerLayout drawerLayout) {

        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;

        mDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),                    /* host Activity */
                mDrawerLayout,                    /* DrawerLayout object */
                R.drawable.ic_drawer,             /* nav drawer image to replace 'Up' caret */
                R.string.open_game_list,          /* "open drawer" description for accessibility */
                R.string.close_game_list          /* "close drawer" description for accessibility */
                ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Drawer callbacks can arrive after the fragment is detached, when getActivity()
                // would return null.
                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (!isAdded()) {
                    return;
                }

                getActivity().supportInvalidateOptionsMenu(); // calls onPrepareOptionsMenu()
            }
        };

        // Defer code dependent on restoration of previous instance state.
        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });

        // Registering the toggle as the drawer's listener is what makes the open and close
        // overrides above run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Rebuilding the adapter can shift positions, so the selection is re-applied by id rather than
     * kept by row.
     */
    public void updateGames() {
        Game[] games = getWordFeudService().getGames();
        mAdapter.setGames(games);
        selectGame(mSelectedGameId);

        updateRecentlyFinishedGameButton();
    }

    public void onChatMessagesReceived() {
        // Update the "unread chat" indicator for received messages.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Walks downward because each removeGame rebuilds the adapter without that game. Rows not yet
     * visited sit below it and keep their positions. Example: [header, A, header, f1, f2, footer]:
     * hiding f2 at 4 leaves [header, A, header, f1, footer], then hiding f1 at 3 leaves [header,
     * A, footer].
     */
    public void removeFinishedGames() {

        int count = mAdapter.getCount();
        for(int i = count - 1; i >= 0; i--) {
            Game game = (Game) mAdapter.getItem(i);
            if(game == null) {
                continue;
            }

            if(!game.isRunning()) {
                removeGame(game);
            }
        }

        // A final rebuild also refreshes the list when no game was removed.
        mAdapter.notifyGameVisibilityChanged();

        updateRecentlyFinishedGameButton();
    }

    public void selectGame(long gameId) {

        mSelectedGameId = gameId;

        // Linear search by id, skipping the null header, empty and footer entries.
        for(int i = 0; i < mAdapter.getCount(); i++) {
            Game g = (Game) mAdapter.getItem(i);
            if (g != null) {
                if (g.getId() == gameId) {
                    mListView.setItemChecked(i, true);
                    return;
                }
            }
        }

        // Select the default ("No game selected")
        mListView.setItemChecked(-1, true);
    }

    /**
     * The game is only flagged hidden in settings, not removed from the service. shouldShowGame
     * filters on that flag and clears it when unread chat appears.
     */
    private void removeGame(Game game) {
        WordFeudSettings settings = getWordFeudSettings();
        settings.setGameHidden(game.getId(), true);

        // Remove from "recently finished games"
        if (!game.hasPlayerSeenGameFinished()) {
            game.setPlayerHasSeenGameFinished(true);
            getWordFeudService().setGameSeenFinished(game.getId());
        }

        // Rebuilds from the service so the newly hidden game drops out of the finished section,
        // and the section header goes too when it was the last one.
        mAdapter.notifyGameVisibilityChanged();
    }

    /**
     * The button is hidden when the count is zero. For 3 games it shows the plural form of
     * recently_finished_games for quantity 3, with 3 as the format argument.
     */
    private void updateRecentlyFinishedGameButton() {
        Game[] recentlyFinishedGames = getWordFeudService().getRecentlyFinishedGames();
        int numGames = recentlyFinishedGames.length;

        if (numGames > 0) {
            mRecentlyFinishedGamesButton.setVisibility(View.VISIBLE);
            String text = getResources().
                    getQuantityString(R.plurals.recently_finished_games, numGames, numGames);
            mRecentlyFinishedGamesButton.setText(text);
        } else {
            mRecentlyFinishedGamesButton.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps mItems and mViewTypes in step at the same length: one entry per row, where header,
     * empty and footer rows hold a null game.
     */
    private class GameAdapter extends BaseAdapter {

        /**
         * Per-section buckets, refilled from scratch on every setGames.
         */
        private ArrayList<Game> mYourTurnGames = new ArrayList<Game>();
        private ArrayList<Game> mTheirTurnGames = new ArrayList<Game>();
        private ArrayList<Game> mGameOverGames = new ArrayList<Game>();
        private ArrayList<Game> mItems = new ArrayList<Game>();
        private ArrayList<Integer> mViewTypes = new ArrayList<Integer>();
        /**
         * Opponents of every game shown in the list, passed to each Game.getHeading call.
         */
        private ArrayList<Player> mAllOpponents = new ArrayList<Player>();

        private Context mContext;

        private static final int VIEW_TYPE_EMPTY = 0;
        private static final int VIEW_TYPE_HEADER = 1;
        private static final int VIEW_TYPE_GAME = 2;
        private static final int VIEW_TYPE_FOOTER = 3;

        public GameAdapter(Context c) {
            mContext = c;
            setGames(null);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null for header, empty and footer rows, since those entries are stored as
            // null.
            return mItems.isEmpty() ? null : mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Non-game rows yield -1, which onItemClick treats as the new-game row.
            long id = -1;
            if (!mItems.isEmpty()) {
                Game game = mItems.get(position);
                if (game != null) {
                    id = game.getId();
                }
            }
            return id;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Only the empty row and game rows respond to taps. Headers and the footer cannot be
         * selected; the footer's buttons handle their own clicks.
         */
        @Override
        public boolean isEnabled(int position) {
            int viewType = getItemViewType(position);
            return viewType == VIEW_TYPE_EMPTY || viewType == VIEW_TYPE_GAME;
        }

        @Override
        public int getItemViewType(int position) {
            return mViewTypes.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Matches the four VIEW_TYPE constants 0 to 3. The ListView only hands a recycled
            // convertView back to a row of the same type.
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            int viewType = getItemViewType(position);
            switch(viewType) {
                case VIEW_TYPE_EMPTY:
                    // Empty and footer rows are inflated fresh each time, ignoring convertView.
                    // Header and game rows reuse it.
                    view = getEmptyView(parent);
                    break;
                case VIEW_TYPE_HEADER:
                    view = getHeaderView(position, convertView, parent);
                    break;
                case VIEW_TYPE_GAME:
                    view = getGameSummaryView(position, convertView, parent);
                    break;
                case VIEW_TYPE_FOOTER:
                    view = getFooterView(parent);
                    break;
                default:
                    view = null;
            }

            return view;
        }

        private View getEmptyView(ViewGroup parent) {
            return LayoutInflater.from(mContext).inflate(R.layout.empty, parent, false);
        }

        private View getFooterView(ViewGroup parent) {
            View footer = LayoutInflater.from(mContext).inflate(R.layout.main_footer_view, parent, false);

            Button b;

            b = (Button) footer.findViewById(R.id.FacebookButton);
            setupSocialButtonDialog(b, OnFragmentInteractionListener.FACEBOOK_SOCIAL_REQUEST_TYPE);

            b = (Button) footer.findViewById(R.id.TwitterButton);
            setupSocialButtonDialog(b, OnFragmentInteractionListener.TWITTER_SOCIAL_REQUEST_TYPE);


            b = (Button) footer.findViewById(R.id.BlogButton);
            setupSocialButtonDialog(b, OnFragmentInteractionListener.BLOG_SOCIAL_REQUEST_TYPE);

            b = (Button) footer.findViewById(R.id.FeedbackButton);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onBetaFeedbackRequest();
                }
            });
            // The feedback button is shown only when WordFeudConfig.BETA is set.
            b.setVisibility(WordFeudConfig.BETA ? View.VISIBLE : View.GONE);

            return footer;
        }

        /**
         * Wires the button to pass the given constant to onSocialRequest.
         */
        private void setupSocialButtonDialog(Button button, final int titleResourceId) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onSocialRequest(titleResourceId);
                }
            });
        }

        /**
         * A recycled convertView here always has the game_summary layout, because recycling is
         * done per view type.
         */
        private View getGameSummaryView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.game_summary, parent, false);
            }

            Game game = mItems.get(position);

            String text;
            TextView tv;

            //
            // Heading with the opponent's name
            //
            text = game.getHeading(mContext, mAllOpponents);
            tv = (TextView) convertView.findViewById(R.id.GameSummaryHeaderTextView);
            tv.setText(text);

            //
            // Start date of the game
            //
            text = game.getDateString(mContext);
            tv = (TextView) convertView.findViewById(R.id.GameSummaryCreatedTextView);
            tv.setText(text);

            //
            // Score / winner / "Your turn" / "Opponent's turn"
            //
            text = game.getStatusMessage(mContext);
            tv = (TextView) convertView.findViewById(R.id.GameSummaryStatusTextView);
            tv.setText(text);

            //
            // "Updated _ m/h/d ago"
            //
            long localAndServerTimestampDelta = getWordFeudService().getClient().
                    getPhoneServerTimestampDelta();
            text = game.getUpdatedText(mContext, localAndServerTimestampDelta);
            tv = (TextView) convertView.findViewById(R.id.GameSummaryUpdated);
            tv.setText(text);

            // The background follows the same three-way split as the sections: finished, local
            // player's turn, opponent's turn.
            if (!game.isRunning()) {
                tv.setBackgroundResource(R.drawable.updated_bg_game_over);
            } else if (game.isLocalPlayersTurn()) {
                tv.setBackgroundResource(R.drawable.updated_bg_players_turn);
            } else {
                tv.setBackgroundResource(R.drawable.updated_bg_opponents_turn);
            }

            //
            // Avatar for opponent
            //
            final ImageView avatarImageView = (ImageView) convertView.findViewById(R.id.AvatarImageView);
            Player opponent = game.getRemotePlayer();
            long opponentPlayerId = opponent.getId();
            // The tag records which opponent this recycled view currently shows. Example: a view
            // that showed player 7 is reused for player 9; when player 7's avatar finishes
            // downloading, the tag (9) does not equal 7, so the late image is dropped. The long id
            // is boxed for equals, so it compares against the Long tag.
            avatarImageView.setTag(opponentPlayerId);
            Bitmap avatar = getWordFeudService().getAvatarIfCached(opponentPlayerId);
            final int avatarSize = getWordFeudService().getAvatarSize();
            if (avatar != null) {
                avatar = BitmapUtils.getScaledRoundedCornerBitmap(avatar, avatarSize);
                avatarImageView.setImageBitmap(avatar);
            } else {
                // The blank avatar stays as a placeholder until the download callback replaces it.
                avatarImageView.setImageResource(R.drawable.blank_avatar);
                WordFeudService.AvatarDownloadedCallback cb =
                    new WordFeudService.AvatarDownloadedCallback() {
                        @Override
                        public void onDownloaded(long id, Bitmap bitmap) {
                            if (avatarImageView.getTag().equals(id)) {
                                Bitmap avatar = BitmapUtils.getScaledRoundedCornerBitmap(bitmap, avatarSize);
                                avatarImageView.setImageBitmap(avatar);
                            }
                        }
                };
                getWordFeudService().getAvatar(opponentPlayerId, cb);
            }

            // There are unread messages when the read count differs from the total. INVISIBLE
            // rather than GONE keeps the icon's space in the layout.
            boolean haveUnreadChatMessages = game.getReadChatCount() != game.getChatCount();
            ImageView chatImageView = (ImageView) convertView.findViewById(R.id.ChatImageView);
            chatImageView.setVisibility(
                    haveUnreadChatMessages ? View.VISIBLE : View.INVISIBLE);


            return convertView;
        }


        private View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).
                        inflate(R.layout.list_item_header, parent, false);
            }

            //
            // Row header:
            //
            // "Your turn" / "Opponent's turn" / "Finished games"
            //
            int headingResId;
            // The heading is taken from the game directly below the header. addHeaderAndGameViews
            // adds a header only in front of a non-empty section, so position + 1 is always a
            // game.
            Game nextGame = mItems.get(position + 1);
            if (!nextGame.isRunning()) {
                headingResId = R.string.finished_games;
            } else if (nextGame.isLocalPlayersTurn()) {
                headingResId = R.string.your_turn;
            } else {
                headingResId = R.string.opponents_turn;
            }
            TextView tv = (TextView) convertView.findViewById(R.id.GameSummaryHeaderTextView);
            tv.setText(headingResId);

            return convertView;
        }

        /**
         * A hidden game stays hidden unless it has unread chat. In that case the hidden flag is
         * cleared in settings for good, so the game stays visible even after the chat is read.
         */
        private boolean shouldShowGame(Game game) {
            boolean shouldShow = true;

            long gameId = game.getId();
            WordFeudSettings settings = getWordFeudSettings();
            if (settings.isGameHidden(gameId)) {
                if (game.getChatCount() != game.getReadChatCount()) {
                    // New chat message - unhide the game.
                    settings.setGameHidden(gameId, false);
                } else {
                    shouldShow = false;
                }
            }

            return shouldShow;
        }

        /**
         * Example: your-turn game A and shown finished games B and C give items [null, A, null, B,
         * C, null] and types [1, 2, 1, 2, 2, 3]. Null or empty input gives [null, null] with types
         * [0, 3] and schedules no timestamp update.
         */
        public void setGames(Game[] games) {
            mYourTurnGames.clear();
            mTheirTurnGames.clear();
            mGameOverGames.clear();
            mItems.clear();
            mViewTypes.clear();
            mAllOpponents.clear();

            if (games == null || games.length == 0) {
                addEmptyEntry();
                addFooter();
                notifyDataSetChanged();
                return;
            }

            // Divide into lists
            for (Game game : games) {
                // Only finished games can be hidden. Running games are always listed.
                if (!game.isRunning()) {
                    if (shouldShowGame(game)) {
                        mGameOverGames.add(game);
                        mAllOpponents.add(game.getRemotePlayer());
                    }
                } else if (game.isLocalPlayersTurn()) {
                    mYourTurnGames.add(game);
                    mAllOpponents.add(game.getRemotePlayer());
                } else {
                    mTheirTurnGames.add(game);
                    mAllOpponents.add(game.getRemotePlayer());
                }
            }

            // Build list
            addHeaderAndGameViews(mYourTurnGames);

            addHeaderAndGameViews(mTheirTurnGames);

            addHeaderAndGameViews(mGameOverGames);

            addFooter();

            scheduleUpdateOfTimestamps();

            notifyDataSetChanged();
        }

        private void addEmptyEntry() {
            addNullItemAndViewWithType(VIEW_TYPE_EMPTY);
        }

        private void addHeader() {
            addNullItemAndViewWithType(VIEW_TYPE_HEADER);
        }

        private void addFooter() {
            addNullItemAndViewWithType(VIEW_TYPE_FOOTER);
        }

        /**
         * Adds one null item together with its view type, so both lists grow in step.
         */
        private void addNullItemAndViewWithType(int viewTypeHeader) {
            mItems.add(null);
            mViewTypes.add(viewTypeHeader);
        }

        private void addHeaderAndGameViews(ArrayList<Game> games) {
            if (!games.isEmpty()) {
                addHeader();
                mItems.addAll(games);
                for(int i = 0; i < games.size(); i++) {
                    mViewTypes.add(VIEW_TYPE_GAME);
                }
            }
        }

        /**
         * Re-posts itself after each refresh, so the timestamps keep updating until
         * cancelScheduledTimestampUpdate removes it.
         */
        private final Runnable mTimestampUpdater = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
                scheduleUpdateOfTimestamps();
            }
        };

        /**
         * An interval of 0 schedules nothing. Otherwise any pending run is removed first, so only
         * one is ever queued.
         */
        private void scheduleUpdateOfTimestamps() {
            long interval = calculateIntervalToNextTimestampUpdate();
            if(interval > 0) {
                cancelScheduledTimestampUpdate();
                mHandler.postDelayed(mTimestampUpdater, interval);
            }
        }

        /**
         * Takes the smallest wait over all game rows, using 0 to mean none found yet. Example:
         * waits of 60000 and 5000 give 5000.
         */
        private long calculateIntervalToNextTimestampUpdate() {

            // Find the shortest interval of all games. It doesn't make
            // sense to update the timestamps more frequently than
            // the game with the shortest interval between updates.
            long interval = 0;
            for(Game game : mItems) {
                if(game != null) {
                    long tmp = game.getTimeUntilNextUpdateRequired();
                    if (interval == 0 || tmp < interval ) {
                        interval = tmp;
                    }
                }
            }

            return interval;
        }

        public void cancelScheduledTimestampUpdate() {
            mHandler.removeCallbacks(mTimestampUpdater);
        }

        /**
         * Re-reads the games from the service, so shouldShowGame evaluates each hidden flag again.
         */
        public void notifyGameVisibilityChanged() {
            // Rebuild lists for finished games
            Game[] games = getWordFeudService().getGames();
            setGames(games);
        }
    }

    /**
     * Goes through getActivity(), so it works only while the fragment is attached.
     */
    private WordFeudService getWordFeudService() {
        return getWordFeudApplication().getWordFeudService();
    }

    private WordFeudApplication getWordFeudApplication() {
        return (WordFeudApplication) getActivity().getApplication();
    }

    /**
     * Assumes the host activity is a BaseActivity.
     */
    private WordFeudSettings getWordFeudSettings() {
        return ((BaseActivity) getActivity()).getWordFeudSettings();
    }
}
