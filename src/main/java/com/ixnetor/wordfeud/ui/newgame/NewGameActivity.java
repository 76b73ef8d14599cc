/*
 * Screen for starting a new game, shown as a list of tappable rows, one for each way of finding an
 * opponent. onCreate builds the per-activity component before calling super, adds the rows as list
 * header views, and maps taps to presenter calls by comparing the clicked view with the stored row
 * views. The presenter decides what happens and calls back into the navigate and show methods
 * here. Launched screens report back through onActivityResult, which passes Facebook results to
 * the facade and forwards game-option and invitation results to the presenter. onPause and
 * onResume are forwarded so the presenter can detach and attach its service listeners.
 */
package com.ixnetor.wordfeud.ui.newgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.di.ActivityModule;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.ui.ActivityRequestCodes;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.InvitePlayerSearchActivity;
import com.ixnetor.wordfeud.ui.MvpBaseActivity;
import com.ixnetor.wordfeud.ui.TournamentsListActivity;
import com.ixnetor.wordfeud.ui.dialog.SimpleDialogFragment;
import com.ixnetor.wordfeud.ui.playwith.PlayWithContactActivity;
import com.ixnetor.wordfeud.ui.playwith.PlayWithFacebookFriendActivity;
import com.ixnetor.wordfeud.ui.playwith.PlayWithFriendActivity;

