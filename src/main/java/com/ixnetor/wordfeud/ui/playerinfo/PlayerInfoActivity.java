/*
 * Shows another player's profile and public statistics, and lets the user invite, befriend or
 * block that player. The intent extras are passed to the presenter in onCreate. The presenter then
 * calls back through the view methods to fill in the name, avatar, joined text and the
 * StatsAdapter rows. Button taps, filter-row taps, dialog results and the game-options result go
 * back to the presenter. A game invitation goes through ConfirmGameOptionsActivity, and its result
 * arrives in onActivityResult under RC_NEW_GAME.
 */
package com.ixnetor.wordfeud.ui.playerinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.lib.AppComponent;
import com.ixnetor.wordfeud.lib.WordfeudApplication;
import com.ixnetor.wordfeud.model.Analytics;
import com.ixnetor.wordfeud.model.PresenterProvider;
import com.ixnetor.wordfeud.model.UserProfile;
import com.ixnetor.wordfeud.service.FriendService;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.PlayerInfoView;
import com.ixnetor.wordfeud.ui.ProgressBars;
import com.ixnetor.wordfeud.ui.base.BaseActivity;
import com.ixnetor.wordfeud.ui.dialog.AlertDialogFragment;
import com.ixnetor.wordfeud.ui.personalstats.PersonalStatsActivity;
import com.ixnetor.wordfeud.ui.personalstats.StatsAdapterBase;
import com.ixnetor.wordfeud.ui.personalstats.StatsFilterDialog;
import com.mvp.core.base.BasePresenter;

import java.io.IOException;
import java.io.InputStream;

