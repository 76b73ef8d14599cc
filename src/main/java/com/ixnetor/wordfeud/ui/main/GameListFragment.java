/*
 * Shows the player's games as a sectioned list and sends user actions to the host or the
 * presenter. The presenter calls showGames with an array. The inner adapter sorts the games into
 * your-turn, opponent-turn and finished buckets, then flattens them into index-aligned rows and
 * rowTypes lists, with null placeholders for header, invite, empty, loading and footer rows. Taps,
 * context-menu items, options items, swipe refresh and footer buttons go either to the hosting
 * context, which must implement GameListListener, or to the presenter read from the injected
 * component. A Handler redraws the list on a timer set by the shortest refresh delay among the
 * shown games, and the selected game id is re-applied after each new list.
 */
package com.ixnetor.wordfeud.ui.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetor.wordfeud.di.ApplicationComponent;
import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.lib.Preferences;
import com.ixnetor.wordfeud.lib.WordfeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.service.AvatarLoader;
import com.ixnetor.wordfeud.ui.ActivityUtils;
import com.ixnetor.wordfeud.ui.ProgressBars;
import com.ixnetor.wordfeud.ui.ads.AdType;
import com.ixnetor.wordfeud.ui.base.BaseFragment;
import com.ixnetor.wordfeud.ui.dialog.AlertDialogFragment;
import com.ixnetor.wordfeud.ui.main.GameListContract.GameListPresenter;
import com.ixnetor.wordfeud.ui.main.GameListContract.GameListView;
import com.ixnetor.wordfeud.ui.playwith.PlayWithContactActivity;

import java.util.ArrayList;