public class NewGameActivity extends MvpBaseActivity<NewGameContract.View, NewGameContract.Presenter>
        implements SimpleDialogFragment.Listener, NewGameContract.View {

    /**
     * Intent extra keys shared with other screens. PARAM_RANDOM_OPPONENT is sent to the
     * game-options screen, and PARAM_DICT and PARAM_BOARD are read from its result here.
     */
    public static final String PARAM_OPPONENT = "opponent";
    public static final String PARAM_OPPONENT_ID = "opponent_id";
    public static final String PARAM_OPPONENT_USERNAME = "opponent_username";
    public static final String PARAM_OPPONENT_LOCALE = "opponent_locale";
    public static final String PARAM_OPPONENT_FACEBOOOK_ID = "opponent_facebook_id";
    public static final String PARAM_RANDOM_OPPONENT = "random_opponent";
    public static final String PARAM_FLURRY_CONTEXT = "flurry_context";
    public static final String PARAM_DICT = "dict";
    public static final String PARAM_BOARD = "board";

    /**
     * Only the random-request confirmation is shown with this tag, which lets onDialogButtonClick
     * tell it apart from the limit dialogs.
     */
    private static final String RANDOM_REQUEST_DIALOG_TAG = "RANDOM_REQUEST_DIALOG_TAG";

    /**
     * Built in injectDependencies. createPresenter depends on it, so it must exist before the
     * presenter is requested.
     */
    private NewGameComponent mNewGameComponent;

    /**
     * Row views are kept so the click listener can recognise rows by identity. mJoinTournamentView
     * stays null unless the presenter calls addTournamentButton.
     */
    private View mInviteFacebookFriendView;
    private View mInviteWordfeudFriendView;
    private View mInviteContactView;
    private View mInviteRandomOpponentView;
    private View mFindPlayerView;
    private View mJoinTournamentView;

    /**
     * Package-private rather than private so NewGameActivity_MembersInjector, in the same package,
     * can assign it.
     */
    FacebookFacade mFacebookFacade;

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that mNewGameComponent, which createPresenter reads, and
        // mFacebookFacade are set before the base class or any later step uses them.
        injectDependencies();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_game);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mListView = (ListView) findViewById(R.id.NewGameListView);

        // Rows appear in the order they are added as headers. The tournament row, if present, is
        // added later by initialize and so comes last.
        mInviteFacebookFriendView = addNewGameItem(R.string.facebook_friend_title, R.string.facebook_friend_subtitle, R.drawable.facebook_tile);
        mInviteWordfeudFriendView = addNewGameItem(R.string.wordfeud_friend_title, R.string.wordfeud_friend_subtitle, R.drawable.icon_large);
        mInviteContactView = addNewGameItem(R.string.contact_title, R.string.contact_subtitle, R.drawable.contact_list_tile);
        mInviteRandomOpponentView = addNewGameItem(R.string.random_opponent_title, R.string.random_opponent_subtitle, R.drawable.random_opponent_tile);
        mFindPlayerView = addNewGameItem(R.string.find_player_title, R.string.find_player_subtitle, R.drawable.find_player_tile);

        // The list has no data rows of its own. ListView still wraps the header views in a header
        // adapter when given a null adapter, so the headers make up the whole list.
        mListView.setAdapter(null);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps are matched by view identity. If no tournament row was added,
                // mJoinTournamentView is null and the last branch never matches a real view.
                if (view == mInviteFacebookFriendView) {
                    getPresenter().inviteFacebookFriend();
                } else if (view == mInviteWordfeudFriendView) {
                    getPresenter().inviteFriend();
                } else if (view == mInviteContactView) {
                    getPresenter().inviteContact();
                } else if (view == mInviteRandomOpponentView) {
                    getPresenter().inviteRandomOpponent();
                } else if (view == mFindPlayerView) {
                    getPresenter().findPlayer();
                } else if (view == mJoinTournamentView) {
                    getPresenter().joinTournament();
                }
            }
        });

        // Called after the click listener is set. initialize may append the tournament row through
        // addTournamentButton.
        getPresenter().initialize();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public NewGameContract.Presenter createPresenter() {
        // Requires injectDependencies to have run first; otherwise mNewGameComponent is still null
        // here.
        return mNewGameComponent.presenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook login results go to the facade first, so its request codes must not collide
        // with REQUEST_CODE_GAME_OPTIONS or 0.
        if (mFacebookFacade.isFacebookRequestCode(requestCode)) {
            mFacebookFacade.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == ActivityRequestCodes.REQUEST_CODE_GAME_OPTIONS) {
            if (resultCode == RESULT_OK) {
                // If an extra is missing, 0 is passed to the presenter for it.
                final int dictionary = data.getIntExtra(PARAM_DICT, 0);
                final int boardLayout = data.getIntExtra(PARAM_BOARD, 0);
                getPresenter().createRandomGame(dictionary, boardLayout);
            }
        } else if (requestCode == 0) {
            getPresenter().onInvitationCompleted(resultCode == RESULT_OK);
        } else {
            // Request codes not handled above are passed to the base activity unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private View addNewGameItem(int titleResId, int subtitleResId, int imageResId) {
        // The list is passed as parent so the row gets list layout params. attachToRoot is false
        // because addHeaderView attaches it instead.
        View view = getLayoutInflater().inflate(R.layout.new_game_item, mListView, false);
        TextView titleView = (TextView) view.findViewById(R.id.LargeTextView);
        TextView subtitleView = (TextView) view.findViewById(R.id.SmallTextView);
        ImageView imageView = (ImageView) view.findViewById(R.id.ImageView);
        imageView.setImageResource(imageResId);
        titleView.setText(titleResId);
        subtitleView.setText(subtitleResId);
        // Each call adds one more header row below the ones already added.
        mListView.addHeaderView(view);
        return view;
    }

    @Override
    public void addTournamentButton() {
        // Adds the tournament row as the last header and stores it so the click listener can
        // recognise taps on it.
        mJoinTournamentView = addNewGameItem(R.string.join_tournament_title, R.string.join_tournament_subtitle, R.drawable.tournament_tile);
    }

    @Override
    public void navigateToInviteFriend() {
        Intent intent = new Intent(this, PlayWithFriendActivity.class);
        // Code 0 sends this screen's result to the presenter's onInvitationCompleted.
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToInviteFacebookFriend() {
        Intent intent = new Intent(this, PlayWithFacebookFriendActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToInviteContact() {
        Intent intent = new Intent(this, PlayWithContactActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToPlayerSearch() {
        Intent intent = new Intent(this, InvitePlayerSearchActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToTournament() {
        // Records the tap with the analytics agent before opening the tournaments screen.
        FlurryAgent.logEvent("Join_Tournament_Tapped");
        Intent intent = new Intent(this, TournamentsListActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void navigateToRandomGame() {
        Intent intent = new Intent(this, ConfirmGameOptionsActivity.class);
        // Tells the options screen that the game is for a random opponent.
        intent.putExtra(PARAM_RANDOM_OPPONENT, true);
        // The chosen dictionary and board come back in onActivityResult under this request code.
        startActivityForResult(intent, ActivityRequestCodes.REQUEST_CODE_GAME_OPTIONS);
    }

    @Override
    public void showRandomRequestCreatedMessage() {
        // Shown with RANDOM_REQUEST_DIALOG_TAG so that a button tap on it can be recognised and
        // forwarded to the presenter.
        new SimpleDialogFragment.Builder(this)
                .setMessage(R.string.random_request_created_message)
                .create()
                .showOnce(getSupportFragmentManager(), RANDOM_REQUEST_DIALOG_TAG);
    }

    @Override
    public void showGameLimitExceeded() {
        // Shown without the random-request tag, so a button tap on it only dismisses it and this
        // screen stays open.
        new SimpleDialogFragment.Builder(this)
                .setTitle(R.string.could_not_create_game)
                .setMessage(R.string.too_many_games)
                .create()
                .showOnce(getSupportFragmentManager());
    }

    @Override
    public void showRandomRequestLimitExceeded() {
        new SimpleDialogFragment.Builder(this)
                .setTitle(R.string.could_not_create_game)
                .setMessage(R.string.too_many_random_requests)
                .create()
                .showOnce(getSupportFragmentManager());
    }

    @Override
    public void onDialogButtonClick(SimpleDialogFragment dialog, SimpleDialogFragment.DialogButton button) {
        // Any button on the random-request confirmation leads the presenter to close this screen.
        // Button taps on other dialogs are ignored.
        if (RANDOM_REQUEST_DIALOG_TAG.equals(dialog.getTag())) {
            getPresenter().onRandomRequestCreatedDialogDismissed();
        }
    }

    private void injectDependencies() {
        WordFeudApplication application = (WordFeudApplication) getApplication();
        // Combines the application-wide component with an ActivityModule bound to this activity.
        // inject then fills mFacebookFacade.
        mNewGameComponent = DaggerNewGameComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build();
        mNewGameComponent.inject(this);
    }
}