public class PlayerInfoActivity extends BaseActivity
    implements StatsFilterDialog.StatsFilterListener, PlayerInfoContract.View2, PlayerInfoView {

  /**
   * These extra keys are shared by the createIntent overloads and onCreate, so they must stay in
   * step.
   */
  private static final String EXTRA_USER_ID = "com.ixnetor.wordfeud.USER_ID";
  private static final String EXTRA_USERNAME = "com.ixnetor.wordfeud.USERNAME";
  private static final String EXTRA_FACEBOOK_UID = "com.ixnetor.wordfeud.FACEBOOK_UID";
  private static final String EXTRA_PRESENTATION_NAME = "com.ixnetor.wordfeud.PRESENTATION_NAME";
  private static final String EXTRA_RULESET = "com.ixnetor.wordfeud.RULESET";
  private static final String EXTRA_BOARD_TYPE = "com.ixnetor.wordfeud.BOARD_TYPE";
  /**
   * This request code links showGameOptions to the matching case in onActivityResult.
   */
  private static final int RC_NEW_GAME = 4201;

  /**
   * This field is filled by component.inject in injectDependencies, so it is only usable after the
   * first step of onCreate.
   */
  AppComponent services;
  private PlayerInfoComponent component;

  private StatsAdapter statsAdapter;

  /**
   * A presenter is requested from the component on every call, which needs component to be set
   * already.
   */
  @Override
  public BasePresenter getPresenter() {
    return createPresenter();
  }

  /**
   * This overload sets no Facebook UID, ruleset or board type. onCreate then reads null for the
   * UID and -1 for the ruleset and board type.
   */
  public static Intent createIntent(Context context, long userId, String username, String presentationName) {
    Intent intent = new Intent(context, PlayerInfoActivity.class);
    intent.putExtra(EXTRA_USER_ID, userId);
    intent.putExtra(EXTRA_USERNAME, username);
    intent.putExtra(EXTRA_PRESENTATION_NAME, presentationName);
    return intent;
  }

  public static Intent createIntent(Context context, long userId, String username, String facebookUid, String presentationName) {
    Intent intent = new Intent(context, PlayerInfoActivity.class);
    intent.putExtra(EXTRA_USER_ID, userId);
    intent.putExtra(EXTRA_USERNAME, username);
    intent.putExtra(EXTRA_FACEBOOK_UID, facebookUid);
    intent.putExtra(EXTRA_PRESENTATION_NAME, presentationName);
    return intent;
  }

  /**
   * This overload sets the ruleset and board type but leaves the Facebook UID null.
   */
  public static Intent createIntent(Context context, long userId, String username, String presentationName, int ruleset, int boardType) {
    Intent intent = new Intent(context, PlayerInfoActivity.class);
    intent.putExtra(EXTRA_USER_ID, userId);
    intent.putExtra(EXTRA_USERNAME, username);
    intent.putExtra(EXTRA_PRESENTATION_NAME, presentationName);
    intent.putExtra(EXTRA_RULESET, ruleset);
    intent.putExtra(EXTRA_BOARD_TYPE, boardType);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate so that component and services are set before any base-class
    // setup that may reach getPresenter, which dereferences component.
    injectDependencies();

    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // Missing extras turn into sentinel values. For example, an intent from the first overload
    // gives facebookUid null, ruleset -1 and boardType -1, and all of these go to the presenter's
    // initialize unchanged.
    long userId = intent.getLongExtra(EXTRA_USER_ID, -1L);
    String username = intent.getStringExtra(EXTRA_USERNAME);
    String facebookUid = intent.getStringExtra(EXTRA_FACEBOOK_UID);
    String presentationName = intent.getStringExtra(EXTRA_PRESENTATION_NAME);
    int ruleset = intent.getIntExtra(EXTRA_RULESET, -1);
    int boardType = intent.getIntExtra(EXTRA_BOARD_TYPE, -1);
    ((PlayerInfoContract.Presenter) getMvpPresenter()).initialize(userId, username, facebookUid, presentationName, ruleset, boardType);

    // The adapter is created before setupListView, because that method attaches it to the list.
    statsAdapter = new StatsAdapter(this, this::onStatsClicked);
    setContentView(R.layout.player_info);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    setupListView();
    setupButtons();
  }

  private void onStatsClicked(View view) {
    openPersonalStats();
  }

  private void openPersonalStats() {
    // The player id comes from whatever player the adapter currently holds, which showStatsHeader
    // sets.
    PersonalStatsActivity.start(this, statsAdapter.getPlayer().getId());
  }

  @Override
  protected void onStart() {
    super.onStart();
    // This is paired with the endTimedEvent call in onStop, so one timed event covers each visible
    // period.
    services.startTimedEvent("PlayerInfoView_Open");
  }

  @Override
  protected void onStop() {
    super.onStop();
    services.endTimedEvent("PlayerInfoView_Open");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case RC_NEW_GAME:
        // The extras are read only on RESULT_OK. Otherwise the presenter gets startGame false with
        // board and dict both 0.
        boolean startGame = resultCode == RESULT_OK;
        int board = 0;
        int dict = 0;
        if (startGame) {
          board = data.getIntExtra("board", 0);
          dict = data.getIntExtra("dict", 0);
        }
        ((PlayerInfoContract.Presenter) getMvpPresenter()).onGameOptionsResult(startGame, board, dict);
        break;
      default:
        super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onError(Exception e) {
    // Loading is dismissed and the adapter is marked as failed before the error is shown, so the
    // list does not stay in its loading state.
    dismissLoading();
    statsAdapter.onLoadFailed();
    showError((Throwable) e);
  }

  private void setupListView() {
    ListView listView = (ListView) findViewById(R.id.ListView);
    // The header is added before setAdapter, which shifts every adapter row down by one list
    // position.
    listView.addHeaderView(getLayoutInflater().inflate(R.layout.player_info_header, listView, false));
    listView.setAdapter(statsAdapter);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      onListItemTapped(parent, view, position, id);
    });
  }

  /**
   * For example, a tap at list position 3 checks adapter row 2. Taps that are not on the filter
   * row do nothing.
   */
  private void onListItemTapped(AdapterView<?> parent, View view, int position, long id) {
    // The header view occupies list position 0
    if (statsAdapter.isFilterRow(position - 1)) {
      ((PlayerInfoContract.Presenter) getMvpPresenter()).onFilterRowTapped();
    }
  }

  @Override
  public void showPublicStatsFilter(UserProfile player, PresenterProvider presenterProvider) {
    StatsFilterDialog.newInstance(player, presenterProvider)
        .show(getSupportFragmentManager(), "select_public_stats_filter");
  }

  /**
   * Inviting and adding a friend go straight to the presenter. Blocking asks for confirmation
   * first.
   */
  private void setupButtons() {
    ((Button) findViewById(R.id.InviteButton)).setOnClickListener(this::onInviteClicked);
    ((Button) findViewById(R.id.AddFriendButton)).setOnClickListener(this::onAddFriendClicked);
    ((Button) findViewById(R.id.BlockUserButton)).setOnClickListener(this::onBlockClicked);
  }

  private void onInviteClicked(View view) {
    ((PlayerInfoContract.Presenter) getMvpPresenter()).invitePlayer();
  }

  private void onAddFriendClicked(View view) {
    ((PlayerInfoContract.Presenter) getMvpPresenter()).addFriend();
  }

  private void onBlockClicked(View view) {
    showBlockConfirmDialog();
  }

  @Override
  public void showGameOptions(long userId, String username, String facebookUid, String presentationName) {
    // The outcome of the options screen comes back through onActivityResult with RC_NEW_GAME.
    startActivityForResult(
        ConfirmGameOptionsActivity.createInviteIntent(this, presentationName, userId, username, facebookUid), RC_NEW_GAME);
  }

  @Override
  public void onDialogButtonClicked(AlertDialogFragment dialog, AlertDialogFragment.AlertDialogResult result) {
    // The tag must match the one used in showBlockConfirmDialog. Results from any other dialog go
    // to the base class.
    if ("CONFIRM_BLOCK_DIALOG_TAG".equals(dialog.getTag())) {
      // Only the positive button blocks the player. A negative result does nothing.
      if (result == AlertDialogFragment.AlertDialogResult.POSITIVE) {
        ((PlayerInfoContract.Presenter) getMvpPresenter()).blockPlayer();
      }
    } else {
      super.onDialogButtonClicked(dialog, result);
    }
  }

  private void showBlockConfirmDialog() {
    new AlertDialogFragment.Builder(this)
        .setTitle(R.string.confirm_block)
        .setMessage(R.string.confirm_block_message)
        .setPositiveButton(R.string.block)
        .setNegativeButton(R.string.cancel)
        .build()
        .showWithTag(getSupportFragmentManager(), "CONFIRM_BLOCK_DIALOG_TAG");
  }

  @Override
  public void showPlayerAlreadyBlocked() {
    new AlertDialogFragment.Builder(this)
        .setMessage(R.string.player_already_blocked_message)
        .build()
        .show(getSupportFragmentManager());
  }

  @Override
  public void showBlockedUser(String username) {
    String message = getString(R.string.blocked_user_info, username);
    new AlertDialogFragment.Builder(this)
        .setTitle(R.string.blocked_user_title)
        .setMessage(message)
        .build()
        .show(getSupportFragmentManager());
  }

  @Override
  public void showLoadingIndicator() {
    // Progress and retry display are delegated to static FriendService helpers, which are given
    // this activity.
    FriendService.showProgress(this);
  }

  @Override
  public void hideLoadingIndicator() {
    FriendService.hideProgress(this);
  }

  @Override
  public void showRetryButton() {
    FriendService.showRetry(this);
  }

  @Override
  public void hideRetryButton() {
    FriendService.hideRetry(this);
  }

  @Override
  public void showFriendAdded() {
    // The message is attached to the list view rather than shown in a dialog.
    ProgressBars.showMessage(findViewById(R.id.ListView), R.string.friend_added);
  }

  @Override
  public void showCouldNotAddFriend() {
    new AlertDialogFragment.Builder(this)
        .setTitle(R.string.could_not_add_friend)
        .setMessage(R.string.friend_already_exists)
        .build()
        .show(getSupportFragmentManager());
  }

  @Override
  public void showUserName(String username) {
    ((TextView) findViewById(R.id.UsernameTextView)).setText(username);
    // The joined text is reset to a dash placeholder until showJoinedDaysAgo supplies the real
    // value.
    setJoinedText("\u2014");
    statsAdapter.setUsername(username);
  }

  @Override
  public InputStream openBlockedAvatarStream() throws IOException {
    return getAssets().open("blocked_avatar.png");
  }

  @Override
  public void setAvatar(Bitmap bitmap) {
    ((ImageView) findViewById(R.id.AvatarImageView)).setImageBitmap(bitmap);
  }

  @Override
  public void updateStats(int roomId, int inviterRuleset, int inviteeRuleset, int roomCount) {
    statsAdapter.updateStats(roomId, inviterRuleset, inviteeRuleset, roomCount);
  }

  @Override
  public void showStatsHeader(UserProfile player, Analytics analytics) {
    statsAdapter.setStats(player, analytics);
  }

  @Override
  public void setStatsLoading(boolean loading) {
    statsAdapter.setLoading(loading);
  }

  @Override
  public void showJoinedDaysAgo(int daysAgo) {
    // daysAgo is used both to pick the plural form and to fill in the number. For example, 3 is
    // formatted into the form chosen for the quantity 3.
    String msg = getResources().getQuantityString(R.plurals.joined_days_ago, daysAgo, daysAgo);
    setJoinedText(msg);
  }

  private void setJoinedText(String text) {
    ((TextView) findViewById(R.id.JoinedTextView)).setText(text);
  }

  @Override
  public void loadPlayer(UserProfile player) {
    ((PlayerInfoContract.Presenter) getMvpPresenter()).loadPlayer(player);
  }

  /**
   * Uses the outer activity's application services and fragment manager, so it can only be built
   * once the activity is attached, as it is in onCreate.
   */
  private class StatsAdapter extends StatsAdapterBase {
    public StatsAdapter(Context context, View.OnClickListener statsButtonClickListener) {
      super(context, ((WordfeudApplication) PlayerInfoActivity.this.getApplication()).getServices(), PlayerInfoActivity.this.getSupportFragmentManager(), statsButtonClickListener);
    }

    @Override
    protected int[] getStatLabels() {
      // These labels describe another player's results, in contrast to the own-profile wording.
      return new int[]{
          R.string.his_stats_games_won, R.string.his_stats_games_lost, R.string.his_stats_games_tied,
          R.string.his_stats_games_resigned, R.string.his_stats_games_timedout,
          R.string.stats_highest_game_score, R.string.stats_highest_move_score,
          R.string.stats_highest_scoring_word, R.string.stats_longest_word, R.string.stats_average_word_score,
          R.string.stats_average_move_score, R.string.stats_average_game_score,
          R.string.stats_most_bingos_in_one_game, R.string.stats_total_number_of_bingos
      };
    }

    @Override
    protected boolean isOwnProfile() {
      // Always false, because this screen only shows other players' profiles.
      return false;
    }
  }

  public PlayerInfoContract.Presenter createPresenter() {
    return component.presenter();
  }

  private void injectDependencies() {
    // The component is created with this activity as its argument, and inject then fills the
    // injected fields such as services.
    component = ((WordfeudApplication) getApplication()).createPlayerInfoComponent(this);
    component.inject(this);
  }
}