public class GameListFragment extends BaseFragment
        implements AlertDialogFragment.AlertDialogListener, GameListView {

    protected Preferences preferences;

    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mDrawerAnchor;
    /**
     * Remembered so that showGames can re-check the same game after the rows are rebuilt and its
     * position may have changed.
     */
    private long mSelectedGameId;
    /**
     * Created in a(Bundle); the adapter posts its timed redraws here, and it is only used once
     * real games are shown, not by the adapter's initial loading state.
     */
    private Handler mHandler;

    private GameListListener mListener;
    private ListView gameListView;
    private GameListAdapter adapter;
    private Button recentlyFinishedButton;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Server time passed to each game row's updated text; stays 0 until setCurrentTime is called,
     * and a change only shows when rows are next bound.
     */
    private long currentTime;
    /**
     * Set by initComponent and read by getPresenter, so getPresenter throws a NullPointerException
     * if called before initComponent has run.
     */
    private GameListComponent component;

    @Override
    public com.b.a.a.d d() {
        return getPresenter();
    }



    @Override
    public void a(Bundle savedInstanceState) {
        // The component is built before the superclass call so that d(), which returns
        // getPresenter, has a component to read from that point on.
        initComponent();
        super.a(savedInstanceState);
        e(true);
        // The Handler binds to the thread running this method; all adapter refresh ticks run on
        // it.
        mHandler = new Handler();
    }

    @Override
    public View a(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_game_list, container, false);

        recentlyFinishedButton = (Button) view.findViewById(R.id.RecentlyFinishedGamesTextView);
        recentlyFinishedButton.setOnClickListener(this::onRecentlyFinishedClicked);

        gameListView = (ListView) view.findViewById(R.id.GameListView);

        // Only outside the two-pane layout is the choice mode forced to none, in which case
        // setSelectedGame's setItemChecked has no visible effect.
        if (!ActivityUtils.isTwoPane(q())) {
            gameListView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        }

        // The adapter starts with a loading row and a footer row until showGames supplies real
        // games.
        adapter = new GameListAdapter(q());
        gameListView.setAdapter(adapter);
        gameListView.setOnItemClickListener(this::onGameItemClicked);

        a(gameListView);

        refreshLayout =
                (SwipeRefreshLayout) view.findViewById(R.id.GameListSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        ((WordfeudApplication) aj_().getApplication())
                .setupAd(view, AdType.BANNER)
                .attachTo(this);

        return view;
    }



    private void onRecentlyFinishedClicked(View v) {
        mListener.onRecentlyFinishedGamesClicked();
    }

    /**
     * Placeholder rows report id -1 and only the empty row and game rows are enabled, so a
     * negative id means the empty-state row was tapped; for example rows [empty, footer] give id
     * -1 at position 0 and lead to onEmptyGameListClicked.
     */
    private void onGameItemClicked(AdapterView<?> parent, final View view, final int position, final long id) {
        if (id >= 0) {
            mListener.onGameSelected(id);
        } else {
            mListener.onEmptyGameListClicked();
        }
    }

    /**
     * The spinner started by the swipe stays visible until the presenter calls stopRefreshing.
     */
    private void onRefreshRequested() {
        ((GameListPresenter) m()).onRefresh();
    }

    @Override
    public void a(Context context) {
        super.a(context);
        try {
            // The host must implement GameListListener; any other context makes the cast fail, and
            // the exception is rethrown with a message naming the context.
            mListener = (GameListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void an_() {

        // The drawer exists only if setupDrawer ran; the toggle it registered on the drawer is
        // detached here.
        if (mDrawerLayout != null) {
            mDrawerLayout.b(mDrawerToggle);
        }
        super.an_();
    }

    @Override
    public void i() {
        super.i();
        // After this, showInvite and showNewGame see null and drop their calls.
        mListener = null;
    }

    @Override
    public void a() {
        super.a();
        // Removes any pending timed redraw so the Handler stops calling into the adapter.
        adapter.cancelRefresh();
    }

    /* Options menu */

    @Override
    public void a(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.game_list_menu, menu);
        super.a(menu, menuInflater);
    }

    @Override
    public void a(Menu menu) {
        super.a(menu);

        c.a.a_2.a("Should prepare options menu for game list.");

        // The remove-games item is shown when no drawer was set up; otherwise its visibility
        // follows the drawer check on mDrawerAnchor.
        boolean drawerOpen =
                mDrawerLayout == null || mDrawerLayout.j(mDrawerAnchor);
        menu.findItem(R.id.MenuRemoveGames).setVisible(drawerOpen);
    }

    @Override
    public boolean a(MenuItem item) {

        int id = item.getItemId();

        c.a.a_2.a("onOptionsItemSelected(" + id + ")");

        // Remove-games is handled first; items not matched here go to the drawer toggle, then to
        // the superclass.
        if (id == R.id.MenuRemoveGames) {
            ((GameListPresenter) m()).onRemoveGamesSelected();
            return true;
        }

        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            c.a.a_2.a("mDrawerToggle handled it.");
            return true;
        }

        return super.a(item);
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /* Context menu */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // The empty-state row gets no context menu at all.
        if (info.targetView.getId() == R.id.EmptyTextView) {
            return;
        }

        MenuInflater menuInflater = aj_().getMenuInflater();
        menuInflater.inflate(R.menu.main_context_menu, menu);

        menu.setHeaderTitle(R.string.game_options);

        // info.id is the game id from getItemId; if the presenter has no game for it, every
        // inflated item stays as inflated.
        Game game = ((GameListPresenter) m()).getGame(info.id);

        if (game != null) {
            // Remove and rematch are offered only for finished games.
            final boolean running = game.isRunning();
            menu.findItem(R.id.MenuRemove).setVisible(!running);
            menu.findItem(R.id.MenuRematch).setVisible(!running);
        }
    }

    @Override
    public boolean b(MenuItem item) {

        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int id = item.getItemId();

        // Each branch passes the adapter row id, which for game rows is the game id.
        if (id == R.id.MenuRemove) {
            ((GameListPresenter) m()).removeGame(info.id);
            return true;
        }

        if (id == R.id.MenuReport) {
            // Reporting is consumed without further action.
            return true;
        }

        if (id == R.id.MenuChat) {
            mListener.onChatSelected(info.id);
            return true;
        }

        if (id == R.id.MenuRematch) {
            mListener.onRematchSelected(info.id);
            return true;
        }

        if (id == R.id.MenuAddFriend) {
            mListener.onAddFriendSelected(info.id);
            return true;
        }

        return super.b(item);
    }

    @Override
    public void onAlertDialogResult(AlertDialogFragment alertDialogFragment, AlertDialogFragment.AlertDialogResult alertDialogResult) {

        // The dialog tag says which social request was answered; only a positive result opens a
        // page and any other result is ignored.
        if ("SOCIAL_REQUEST_FACEBOOK_DIALOG_TAG".equals(alertDialogFragment.J_())) {

            if (alertDialogResult == AlertDialogFragment.AlertDialogResult.POSITIVE) {
                openFacebookPage();
            }

        } else if ("SOCIAL_REQUEST_TWITTER_DIALOG_TAG".equals(alertDialogFragment.J_())) {

            if (alertDialogResult == AlertDialogFragment.AlertDialogResult.POSITIVE) {
                openTwitterPage();
            }

        } else if ("SOCIAL_REQUEST_BLOG_DIALOG_TAG".equals(alertDialogFragment.J_())) {

            if (alertDialogResult == AlertDialogFragment.AlertDialogResult.POSITIVE) {
                openBlogPage();
            }

        }

    }

    /**
     * Uses the native app's deep link only when its package is installed and some activity
     * resolves the link; a missing package throws NameNotFoundException, which leaves
     * facebookAppFound false, so the web URL is used instead.
     */
    private void openFacebookPage() {
        boolean facebookAppFound = false;
        Intent intent = null;
        try {
            aj_().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            String url = "fb://facewebmodal/f?href=https://www.facebook.com/ExampleApp";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ResolveInfo resolveInfo = aj_().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            facebookAppFound = null != resolveInfo;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        if (!facebookAppFound) {
            String facebookUrl = "https://www.facebook.com/ExampleApp";
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        }

        a(intent);
    }


    /**
     * Only the package lookup decides here; if it throws for any reason the browser URL is used,
     * and only the app intent gets FLAG_ACTIVITY_NEW_TASK.
     */
    private void openTwitterPage() {

        Intent intent;
        try {
            // get the Twitter app if possible
            aj_().getPackageManager().getPackageInfo("com.twitter.android", 0);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=exampleapp"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception ignored) {
            // no Twitter app, revert to browser
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/exampleapp"));
        }
        a(intent);
    }

    private void openBlogPage() {
        String url = "http://blog.example/";
        a(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Looks up the anchor in the host activity, so the activity's views must already exist. The
     * toggle recreates the options menu when the drawer opens or closes, so that a(Menu) can
     * re-evaluate the remove-games item. The sync is posted to the drawer's message queue so it
     * runs after the current message, and the toggle is registered as a drawer listener that an_
     * removes again.
     */
    public void setupDrawer(int anchorId, DrawerLayout drawerLayout) {
        mDrawerAnchor = aj_().findViewById(anchorId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(
                aj_(),                    /* host Activity */
                mDrawerLayout,            /* DrawerLayout object */
                R.string.open_game_list,  /* "open drawer" description for accessibility */
                R.string.close_game_list  /* "close drawer" description for accessibility */
        ) {
            @Override
            public void a(View v) {
                super.a(v);
                if (!GameListFragment.this.z()) {
                    return;
                }
                GameListFragment.this.aj_().invalidateOptionsMenu();
            }

            @Override
            public void b(View v) {
                super.b(v);
                if (!GameListFragment.this.z()) {
                    return;
                }
                GameListFragment.this.aj_().invalidateOptionsMenu();
            }
        };

        mDrawerToggle.a(true);

        // sync the state when it's posted to the message queue
        mDrawerLayout.post(this::syncDrawerToggle);

        mDrawerLayout.a(mDrawerToggle);
    }

    private void syncDrawerToggle() {
        mDrawerToggle.a();
    }

    public void openNewGame() {
        ((GameListPresenter) m()).onNewGameRequested();
    }

    @Override
    public void showGames(Game[] gameSummaries, boolean refresh) {
        adapter.setGames(gameSummaries, refresh);
        // Rebuilding the rows moves game positions, so the remembered game is looked up again.
        setSelectedGame(mSelectedGameId);
    }

    @Override
    public void updateGameList() {
        adapter.notifyDataSetChanged();
    }

    /* Selection */

    public void setSelectedGame(long gameId) {
        // Linear search over the rows, skipping null placeholders; for example rows [header, game
        // 7, game 9, footer] with gameId 9 give index 2, and an id that is not shown leaves index
        // at -1.
        mSelectedGameId = gameId;
        int index = -1;
        for (int i = 0; i< adapter.getCount(); i++) {
            Game game = (Game) adapter.getItem(i);
            if (game != null && game.getId() == gameId) {
                index = i;
                break;
            }
        }
        gameListView.setItemChecked(index, true);
    }

    /* Social, facebook, twitter, blog */

    private void showSocialRequest(GameListListener.SocialRequestType socialRequestType) {
        // Maps each request type to a site-name string and to the dialog tag that
        // onAlertDialogResult compares against, so the tags must match there; an unknown type
        // throws.
        switch (socialRequestType) {
            case FACEBOOK_SOCIAL_REQUEST_TYPE:
                final String siteNameFacebook = b(R.string.wordfeuds_facebook_page);
                showSocialRequestDialog(siteNameFacebook, "SOCIAL_REQUEST_FACEBOOK_DIALOG_TAG");
                break;
            case TWITTER_SOCIAL_REQUEST_TYPE:
                final String siteNameTwitter = b(R.string.wordfeuds_twitter_page);
                showSocialRequestDialog(siteNameTwitter, "SOCIAL_REQUEST_TWITTER_DIALOG_TAG");
                break;
            case BLOG_SOCIAL_REQUEST_TYPE:
                final String siteNameBlog = b(R.string.wordfeuds_developer_blog);
                showSocialRequestDialog(siteNameBlog, "SOCIAL_REQUEST_BLOG_DIALOG_TAG");
                break;
            default:
                throw new RuntimeException("Unhandled social request type " + socialRequestType);
        }

    }

    private void showSocialRequestDialog(String site, String dialogTag) {
        // The builder takes this fragment, and the result arrives in onAlertDialogResult, where it
        // is matched by the tag given here.
        new AlertDialogFragment.AlertDialogBuilder(this)
                .setTitle(a(R.string.open_title_q, site))
                .setPositiveButton(R.string.ok)
                .setNegativeButton(R.string.cancel)
                .build()
                .a(v(), dialogTag);
    }

    /* Recently finished games */

    @Override
    public void hideRecentlyFinishedGames() {
        recentlyFinishedButton.setVisibility(View.GONE);
    }

    @Override
    public void showRecentlyFinishedGames(int count) {
        recentlyFinishedButton.setVisibility(View.VISIBLE);
        // count both picks the plural form and fills the number into the text, so a count of 3
        // uses the plural form with 3 inserted.
        String text = t().getQuantityString(
                R.plurals.recently_finished_games, count, count);
        recentlyFinishedButton.setText(text);
    }

    @Override
    public void setCurrentTime(long serverTime) {
        currentTime = serverTime;
    }

    @Override
    public void showInvite() {

        if (mListener != null) {
            mListener.onShowInvite();
        }
    }

    @Override
    public void showNewGame() {
        if (mListener != null) {
            mListener.onShowNewGame();
        }
    }


    @Override
    public void shareInvite(String message, String subject) {
        // The text comes from the presenter's subject and message, but the subject extra is taken
        // from a string resource rather than from the subject parameter.
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT,
                PlayWithContactActivity.createInviteText(q(), subject, message).toString());
        share.putExtra(Intent.EXTRA_SUBJECT, b(R.string.email_invite_subject));

        // The chooser lets the user pick which sharing app receives the plain-text intent.
        Intent chooserIntent =
                Intent.createChooser(share, t().getText(R.string.invite_intent_chooser_heading));
        a(chooserIntent);
    }

    /* Component */

    public GameListPresenter getPresenter() {
        return component.presenter();
    }

    private void initComponent() {
        ApplicationComponent applicationComponent =
                ((WordfeudApplication) aj_().getApplication()).getApplicationComponent();
        // The fragment's own component is built on top of the application component, then inject
        // fills this fragment's injected fields.
        component = GameListComponentFactory.builder()
                .applicationComponent(applicationComponent)
                .build();
        component.inject(this);
    }

    /* Callbacks */

    public interface GameListListener {

        void onGameSelected(long gameId);
        void onShowInvite();
        void onEmptyGameListClicked();
        void onShowNewGame();
        void onChatSelected(long gameId);
        void onRematchSelected(long gameId);
        void onAddFriendSelected(long gameId);
        void onRecentlyFinishedGamesClicked();

        enum SocialRequestType {
            FACEBOOK_SOCIAL_REQUEST_TYPE,
            BLOG_SOCIAL_REQUEST_TYPE,
            TWITTER_SOCIAL_REQUEST_TYPE
        }
    }

    /**
     * Keeps rows and rowTypes the same length and index-aligned: game rows hold their Game, and
     * every other row holds null with its type in rowTypes. Every branch of setGames ends with a
     * footer, so rows is never empty after construction.
     */
    private class GameListAdapter extends BaseAdapter {

        private static final int TYPE_EMPTY = 0;
        private static final int TYPE_HEADER = 1;
        private static final int TYPE_GAME_SUMMARY = 2;
        private static final int TYPE_FOOTER = 3;
        private static final int TYPE_INVITE = 4;
        private static final int TYPE_LOADING = 5;

        /**
         * The three buckets are refilled on each setGames call and keep the input order within
         * each section.
         */
        private ArrayList<Game> yourTurnGames = new ArrayList<>();
        private ArrayList<Game> opponentGames = new ArrayList<>();
        private ArrayList<Game> finishedGames = new ArrayList<>();
        private ArrayList<Game> rows = new ArrayList<>();
        private ArrayList<Integer> rowTypes = new ArrayList<>();
        /**
         * Holds the opponent of each game, so its size equals the number of games; it is also
         * passed to each game's header text.
         */
        private ArrayList<Player> players = new ArrayList<>();
        /**
         * A single Runnable instance, so cancelRefresh can remove exactly the tick that
         * scheduleRefresh posted.
         */
        private final Runnable refreshTask = this::onRefreshTick;
        private Context context;

        public GameListAdapter(Context context) {
            this.context = context;

            // A null array yields a loading row followed by a footer row.
            setGames(null, false);
        }

        /**
         * Redraws so time-based texts update, then re-arms itself; the loop stops when
         * cancelRefresh runs or nextRefreshDelay returns no positive delay.
         */
        private void onRefreshTick() {
            notifyDataSetChanged();
            scheduleRefresh();
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int i) {
            return rows.isEmpty() ? null : rows.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Placeholder rows map to -1, which onGameItemClicked treats as the empty row.
            if (rows.isEmpty()) {
                return -1;
            }
            Game rowItem = rows.get(i);
            return rowItem != null ? rowItem.getId() : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Only the empty row and game rows are clickable; headers, footer, invite and loading rows
         * are not.
         */
        @Override
        public boolean isEnabled(int position) {
            int type = getItemViewType(position);
            return type == TYPE_EMPTY || type == TYPE_GAME_SUMMARY;
        }

        @Override
        public int getItemViewType(int position) {
            return rowTypes.get(position);
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every TYPE_ constant, which run from 0 to 5; adding a type means raising
            // this.
            return 6;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);

            switch (viewType) {
                case TYPE_EMPTY:
                    return createEmptyView(parent);
                case TYPE_HEADER:
                    return createHeaderView(position, convertView, parent);
                case TYPE_GAME_SUMMARY:
                    return createGameView(position, convertView, parent);
                case TYPE_FOOTER:
                    return createFooterView(parent);
                case TYPE_INVITE:
                    return createInviteView(parent);
                case TYPE_LOADING:
                    return createLoadingView(parent);
            }

            return null;
        }

        /**
         * The empty, footer, invite and loading views are inflated fresh on every call and ignore
         * convertView.
         */
        private View createEmptyView(ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.empty, parent, false);
        }

        private View createFooterView(ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View footer = inflater.inflate(R.layout.main_footer_view, parent, false);

            ImageButton facebookButton =
                    (ImageButton) footer.findViewById(R.id.FacebookButton);
            ImageButton twitterButton =
                    (ImageButton) footer.findViewById(R.id.TwitterButton);
            ImageButton blogButton =
                    (ImageButton) footer.findViewById(R.id.BlogButton);
            ImageButton shareButton =
                    (ImageButton) footer.findViewById(R.id.ShareInviteButton);

            bindSocialButton(facebookButton, GameListListener.SocialRequestType.FACEBOOK_SOCIAL_REQUEST_TYPE);
            bindSocialButton(twitterButton, GameListListener.SocialRequestType.TWITTER_SOCIAL_REQUEST_TYPE);
            bindSocialButton(blogButton, GameListListener.SocialRequestType.BLOG_SOCIAL_REQUEST_TYPE);

            // Sharing goes through the presenter, which answers by calling shareInvite on the
            // fragment.
            shareButton.setOnClickListener(this::onShareInviteClicked);

            return footer;

        }

        private void onShareInviteClicked(View v) {
            ((GameListPresenter) m()).onShareInviteClicked();
        }

        private View createInviteView(ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View invite = inflater.inflate(R.layout.invite_in_game_list, parent, false);

            Button inviteButton = (Button) invite.findViewById(R.id.InviteButton);
            inviteButton.setOnClickListener(this::onInviteClicked);

            Button dismissButton = (Button) invite.findViewById(R.id.DismissButton);
            dismissButton.setOnClickListener(this::onDismissInviteClicked);

            return invite;
        }

        private void onInviteClicked(View v) {
            ((GameListPresenter) m()).onInviteClicked();
        }

        private void onDismissInviteClicked(View v) {
            ((GameListPresenter) m()).onDismissInviteClicked();
        }

        private View createLoadingView(ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(context);
            View loading= inflater.inflate(R.layout.list_loading, parent, false);

            ProgressBars.setup((ProgressBar) loading.findViewById(R.id.ProgressBar));

            return loading;
        }

        private void bindSocialButton(ImageButton facebookButton, GameListListener.SocialRequestType facebookSocialRequestType) {
            facebookButton.setOnClickListener((v) -> onSocialButtonClicked(facebookSocialRequestType, v));
        }

        private void onSocialButtonClicked(GameListListener.SocialRequestType type, View v) {
            showSocialRequest(type);
        }

        private View createGameView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // A recycled view is reused only when its tag marks it as a game summary; otherwise a
            // new one is inflated and tagged.
            if (view == null || !view.getTag().equals(TYPE_GAME_SUMMARY)) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.game_summary, parent, false);
                view.setTag(TYPE_GAME_SUMMARY);
            }

            Game game = rows.get(position);

            String header = game.getHeader(context, players);
            ((TextView) view.findViewById(R.id.GameSummaryHeaderTextView)).setText(header);

            String createdText = game.getCreatedText(context);
            ((TextView) view.findViewById(R.id.GameSummaryCreatedTextView)).setText(createdText);

            String statusText = game.getStatusText(context);
            ((TextView) view.findViewById(R.id.GameSummaryStatusTextView)).setText(statusText);

            // Uses the last server time given to setCurrentTime, which is why timed redraws
            // refresh this text.
            String updatedText = game.getUpdatedText(context, currentTime);
            TextView updatedTextView = (TextView) view.findViewById(R.id.GameSummaryUpdated);
            updatedTextView.setText(updatedText);

            // The background follows the same three-way split that setGames uses for sections.
            if (!game.isRunning()) {
                updatedTextView.setBackgroundResource(R.drawable.updated_bg_game_over);
            } else if (game.isPlayersTurn()) {
                updatedTextView.setBackgroundResource(R.drawable.updated_bg_players_turn);
            } else {
                updatedTextView.setBackgroundResource(R.drawable.updated_bg_opponents_turn);
            }
            ImageView avatarImageView = (ImageView) view.findViewById(R.id.AvatarImageView);
            Player opponent = game.getOpponent();
            // The opponent id is tagged on before the asynchronous load, and the blank avatar
            // covers any image left by a recycled row, so setAvatarBitmap can reject a bitmap that
            // arrives after the view was rebound.
            avatarImageView.setTag(opponent.getId());
            avatarImageView.setImageResource(R.drawable.blank_avatar);

            AvatarLoader.AvatarCallback avatarCallback = (playerId, avatarBitmap) -> setAvatarBitmap(avatarImageView, playerId, avatarBitmap);
            ((GameListPresenter) m()).loadAvatar(opponent.getId(), avatarCallback);


            ImageView chatImageView = (ImageView) view.findViewById(R.id.ChatImageView);
            // The chat icon shows whenever the total and seen counts differ, for example 5 and 3,
            // and is hidden when they are equal.
            chatImageView.setVisibility(game.getChatCount() != game.getSeenChatCount() ? View.VISIBLE : View.INVISIBLE);

            return view;

        }

        // Only applies the bitmap if the view still shows the same player.
        private void setAvatarBitmap(ImageView avatarImageView, long playerId, Bitmap avatarBitmap) {
            if (avatarImageView.getTag().equals(playerId)) {
                avatarImageView.setImageBitmap(avatarBitmap);
            }
        }

        private View createHeaderView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            if (view == null || !view.getTag().equals(TYPE_HEADER)) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.list_item_header, parent, false);
                view.setTag(TYPE_HEADER);
            }

            // A header describes the game right after it; addGameSection adds a header only before
            // a non-empty section, so position + 1 is always a game row, for example header 0
            // reads rows[1].
            Game game = rows.get(position + 1);
            int headerId;
            if (!game.isRunning()) {
                headerId = R.string.finished_games;
            } else if (game.isPlayersTurn()) {
                headerId = R.string.your_turn;
            } else {
                headerId = R.string.opponents_turn;
            }

            ((TextView) view.findViewById(R.id.GameSummaryHeaderTextView)).setText(headerId);

            return view;
        }

        /**
         * A game is finished when it is not running, otherwise it is the player's turn or the
         * opponent's turn. Rows are ordered: your-turn section, invite row, opponent section,
         * finished section, then footer. For example, game A on your turn, finished game B and
         * hasInvite true give types [1, 2, 4, 1, 2, 3]. The invite row is added only when there is
         * at least one game.
         */
        public void setGames(Game[] games, boolean hasInvite) {
            yourTurnGames.clear();
            opponentGames.clear();
            finishedGames.clear();

            rows.clear();
            rowTypes.clear();
            players.clear();

            if (games != null) {
                for (Game game : games) {

                    if (!game.isRunning()) {
                        finishedGames.add(game);
                        players.add(game.getOpponent());
                    } else if (game.isPlayersTurn()) {
                        yourTurnGames.add(game);
                        players.add(game.getOpponent());
                    } else {
                        opponentGames.add(game);
                        players.add(game.getOpponent());
                    }

                }

                // An empty but non-null array leaves players empty, so the empty-state row is
                // shown instead of sections.
                if (players.size() == 0) {
                    addEmptySection();
                    addFooterSection();
                } else {
                    addGameSection(yourTurnGames);
                    if (hasInvite) {
                        addInviteSection();
                    }
                    addGameSection(opponentGames);
                    addGameSection(finishedGames);
                    addFooterSection();

                    // A timer is started only when there are games to show.
                    scheduleRefresh();
                }

            } else {
                addLoadingSection();
                addFooterSection();
            }

            notifyDataSetChanged();

        }

        private void addEmptySection() {
            addSectionType(TYPE_EMPTY);
        }

        private void addHeaderSection() {
            addSectionType(TYPE_HEADER);
        }

        private void addFooterSection() {
            addSectionType(TYPE_FOOTER);
        }

        private void addInviteSection() {
            addSectionType(TYPE_INVITE);
        }

        private void addLoadingSection() {
            addSectionType(TYPE_LOADING);
        }

        /**
         * A null placeholder keeps rows aligned with rowTypes.
         */
        private void addSectionType(int type) {
            rows.add(null);
            rowTypes.add(type);
        }

        private void addGameSection(ArrayList<Game> games) {
            if (!games.isEmpty()) {
                addHeaderSection();
                rows.addAll(games);
                for (int i = 0; i < games.size(); i++) {
                    rowTypes.add(TYPE_GAME_SUMMARY);
                }
            }
        }

        private void scheduleRefresh() {
            long delay = nextRefreshDelay();
            if (delay > 0) {
                // The pending tick is cancelled before the new one is posted, so at most one is
                // queued; a delay of 0 posts nothing and leaves any earlier tick in place.
                cancelRefresh();
                mHandler.postDelayed(refreshTask, delay);
            }
        }

        /**
         * Returns the smallest per-game delay, treating 0 as not yet set; for example delays
         * 60000, 5000 and 30000 give 5000, and no games give 0.
         */
        private long nextRefreshDelay() {
            long nextRefresh = 0;
            for (Game game : rows) {
                if (game == null) {
                    continue;
                }
                long refreshInterval = game.getNextRefreshDelay();
                if (nextRefresh == 0 || refreshInterval < nextRefresh) {
                    nextRefresh = refreshInterval;
                }
            }
            return nextRefresh;
        }

        public void cancelRefresh() {
            mHandler.removeCallbacks(refreshTask);
        }
    }

}
