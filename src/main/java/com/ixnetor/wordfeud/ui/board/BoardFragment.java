/*
 * Shows one game's board, its seven-slot tile rack and the footer and menu controls, and
 * implements BoardContract.Screen so the game logic can drive the view through calls like
 * initViews, addRackTile, syncRack and showScoreBadge. Touches on the content layout pass through
 * a ScaleGestureDetector and a GestureDetector that only record values; onTouch then uses them to
 * pan, fling, zoom or drag tiles. rackTiles, draggedTile and the board view's pending tiles
 * together hold every tile the player can move. After each change, notifyPendingMoveChanged
 * rebuilds the pending move and hands it to m(). computeLayout must run before any rack slot or
 * board size is computed, because those read its fields.
 */
package com.ixnetor.wordfeud.ui.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetor.wordfeud.free.R;
import com.ixnetor.wordfeud.lib.WordfeudApplication;
import com.ixnetor.wordfeud.model.Board;
import com.ixnetor.wordfeud.model.FinishedGame;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.GameDelta;
import com.ixnetor.wordfeud.model.Language;
import com.ixnetor.wordfeud.model.LastMove;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.model.TilePlacement;
import com.ixnetor.wordfeud.model.TilePlacements;
import com.ixnetor.wordfeud.service.FriendService;
import com.ixnetor.wordfeud.ui.ActivityUtils;
import com.ixnetor.wordfeud.ui.ProgressBars;
import com.ixnetor.wordfeud.ui.SelectBlankDialog;
import com.ixnetor.wordfeud.ui.SwapDialog;
import com.ixnetor.wordfeud.ui.TileStyle;
import com.ixnetor.wordfeud.ui.TileView;
import com.ixnetor.wordfeud.ui.ads.AdType;
import com.ixnetor.wordfeud.ui.base.BaseFragment;
import com.ixnetor.wordfeud.ui.dialog.AlertDialogFragment;
import com.ixnetor.wordfeud.ui.dialog.AlertMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BoardFragment extends BaseFragment implements View.OnTouchListener, AlertDialogFragment.AlertDialogListener,
    SelectBlankDialog.Listener, SwapDialog.Listener, BoardContract.Screen {

  /**
   * Set by initPresenter before the superclass setup runs; getPresenter and d() both read through
   * it, so neither can be used earlier.
   */
  private BoardComponent presenter;

  /**
   * Cast from the attaching Context in onAttach and set back to null in i(); the callbacks that
   * use it must not run outside that window.
   */
  private BoardListener listener;
  /**
   * Kept in a field so that k() can unregister the same listener instance that onCreateView added.
   */
  private ViewTreeObserver.OnPreDrawListener preDrawListener;
  private Unbinder unbinder;

  private GestureDetector gestureDetector;
  private ScaleGestureDetector scaleDetector;

  private FrameLayout boardContainer;
  private BoardView boardView;
  private TextView scoreBadge;

  /**
   * Slot i is the i-th rack position from the left, and null marks an empty slot. Drags, shifts,
   * shuffles and syncs all keep at most one TileView per slot.
   */
  public TileView[] rackTiles = new TileView[7];
  /**
   * Holds the single tile under the finger, between onTouchDown and onTouchUp. While it is
   * non-null, further touch-downs are ignored and moves reposition only this tile.
   */
  public TileView draggedTile;

  // Touch input
  private Scroller scroller;
  private Handler handler;
  /**
   * Written by GestureListener.onFling during the ACTION_UP event and read back by onTouchUp in
   * that same event. A non-zero pair means the board should fling, and onTouchUp zeroes it once
   * used.
   */
  private float flingVelocityX;
  private float flingVelocityY;
  /**
   * Scroll distances from GestureListener.onScroll, which GestureDetector reports as previous
   * minus current position. onTouchMove applies them negated and then zeroes them, so each
   * distance pans the board once.
   */
  private float scrollDeltaX;
  private float scrollDeltaY;
  /**
   * Set by onDoubleTap on the second touch-down and consumed at the next touch-up, where it
   * triggers zoomOrFit.
   */
  private boolean doubleTapped;
  /**
   * Advances the scroller one step per run and re-posts itself to the handler until
   * computeScrollOffset returns false. stopFling forces the scroller to finish, so the next run
   * returns without moving the board. moveBoard clamps each step, so the unbounded fling limits
   * never push the board out of view.
   */
  private Runnable flingRunnable = new Runnable() {
    @Override public void run() {
      // Load scroller offset
      if (!scroller.computeScrollOffset()) {
        // Scrolling stopped.
        return;
      }

      // Bail out if boardView is gone (board not yet initialized or destroyed)
      if (boardView == null) {
        return;
      }

      // Update board position
      float dx = scroller.getCurrX();
      float dy = scroller.getCurrY();
      moveBoard(dx, dy);

      // Schedule to run again
      handler.post(this);
    }
  };

  // Layout
  private int viewWidth;
  private int viewHeight;
  private int boardAreaWidth;
  private int boardAreaHeight;
  private int rackWidth;
  private int footerHeight;
  /**
   * Side of one board cell in pixels. The board is always 15 cells wide and tall, so its unscaled
   * size is cellSize * 15.
   */
  private int cellSize;
  private int rackTileSize;
  private int dragTileSize;
  private int footerTop;
  private int footerLeft;

  // Footer button defaults
  private int buttonMinWidth;
  /**
   * Captured once from the layout params by resetFooterButtons; zero means it has not been read
   * yet.
   */
  private int buttonBaseWidth;
  private float buttonTextSize;

  // Game state
  private int chatIconIndex;
  /**
   * Besides gating the Resign and Rematch menu items, this flag decides in onTouchDown whether
   * tiles can be picked up at all.
   */
  private boolean canResign;
  private boolean canShare;
  private boolean gameFinished;

  // UI
  @BindView(R.id.play_pass_button)
  Button mPlayPassButton;

  @BindView(R.id.shuffle_clear_button)
  Button mShuffleClearButton;

  @BindView(R.id.swap_button)
  Button mSwapButton;

  @BindView(R.id.players_layout)
  ViewGroup mPlayersLayout;

  @BindView(R.id.first_player_linear_layout)
  LinearLayout mFirstPlayerLinearLayout;

  @BindView(R.id.first_player_name_text)
  TextView mFirstPlayerNameTextView;

  @BindView(R.id.first_player_score_text)
  TextView mFirstPlayerScoreTextView;

  @BindView(R.id.second_player_linear_layout)
  LinearLayout mSecondPlayerLinearLayout;

  @BindView(R.id.second_player_name_text)
  TextView mSecondPlayerNameTextView;

  @BindView(R.id.second_player_score_text)
  TextView mSecondPlayerScoreTextView;

  @BindView(R.id.language_text)
  TextView mLanguageTextView;

  @BindView(R.id.bag_label_text)
  TextView mBagLabelText;

  @BindView(R.id.bag_count_text)
  TextView mBagCountText;

  @BindView(R.id.resign_rematch_button)
  Button mResignRematchButton;

  @BindView(R.id.root_layout)
  LinearLayout mRootLayout;

  @BindView(R.id.content_layout)
  FrameLayout mContentLayout;

  @Override
  public com.b.a.a.d d() {
    // Returns getPresenter(), so it throws if it is called before initPresenter has assigned
    // presenter.
    return getPresenter();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement BoardListener; any other Context fails here with a
    // ClassCastException instead of failing later, at the first callback.
    try {
      listener = (BoardListener) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
    }
  }

  @Override
  public void i() {
    super.i();
    // After this, openGame, notifyGameUpdated and gameEnded would dereference null, because they
    // use the listener field directly.
    listener = null;
  }

  @Override
  public void a(Bundle savedInstanceState) {
    // initPresenter runs before super.a, so presenter is already set if d() is called from inside
    // that superclass call.
    initPresenter();

    super.a(savedInstanceState);

    e(true);
  }

  @Override
  public void j() {
    super.j();

    // Initialize game
    long gameId = -1L;
    Bundle args = n();
    if (args != null) {
      gameId = args.getLong("game_id", -1L);
    }
    m().loadGame(gameId);
  }

  @Override
  public void a() {
    super.a();

    // Without a board there is nothing to persist, so the scale and pending tiles are saved only
    // when the board has been built.
    if (boardView != null) {
      // Save scale
      float scale = boardView.getScaleX();
      m().saveScale(scale);

      // Put a dragged tile back on the rack
      returnDraggedTileToRack();

      // Persist board / rack
      List<TileView> pendingTileViews = boardView.getPendingTileViews();
      m().savePendingTiles(pendingTileViews, rackTiles);
    }
  }

  @Override
  public void k() {
    super.k();
    // Unregisters the layout listener before unbinding, because its onPreDraw reads
    // mContentLayout, which ButterKnife's unbind clears.
    mContentLayout.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);

    unbinder.unbind();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_board, container, false);
    unbinder = ButterKnife.bind(this, v);

    // add listeners for tablet
    if (isTablet()) {
      // On tablets the resign/rematch button is wired here by hand, and the view's background is
      // cleared.
      mResignRematchButton.setOnClickListener(this::onResignRematchClicked);
      v.setBackground(null);
    }

    // Load a leaderboard ad when a game id was given
    long gameId = -1L;
    Bundle args = n();
    if (args != null) {
      gameId = args.getLong("game_id", -1L);
    }
    if (gameId != -1L) {
      WordfeudApplication app = (WordfeudApplication) aj_().getApplication();
      app.adComponent(v, AdType.LEADERBOARD).inject(this);
    }

    // Set up layout pass listener
    ViewTreeObserver observer = mContentLayout.getViewTreeObserver();
    preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
      // Last reported size. onLayoutChanged is called only when width or height differs from it,
      // so redraws at the same size cause no re-layout; the first draw always reports, because
      // both start at 0.
      private int lastWidth, lastHeight;

      @Override
      public boolean onPreDraw() {
        int width = mContentLayout.getWidth();
        int height = mContentLayout.getHeight();
        if (width != lastWidth || height != lastHeight) {
          lastWidth = width;
          lastHeight = height;
          m().onLayoutChanged(width, height);
        }
        // Returning true lets the current draw pass go ahead.
        return true;
      }
    };
    observer.addOnPreDrawListener(preDrawListener);

    // Create scale and gesture detectors
    gestureDetector = new GestureDetector(q(), new GestureListener());
    // Long-press is turned off so that holding a finger still never raises a gesture; tile drags
    // are handled in onTouch instead.
    gestureDetector.setIsLongpressEnabled(false);
    scaleDetector = new ScaleGestureDetector(q(), new ScaleListener());

    // This replaces the Scroller that the GestureListener constructor created one line earlier;
    // flingBoard and stopFling use this one.
    scroller = new Scroller(q());
    handler = new Handler();

    return v;
  }

  private void onResignRematchClicked(View v) {
    m().onResignRematchTapped();
  }

  /**
   * Called after every change to the board's pending tiles, so m() always sees the full current
   * placement and not an incremental change.
   */
  private void notifyPendingMoveChanged() {
    m().onPendingMoveChanged(buildPendingMove());
  }

  /**
   * Builds one placement per pending tile view, as column, row and tile. With no board, or no
   * pending list, it returns an empty TilePlacements.
   */
  private TilePlacements buildPendingMove() {
    TilePlacements move = new TilePlacements();
    if (boardView != null) {
      if (boardView.getPendingTileViews() != null) {
        for (TileView tileView : boardView.getPendingTileViews()) {
          move.add(tileView.getColumn(), tileView.getRow(), tileView.getTile());
        }
      }
    }
    return move;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // Inflate the menu; this adds items to the action bar if it is present.
    inflater.inflate(R.menu.board_menu, menu);
  }

  @Override
  public void a(Menu menu) {
    super.a(menu);

    // For a finished game, five items are hidden and none of the per-game updates run, so chat,
    // resign, rematch, add-friend and share are all unavailable.
    if (gameFinished) {
      hideFinishedGameMenu(menu);
    } else {
      setChatIcon(menu);
      updateResignItem(menu);
      updateRematchItem(menu);
      updateShareItem(menu);
    }
  }

  private void hideFinishedGameMenu(Menu menu) {
    menu.findItem(R.id.MenuChat).setVisible(false);
    menu.findItem(R.id.MenuResign).setVisible(false);
    menu.findItem(R.id.MenuRematch).setVisible(false);
    menu.findItem(R.id.MenuAddFriend).setVisible(false);
    menu.findItem(R.id.MenuShareOnFacebook).setVisible(false);
  }

  private void setChatIcon(Menu menu) {
    MenuItem chatItem = menu.findItem(R.id.MenuChat);
    // Picks the chat icon from the chat_icons array by chatIconIndex. The TypedArray is recycled
    // once the drawable has been read.
    TypedArray icons = t().obtainTypedArray(R.array.chat_icons);
    chatItem.setIcon(icons.getDrawable(chatIconIndex));
    icons.recycle();
  }

  private void updateResignItem(Menu menu) {
    MenuItem resignItem = menu.findItem(R.id.MenuResign);
    // Tablets hide the menu item because they show mResignRematchButton instead; phones keep it
    // and enable it only when canResign is true.
    if (isTablet()) {
      resignItem.setVisible(false);
    } else {
      resignItem.setEnabled(canResign);
    }

  }

  private void updateRematchItem(Menu menu) {
    MenuItem rematchItem = menu.findItem(R.id.MenuRematch);
    // Rematch appears only on phones, and only while resigning is not possible; on tablets the
    // footer button covers it.
    rematchItem.setVisible(!isTablet() && !canResign);
  }

  private void updateShareItem(Menu menu) {
    MenuItem shareItem = menu.findItem(R.id.MenuShareOnFacebook);
    shareItem.setVisible(canShare);
  }

  @Override
  public boolean a(MenuItem item) {
    // Chat, resign and share are handed to m() directly, while rematch and add-friend first ask
    // for confirmation. The answer comes back through onDialogResult.
    switch (item.getItemId()) {
      case R.id.MenuChat:
        m().onChatSelected();
        break;
      case R.id.MenuResign:
        m().onResignSelected();
        break;
      case R.id.MenuRematch:
        showConfirmRematchDialog();
        break;
      case R.id.MenuAddFriend:
        showAddFriendDialog();
        break;
      case R.id.MenuShareOnFacebook:
        m().onShareOnFacebookSelected();
        break;
    }
    return super.a(item);
  }

  @Override
  public void openGame(long gameId) {
    listener.onOpenGame(gameId);
  }

  @Override
  public void updateMenu(boolean gameFinished, int chatIconIndex, boolean canResign, boolean canShare) {
    // Stores the flags that the menu callback a(Menu) reads, then invalidates the options menu so
    // it is rebuilt from them.
    this.gameFinished = gameFinished;
    this.chatIconIndex = chatIconIndex;
    this.canResign = canResign;
    this.canShare = canShare;

    aj_().invalidateOptionsMenu();
  }

  @Override
  public void removeDraggedTile() {
    // Takes the dragged tile out of whatever parent it has and forgets it, without returning it to
    // the rack.
    if (draggedTile != null) {
      ViewGroup parent = (ViewGroup) draggedTile.getParent();
      parent.removeView(draggedTile);
      draggedTile = null;
    }
  }

  @Override
  public void onBlankLetterSelected(String letter) {
    // Fills in the blank whose letter is still unset, marked by the letter " ". The replacement
    // Tile carries the chosen letter, 0 and true, which is the same form of constructor call used
    // for blanks elsewhere.
    TileView tileView = findBlankTile();
    if (tileView != null) {
      tileView.setTile(new Tile(letter, 0, true));
      notifyPendingMoveChanged();
    }
  }

  @Override
  public void onBlankCancelled() {
    // Cancelling removes the unset blank from the board and animates it back to the first free
    // rack slot, with the pending move reported again.
    TileView tileView = findBlankTile();
    if (tileView != null) {
      // blank tile returns to the rack like all other tiles
      boardView.removePendingTile(tileView);
      returnTileToRack(tileView);
      // notify presenter
      notifyPendingMoveChanged();
    }
  }

  private TileView findBlankTile() {
    if (boardView != null) {
      for (TileView tileView : boardView.getPendingTileViews()) {
        Tile tile = tileView.getTile();
        // A blank lifted in onTouchDown gets the letter " ", so this finds the blank still waiting
        // for a letter and skips blanks that already have one.
        if (tile.isBlank() && tile.getLetter().equals(" ")) {
          return tileView;
        }
      }
    }
    return null;
  }

  @Override
  public void onSwapTilesSelected(Set<Integer> positions) {
    // tiles[k] is the tile in the k-th position the Set iterates. animateSwappedTiles pairs
    // newTiles with positions in that same iteration order.
    Tile[] tiles = new Tile[positions.size()];
    int i = 0;
    for (int position : positions) {
      tiles[i++] = rackTiles[position].getTile();
    }

    m().swapTiles(positions, tiles);
  }

  public static Fragment newInstance(long gameId) {
    Fragment fragment = new BoardFragment();
    Bundle args = new Bundle();
    args.putLong("game_id", gameId);
    // Stores the id under "game_id", the key that isForGame, onCreateView and j() read back.
    fragment.g(args);
    return fragment;
  }

  public boolean isForGame(long gameId) {
    Bundle args = n();
    // Returns false if there are no arguments or no "game_id" key, so a fragment created without
    // newInstance never matches any id.
    return args != null && args.containsKey("game_id")
        && (args.getLong("game_id") == gameId);
  }

  @Override
  public void onDialogResult(AlertDialogFragment dialog, AlertDialogFragment.AlertDialogResult result) {
    // Dialogs are told apart by the tag they were presented with. Only a POSITIVE result acts, so
    // cancelling or dismissing any of them does nothing, and unknown tags are ignored.
    if ("CONFIRM_PLAY_DIALOG_TAG".equals(dialog.J_())) {
      if (result == AlertDialogFragment.AlertDialogResult.POSITIVE) {
        m().play();
      }
    } else if ("PASS_DIALOG_TAG".equals(dialog.J_())) {
      if (result == AlertDialogFragment.AlertDialogResult.POSITIVE) {
        m().pass();
      }
    } else if ("RESIGN_DIALOG_TAG".equals(dialog.J_())) {
      if (result == AlertDialogFragment.AlertDialogResult.POSITIVE) {
        m().resign();
      }
    } else if ("ADD_FRIEND_DIALOG_TAG".equals(dialog.J_())) {
      if (result == AlertDialogFragment.AlertDialogResult.POSITIVE) {
        m().addFriend();
      }
    } else if ("REMATCH_DIALOG_TAG".equals(dialog.J_())) {
      if (result == AlertDialogFragment.AlertDialogResult.POSITIVE) {
        m().rematch();
      }
    }
  }

  @Override
  public void showFriendAdded() {
    ProgressBars.showMessage(E(), R.string.friend_added);
  }

  @Override
  public void showFriendAlreadyExists() {
      new AlertDialogFragment.AlertDialogBuilder(this)
          .titleRes(R.string.could_not_add_friend)
          .messageRes(R.string.friend_already_exists)
          .positiveButton(R.string.ok)
          .build()
          .present(aj_().g());
  }

  @Override
  public void refreshFriends() {
    FriendService.refreshFriends(aj_());
  }

  @Override
  public void refreshGames() {
    FriendService.refreshGames(aj_());
  }

  @Override
  public void refreshChat() {
    FriendService.refreshChat(aj_());
  }

  @Override
  public void refreshNotifications() {
    FriendService.refreshNotifications(aj_());
  }

  // *** Layout stuff ***

  private void computeLayout(int width, int height) {
    // Phones size cells from the width: 1080x1920 gives cellSize 135, rackTileSize 154,
    // footerHeight 169, dragTileSize 204, rackWidth 1078, boardAreaHeight 1751, footerTop
    // 1920-169+7 = 1758 and footerLeft 1.
    viewWidth = width;
    viewHeight = height;

    if (isTablet()) {
      // A tablet board must fit in both directions: 15 cells across and 16.2 cell heights down,
      // which leaves room for the footer. For 1600x2400 this gives min(106.67, 148.1) = 106.
      cellSize = (int) Math.min(viewWidth / 15f, viewHeight / 16.2f);
      rackTileSize = cellSize;
      footerHeight = (int) (rackTileSize * 1.2f);
    } else {
      cellSize = viewWidth / 8;
      rackTileSize = viewWidth / 7;
      // In landscape, limit the rack tile size to a third of the height
      if (viewHeight <= viewWidth) {
        int maxRackTileSize = viewHeight / 3;
        if (rackTileSize > maxRackTileSize) {
          rackTileSize = maxRackTileSize;
        }
      }
      footerHeight = (int) (rackTileSize * 1.1f);
    }

    // A dragged tile is drawn 1.33 times a rack tile, for example 154 gives 204.
    dragTileSize = (int) (rackTileSize * 1.33f);
    rackWidth = rackTileSize * 7;

    boardAreaWidth = viewWidth;
    boardAreaHeight = viewHeight - footerHeight;

    // Moves the rack tiles down by 5% of a tile below the top of the footer strip.
    footerTop = viewHeight - footerHeight + (int) (rackTileSize * 0.05f);
    footerLeft = (viewWidth - rackWidth) / 2;
  }

  private void clearBoardViews() {
    // Only tears down when a board exists. It clears every child of mContentLayout, which also
    // removes the rack layout, rack tiles and tablet background pieces, and forgets rackTiles,
    // draggedTile and the badge.
    if (boardView != null) {
      boardView.removeAllViews();
      boardView = null;
      boardContainer.removeAllViews();
      boardContainer = null;
      mContentLayout.removeAllViews();
      scoreBadge = null;
      for (int i = 0; i < 7; i++) {
        rackTiles[i] = null;
      }
      draggedTile = null;
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public void initViews(Game game, boolean animate, int width, int height) {
    c.a.a_2.a("initViews: game is %s", game);

    // The old position must be read before clearBoardViews discards the board, so that
    // animateBoardTo can start the new board from where the old one was.
    PointF oldBoardPosition = getBoardPosition();

    clearBoardViews();

    // computeLayout runs before any view is created, because the container, board, rack and footer
    // sizes below all come from its fields.
    computeLayout(width, height);

    // Create board container
    boardContainer = new FrameLayout(q());
    boardContainer.setLayoutParams(new ViewGroup.LayoutParams(boardAreaWidth, boardAreaHeight));
    mContentLayout.addView(boardContainer);

    // Create BoardView and add it to the container
    int boardSize = cellSize * 15;
    Board board = game.getBoard();
    boardView = new BoardView(q(), board.getSquares(), board.getTiles(), cellSize);
    boardView.setId(R.id.BoardView);
    boardView.setLayoutParams(new ViewGroup.LayoutParams(boardSize, boardSize));
    // The board contents are updated before the view is added to the container.
    updateBoard(board, game.getDelta());
    boardContainer.addView(boardView);

    // Position the board on phones; clampBoard() will do the rest
    if (!isTablet()) {
      // With animation, the board is first set to full scale around the area centre, and then put
      // back at its old position before the next draw. Without animation, it simply fits the area.
      if (animate) {
        zoomBoardTo(boardAreaWidth / 2, boardAreaHeight / 2, false);
        animateBoardTo(oldBoardPosition);
      } else {
        fitBoard(false);
      }
    }
    clampBoard();

    // Draw background on tablets
    if (isTablet()) {
      // The tablet background pieces are laid out around the board's final frame, so they have to
      // come after the positioning and clamping above.
      drawBoardBackground();
    }

    // create rack layout
    FrameLayout rackLayout = new FrameLayout(q());
    rackLayout.setLayoutParams(new ViewGroup.LayoutParams(rackWidth, footerHeight));
    // remove theme background on tablets
    if (!isTablet()) {
      // Only phones give the rack strip its dark background colour.
      rackLayout.setBackgroundResource(R.color.dark_header_bg);
    }
    rackLayout.setX(footerLeft);
    rackLayout.setY(viewHeight - footerHeight);
    mContentLayout.addView(rackLayout);

    // Install touch event listener
    mContentLayout.setOnTouchListener(this);

    // On phones the footer buttons are re-measured and resized for the new layout.
    if (!isTablet()) {
      updateFooter(game);
    }
  }

  private PointF getBoardPosition() {
    return boardView != null ? new PointF(boardView.getX(), boardView.getY()) : null;
  }

  private void animateBoardTo(PointF boardFromPosition) {
    if (boardFromPosition != null) {
      // One-shot listener: on the next draw pass it moves the board to the given position and
      // removes itself. Returning false skips that pass so the frame is redrawn with the board
      // already in place. A null position means there was no previous board, so nothing is done.
      final ViewTreeObserver observer = boardView.getViewTreeObserver();
      observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
          moveBoard(boardFromPosition.x, boardFromPosition.y);
          observer.removeOnPreDrawListener(this);
          return false;
        }
      });
    }
  }

  private void updateFooter(Game game) {
    // Button widths, text sizes and minimum widths are reset first, so that a previous run's
    // shrinking or widening does not carry over into this measurement.
    resetFooterButtons();

    // Call this to set the players and tiles left
    updatePlayers(game);

    DisplayMetrics metrics = new DisplayMetrics();
    aj_().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    float density = metrics.density;

    // if there's not enough room for the footer on one line, decrement font size by 1dp
    // at a time, until they fit or the size reaches the player name size
    if (footerTooWide()) {
      // Text shrinks one device-pixel-rounded dp per step, for example density 2 gives step 2.
      // With a start size of 32px and a minimum of 24px, it tries 30, 28, 26 and 24 at most,
      // stopping earlier if the footer stops being too wide or all buttons fit the minimum width.
      int step = (int) Math.ceil(density);
      float startSize = mPlayPassButton.getTextSize();
      float minSize = mFirstPlayerNameTextView.getTextSize();
      float newSize = startSize - step;

      while (footerTooWide() && newSize >= minSize && !footerFits()) {
        c.a.a_2.a("Footer was too wide. Decreasing font size from " +
            mPlayPassButton.getTextSize() +
            " by " +
            step +
            " pixels.");
        mPlayPassButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        mShuffleClearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        mSwapButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
        newSize -= step;
      }
    } else {
      // widen the buttons, so they use up the free space
      mPlayPassButton.measure(0, 0);
      mShuffleClearButton.measure(0, 0);
      mSwapButton.measure(0, 0);

      int playPassWidth = mPlayPassButton.getMeasuredWidth();
      int shuffleClearWidth = mShuffleClearButton.getMeasuredWidth();
      int swapWidth = mSwapButton.getMeasuredWidth();

      // Half of the footer is available for the buttons
      int buttonWidth = mRootLayout.getWidth() / 2;

      int freeWidth = buttonWidth - (playPassWidth + shuffleClearWidth + swapWidth);

      c.a.a_2.a("Footer was too narrow. We have " + freeWidth + " pixels to distribute on the buttons.");

      // Less than 3 pixels cannot give each of three buttons a whole pixel, so the widths stay as
      // they are.
      if (freeWidth < 3) {
        // Too little space to distribute over three buttons
      } else if (freeWidth <= (12 * density)) {
        // Split the free space equally between the three buttons
        int perButton = freeWidth / 3;
        mPlayPassButton.setMinimumWidth(playPassWidth + perButton);
        mShuffleClearButton.setMinimumWidth(shuffleClearWidth + perButton);
        mSwapButton.setMinimumWidth(swapWidth + perButton);
      } else {
        // Add 12dp in total, then fill up narrower buttons towards an even width

        // space to add to each button
        int perButton = (int) (12 * density / 3);

        // New width for each button
        int newPlayPassWidth = playPassWidth + perButton;
        int newShuffleClearWidth = shuffleClearWidth + perButton;
        int newSwapWidth = swapWidth + perButton;

        // How much bigger is each button than "evenly"?
        int buttonWidthEvenly = buttonWidth / 3;
        int amountLargerThanEven = 0;
        if (newPlayPassWidth > buttonWidthEvenly) {
          amountLargerThanEven += newPlayPassWidth - buttonWidthEvenly;
        }
        if (newShuffleClearWidth > buttonWidthEvenly) {
          amountLargerThanEven += newShuffleClearWidth - buttonWidthEvenly;
        }
        if (newSwapWidth > buttonWidthEvenly) {
          amountLargerThanEven += newSwapWidth - buttonWidthEvenly;
        }

        // Find button that needs more width
        int buttonsWithUnevenFill = 0;
        if (newPlayPassWidth < buttonWidthEvenly) {
          buttonsWithUnevenFill++;
        }
        if (newShuffleClearWidth < buttonWidthEvenly) {
          buttonsWithUnevenFill++;
        }
        if (newSwapWidth < buttonWidthEvenly) {
          buttonsWithUnevenFill++;
        }

        int freeSpaceForEach = 0;
        if (buttonsWithUnevenFill != 0) {
          // Buttons below the even share divide what is left of their combined even shares once
          // the overflow of wider buttons is subtracted. If no button is below the share,
          // freeSpaceForEach stays 0 and the max below keeps each padded width.
          freeSpaceForEach = (buttonWidthEvenly * buttonsWithUnevenFill - amountLargerThanEven) / buttonsWithUnevenFill;
        }

        mPlayPassButton.setMinimumWidth(Math.max(newPlayPassWidth, freeSpaceForEach));
        mShuffleClearButton.setMinimumWidth(Math.max(newShuffleClearWidth, freeSpaceForEach));
        mSwapButton.setMinimumWidth(Math.max(newSwapWidth, freeSpaceForEach));
      }
    }

    // Fix the button widths to their measured widths
    mPlayPassButton.measure(0, 0);
    mShuffleClearButton.measure(0, 0);
    mSwapButton.measure(0, 0);

    setViewWidth(mPlayPassButton, mPlayPassButton.getMeasuredWidth());
    setViewWidth(mShuffleClearButton, mShuffleClearButton.getMeasuredWidth());
    setViewWidth(mSwapButton, mSwapButton.getMeasuredWidth());
  }

  private void resetFooterButtons() {
    // the button width and font size must be reset every time because updateFooter
    // may have adjusted them
    // compute necessary values only on first invocation
    if (buttonBaseWidth == 0) {
      buttonBaseWidth = mPlayPassButton.getLayoutParams().width;
    }

    setViewWidth(mPlayPassButton, ViewGroup.LayoutParams.WRAP_CONTENT);
    setViewWidth(mShuffleClearButton, ViewGroup.LayoutParams.WRAP_CONTENT);
    setViewWidth(mSwapButton, ViewGroup.LayoutParams.WRAP_CONTENT);

    // set base button text size
    if (buttonTextSize == 0) {
      buttonTextSize = mPlayPassButton.getTextSize();
    }
    mPlayPassButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    mShuffleClearButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
    mSwapButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

    if (buttonMinWidth == 0) {
      buttonMinWidth = mPlayPassButton.getMinimumWidth();
    }

    // reset width
    mPlayPassButton.setMinimumWidth(buttonMinWidth);
    mShuffleClearButton.setMinimumWidth(buttonMinWidth);
    mSwapButton.setMinimumWidth(buttonMinWidth);
  }

  private boolean footerFits() {
    // True only when every button's natural width is at most board_button_minimum_width; the
    // shrinking loop stops once this holds. It reads the widths from the last measure call, which
    // footerTooWide makes first in the loop condition.
    int minimumWidth = t().getDimensionPixelSize(R.dimen.board_button_minimum_width);
    return mPlayPassButton.getMeasuredWidth() <= minimumWidth &&
        mShuffleClearButton.getMeasuredWidth() <= minimumWidth &&
        mSwapButton.getMeasuredWidth() <= minimumWidth;
  }

  @SuppressLint("SetTextI18n")
  private void updatePlayers(Game game) {
    // Player rows are filled only for a non-null game that is not a FinishedGame; the bag count
    // and button labels are set in every case.
    if (!(game instanceof FinishedGame) && game != null) {
      Player me = game.getPlayer(0);
      Player opponent = game.getPlayer(1);

      updatePlayerRow(me.getDisplayName(opponent), 9999, true, mFirstPlayerNameTextView, mFirstPlayerScoreTextView, mFirstPlayerLinearLayout);
      updatePlayerRow(opponent.getDisplayName(me), 9999, true, mSecondPlayerNameTextView, mSecondPlayerScoreTextView, mSecondPlayerLinearLayout);
    }

    mBagCountText.setText("99");

    setButtonTextPair(mPlayPassButton, R.string.play, R.string.pass);
    setButtonTextPair(mShuffleClearButton, R.string.clear, R.string.shuffle);
  }

  private void setButtonTextPair(Button button, int textId1, int textId2) {
    // Leaves the button showing the wider of its two texts. For example, if "Play" measures 120
    // and "Pass" 110, the second measure is smaller, so the first text is restored; on a tie the
    // second text stays.
    button.setText(textId1);
    button.measure(0, 0);
    int width = button.getMeasuredWidth();

    button.setText(textId2);
    button.measure(0, 0);

    if (width > button.getMeasuredWidth()) {
      button.setText(textId1);
    }
  }

  private boolean footerTooWide() {
    // Needs the summed natural widths of the three buttons and the players block, compared with
    // the root layout's actual width; the footer is too wide only when the sum is strictly larger.
    mPlayPassButton.measure(0, 0);
    mShuffleClearButton.measure(0, 0);
    mSwapButton.measure(0, 0);
    mPlayersLayout.measure(0, 0);
    int playPassWidth = mPlayPassButton.getMeasuredWidth();
    int shuffleClearWidth = mShuffleClearButton.getMeasuredWidth();
    int swapWidth = mSwapButton.getMeasuredWidth();
    int playersWidth = mPlayersLayout.getMeasuredWidth();

    int requiredFooterWidth = playPassWidth + shuffleClearWidth + swapWidth + playersWidth;
    int availableFooterWidth = mRootLayout.getWidth();

    c.a.a_2.a("Measured widths: " + playPassWidth + ", " + shuffleClearWidth + ", " + swapWidth + ", " + playersWidth +
        ".  requiredFooterWidth: " + requiredFooterWidth + " availableFooterWidth: " + availableFooterWidth + ".");

    return requiredFooterWidth > availableFooterWidth;
  }

  private void setViewWidth(View view, int width) {
    ViewGroup.LayoutParams params = view.getLayoutParams();
    params.width = width;
    view.setLayoutParams(params);
  }

  private void flingBoard(float dx, float dy) {
    // Starts from the board's current rounded position with unbounded limits; flingRunnable then
    // moves the board each frame and clampBoard keeps it within range.
    scroller.fling(Math.round(boardView.getX()), Math.round(boardView.getY()),
        Math.round(dx), Math.round(dy),
        Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
    handler.post(flingRunnable);
  }

  private void stopFling() {
    // Clears any fling velocity still pending and halts the scroller, so a touch stops a running
    // fling at once.
    flingVelocityX = 0;
    flingVelocityY = 0;
    scroller.forceFinished(true);
  }

  private void moveBoard(float x, float y) {
    // Sets an absolute position and clamps it, so callers may pass any coordinates.
    boardView.setX(x);
    boardView.setY(y);
    clampBoard();
  }

  private void setBoardScale(float scale) {
    // Scale is kept within [minScale(), 1]. On tablets both bounds are 1, so pinching cannot
    // change the scale there.
    scale = Math.max(Math.min(scale, 1f), minScale());
    boardView.setScaleX(scale);
    boardView.setScaleY(scale);
  }

  private void zoomOrFit(float x, float y) {
    // Determine whether we should zoom or fit
    float fitScale = 1f; // Unzoomed
    float minScale = minScale(); // Zoomed out
    float midScale = (fitScale + minScale) / 2;
    if (boardView.getScaleX() < midScale) {
      // Should zoom
      zoomBoardTo(x, y, true);
    } else {
      // Should unzoom
      fitBoard(true);
    }
  }

  private void zoomBoardTo(float x, float y, boolean animate) {
    // Turns the tap point into an offset from the container centre in unscaled board units, then
    // places the board at scale 1 so that this point lands at the container centre.
    ViewGroup.LayoutParams containerLayout = boardContainer.getLayoutParams();
    ViewGroup.LayoutParams boardLayout = boardView.getLayoutParams();
    // Get target position in unscaled board coords
    float targetX = x - containerLayout.width / 2;
    float targetY = y - containerLayout.height / 2;
    targetX = targetX / boardView.getScaleX();
    targetY = targetY / boardView.getScaleY();

    // Compute board coords that place the point in container coords
    float boardX = containerLayout.width / 2 - targetX - boardLayout.width / 2;
    float boardY = containerLayout.height / 2 - targetY - boardLayout.height / 2;
    // Clamp board position
    boardX = Math.min(Math.max(boardX, -(boardLayout.width - boardAreaWidth)), 0);
    boardY = Math.min(Math.max(boardY, -(boardLayout.height - boardAreaHeight)), 0);

    // The animation lasts 200 ms, or 0 when animate is false or the reduce-motion setting is on;
    // the ObjectAnimator still runs, so the frame and scale are applied in both cases.
    long duration = animate & !WordfeudApplication.getSettings().isReduceMotion() ? 200 : 0;
    RectF frame = ProgressBars.getFrame(boardView);
    frame.offsetTo(boardX, boardY);
    ObjectAnimator animator = ProgressBars.animateFrameAndScale(boardView, frame, 1f);
    animator.setDuration(duration);
    animator.start();
  }

  private void fitBoard(boolean animate) {
    // Centres the board at minScale within the board area. For 2025 * 0.5333 = 1080 in a 1080x1751
    // area, this gives x = 0 and y = (1751 - 1080) / 2 = 335.
    float scale = minScale();

    ViewGroup.LayoutParams boardLayout = boardView.getLayoutParams();
    float boardX = (boardAreaWidth - boardLayout.width * scale) / 2;
    float boardY = (boardAreaHeight - boardLayout.height * scale) / 2;
    long duration = animate & !WordfeudApplication.getSettings().isReduceMotion() ? 200 : 0;

    RectF frame = ProgressBars.getFrame(boardView);
    frame.offsetTo(boardX, boardY);
    ObjectAnimator animator = ProgressBars.animateFrameAndScale(boardView, frame, scale);
    animator.setDuration(duration);
    animator.start();
  }

  private float minScale() {
    if (isTablet()) {
      return 1f;
    } else {
      // On phones, a board area wider than it is tall scales the factor by height over width, so
      // the board also fits vertically. Otherwise the board is 2025 * 0.53333336 = 1080 pixels for
      // a 1080-wide phone, which is the view width.
      return (boardAreaHeight < boardAreaWidth ? ((float) boardAreaHeight / boardAreaWidth) : 1f) * 0.53333336f;
    }
  }

  private void clampBoard() {
    ViewGroup.LayoutParams boardLayout = boardView.getLayoutParams();
    ViewGroup.LayoutParams containerLayout = boardContainer.getLayoutParams();

    // Compute current board size
    float boardWidth = boardLayout.width * boardView.getScaleX();
    float boardHeight = boardLayout.height * boardView.getScaleY();

    // Compute boundaries
    float maxBoardX = 0, maxBoardY = 0;
    // By default the board may move from 0 down to the container size minus its scaled size, so
    // its edges never pull inside the container. For example, a 2025 board in 1080 gives x in
    // [-945, 0].
    float minBoardX = containerLayout.width - boardWidth;
    float minBoardY = containerLayout.height - boardHeight;

    // If entire board fits on the screen, don't scroll and put it in the center
    if (boardWidth < boardAreaWidth) {
      minBoardX = maxBoardX = (boardAreaWidth - boardWidth) / 2;
    }
    if (boardHeight < boardAreaHeight) {
      minBoardY = maxBoardY = (boardAreaHeight - boardHeight) / 2;
    }

    // Clamp current board position
    float x = Math.min(Math.max(boardView.getX(), minBoardX), maxBoardX);
    float y = Math.min(Math.max(boardView.getY(), minBoardY), maxBoardY);

    // Round to pixel
    x = Math.round(x);
    y = Math.round(y);

    // Update position
    boardView.setX(x);
    boardView.setY(y);
  }

  // *** Drag-drop et al. ***

  // Put the dragged tile back on the rack
  @Override
  public void returnDraggedTileToRack() {
    // The tile goes to the first empty rack slot. If all seven slots are full, addTileToRack
    // places nothing, but the reference is still cleared.
    if (draggedTile != null) {
      addTileToRack(draggedTile);
      draggedTile = null;
    }
  }

  private void removeRackTiles() {
    // Detaches every rack tile from its parent and empties all seven slots.
    for (int i = 0; i < 7; i++) {
      TileView tileView = rackTiles[i];
      if (tileView != null) {
        ViewGroup parent = (ViewGroup) tileView.getParent();
        parent.removeView(tileView);
        rackTiles[i] = null;
      }
    }
  }

  @Override
  public void addPendingTile(int column, TilePlacement placement, boolean animate) {
    // The view starts on the rack slot given by the first argument, is added to the content
    // layout, and is then passed to placeTile with the placement's own column and row.
    TileView tileView = new TileView(q(), rackTileSize, placement.getTile(), TileStyle.Kind.Pending);
    tileView.setLayoutParams(new ViewGroup.LayoutParams(rackTileSize, rackTileSize));
    RectF frame = rackSlotRect(column);
    ProgressBars.setFrame(tileView, frame);
    mContentLayout.addView(tileView);
    boardView.placeTile(tileView, placement.getColumn(), placement.getRow(), animate);
  }

  @Override
  public void addRackTile(int index, Tile tile) {
    TileView tileView = new TileView(q(), rackTileSize, tile, TileStyle.Kind.Normal);
    tileView.setLayoutParams(new ViewGroup.LayoutParams(rackTileSize, rackTileSize));
    RectF frame = rackSlotRect(index);
    ProgressBars.setFrame(tileView, frame);
    rackTiles[index] = tileView;
    mContentLayout.addView(tileView);
  }

  private void dragTileTo(TileView draggedTile, float eventX, float eventY) {
    // The tile is moved into mContentLayout from wherever it was, board or content, so it is
    // positioned in content coordinates and drawn above the other views.
    ViewGroup parent = (ViewGroup) draggedTile.getParent();
    parent.removeView(draggedTile);
    mContentLayout.addView(draggedTile);

    // The enlarged drag tile is centred on the touch point, and the 0.8 alpha is brought back to 1
    // by placeRackTile.
    float x = eventX - dragTileSize * 0.5f;
    float y = eventY - dragTileSize * 0.5f;
    ProgressBars.setBounds(draggedTile, x, y, dragTileSize, dragTileSize);
    draggedTile.setAlpha(0.8f);

    this.draggedTile = draggedTile;
  }

  private void addTileToRack(TileView tileView) {
    // Uses the lowest-index empty slot. For example, with slots 0 and 2 empty, the tile goes to 0.
    for (int i = 0; i < 7; i++) {
      if (rackTiles[i] == null) {
        placeRackTile(tileView, i);
        return;
      }
    }
  }

  private void placeRackTile(final TileView tilePlaceholder, int index) {
    RectF frame = rackSlotRect(index);
    // Animates the view into the slot's frame with full opacity and records it in rackTiles.
    // Callers must clear its previous slot themselves.
    ProgressBars.animateFrameAndAlpha(tilePlaceholder, frame, 1f).start();
    rackTiles[index] = tilePlaceholder;
  }

  private void shiftRackTiles(int index) {
    // Frees slot index for an incoming tile. An empty slot to the left is preferred: with a tile
    // at index 2 and slot 1 empty, the tile at 2 moves to 1. Otherwise tiles are pushed right
    // towards the nearest empty slot. If the slot is already empty, nothing moves.
    if (rackTiles[index] != null) {
      // Is there a vacant position before the index?
      for (int i = index - 1; i >= 0; i--) {
        if (rackTiles[i] == null) {
          // Yes, shift tiles to the left
          while (i < index) {
            placeRackTile(rackTiles[i + 1], i);
            rackTiles[i + 1] = null;
            i++;
          }
          return;
        }
      }
      // No vacant position before index; shift tiles to the right
      for (int i = index + 1; i < 7; i++) {
        if (rackTiles[i] == null) {
          while (i > index) {
            placeRackTile(rackTiles[i - 1], i);
            rackTiles[i - 1] = null;
            i--;
          }
          return;
        }
      }
    }
  }

  private boolean dropOnBoard(final TileView tileView, PointF boardPoint) {
    // findCell fills gridPos with column then row when the point lies on a cell, and returns false
    // otherwise.
    int[] gridPos = {0, 0};
    // Is the tile over the board?
    if (boardView.findCell(boardPoint, gridPos)) {
      boardView.placeTile(tileView, gridPos[0], gridPos[1], false);
      return true;
    } else {
      return false;
    }
  }

  private int rackIndexAt(PointF rackPoint) {
    // x is relative to the rack's left edge. For example, 500 in a 1078-wide rack gives
    // (int)(3.24) = 3, and points left or right of the rack clamp to slots 0 and 6.
    int index = (int) (rackPoint.x / rackWidth * 7);
    return Math.min(Math.max(index, 0), 6);
  }

  private RectF rackSlotRect(int index) {
    RectF frame = new RectF();
    // Slots run left to right from footerLeft in steps of one rack tile; an index of 7 or more
    // gives a frame to the right of the rack.
    frame.left = footerLeft + index * rackTileSize;
    frame.top = footerTop;
    frame.right = frame.left + rackTileSize;
    frame.bottom = frame.top + rackTileSize;
    return frame;
  }

  private void panBoard(float dx, float dy) {
    // Moves by a relative offset, then clamps.
    boardView.setX(boardView.getX() + dx);
    boardView.setY(boardView.getY() + dy);
    clampBoard();
  }

  @Override
  public void returnPendingTilesToRack() {
    if (boardView == null) {
      return;
    }

    // takePendingTiles hands over every pending tile, and each one is animated back into the
    // lowest free rack slot.
    for (TileView tileView : boardView.takePendingTiles()) {
      returnTileToRack(tileView);
    }
  }

  private void returnTileToRack(final TileView tileView) {
    // Return blank tile views to their regular state
    if (tileView.getTile().isBlank()) {
      tileView.setTile(new Tile());
    }

    // Compute the tile's frame in content coordinates while it is still on the board
    RectF boardFrame = ProgressBars.getFrame(tileView);
    RectF contentFrame = ProgressBars.mapRectToParent(boardView, boardFrame);

    boardView.removeView(tileView);
    mContentLayout.addView(tileView);

    // Set start position
    ProgressBars.setFrame(tileView, contentFrame);

    // Add tile to rack
    addTileToRack(tileView);
  }

  // *** Score badge ***

  @Override
  public void showScoreBadge(LastMove move, int pendingScore) {
    // Without a board there is nothing to attach the badge to, so the call is ignored.
    if (boardView == null) {
      return;
    }

    PointF newPosition = badgePosition(move);
    if (scoreBadge == null) {
      // create view
      LayoutInflater inflater = LayoutInflater.from(q());
      // The badge is inflated against boardView, so its position is in the board's own unscaled
      // coordinates, which badgePosition produces from cellSize.
      scoreBadge = (TextView) inflater
          .inflate(R.layout.score_badge, boardView, false);

      // A new badge starts transparent, fades in and appears directly at its spot.
      scoreBadge.setAlpha(0);

      // animate alpha
      ObjectAnimator animator = ProgressBars.animateAlpha(scoreBadge, new float[]{1.0f});
      animator.start();

      // set initial position
      scoreBadge.setX(newPosition.x);
      scoreBadge.setY(newPosition.y);
    } else {
      // move existing
      ViewGroup parent = (ViewGroup) scoreBadge.getParent();
      parent.removeView(scoreBadge);

      ObjectAnimator animator = ProgressBars.animatePosition(scoreBadge, newPosition);
      animator.start();
    }

    // Update the score
    scoreBadge.setText(String.valueOf(pendingScore));

    // Both paths add the badge to boardView here, so it is always a child of the current board.
    boardView.addView(scoreBadge);
  }

  @Override
  public void hideScoreBadge() {
    if (scoreBadge != null) {
      // The field is cleared at once, so a showScoreBadge during the fade creates a fresh badge
      // while the old one fades out and is removed when its animation ends.
      final View badgeToDestroy = scoreBadge;
      scoreBadge = null;

      ObjectAnimator animator = ProgressBars.animateAlpha(badgeToDestroy, new float[]{0.0f});
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
          ViewGroup parent = (ViewGroup) badgeToDestroy.getParent();
          if (parent != null) {
            parent.removeView(badgeToDestroy);
          }
        }
      });
      animator.start();
    }
  }

  private PointF badgePosition(LastMove lastMove) {
    // Uses the move's last tile. With cellSize 135, column 5 and row 14, the badge sits at
    // (int)(5.65 * 135) = 762, (int)(14.4 * 135) = 1944, pulled towards the tile because row 14
    // uses 0.4 instead of 0.65.
    int index = lastMove.getTileCount() - 1;
    int column = lastMove.getColumn(index);
    int row = lastMove.getRow(index);
    // The badge is placed closer to the tile in the last column and the last row
    float xskew = column == 14 ? 0.25f : 0.65f;
    float yskew = row == 14 ? 0.4f : 0.65f;
    xskew += column;
    yskew += row;
    return new PointF((int) (xskew * cellSize), (int) (yskew * cellSize));
  }

  // *** UI event handlers for buttons ***

  @OnClick
  void onPlayPassButtonTapped() {
    m().onPlayPassTapped();
  }

  @Override
  public void showConfirmPlayDialog() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .messageRes(R.string.confirm_play_dialog_text)
        .positiveButton(R.string.ok)
        .negativeButton(R.string.cancel)
        .build()
        .presentWithTag(aj_().g(), "CONFIRM_PLAY_DIALOG_TAG");
  }

  @Override
  public void showConfirmPassDialog(boolean willEndGame) {
    int messageId = willEndGame ? R.string.confirm_pass_ends_game : R.string.confirm_pass;

    new AlertDialogFragment.AlertDialogBuilder(this)
        .messageRes(messageId)
        .positiveButton(R.string.pass)
        .negativeButton(R.string.cancel)
        .build().presentWithTag(aj_().g(), "PASS_DIALOG_TAG");
  }

  @OnClick
  void onClearButtonTapped() {
    m().onShuffleClearTapped();
  }

  @OnClick
  void onSwapButtonTapped() {
    m().onSwapTapped();
  }

  @Override
  public void updatePlayPassButton(boolean enabled, boolean showPlay) {
    mPlayPassButton.setEnabled(enabled);
    mPlayPassButton.setText(showPlay ? R.string.play : R.string.pass);
  }

  @Override
  public void updateShuffleClearButton(boolean enabled, boolean showClear) {
    mShuffleClearButton.setEnabled(enabled);
    mShuffleClearButton.setText(showClear ? R.string.clear : R.string.shuffle);
  }

  @Override
  public void setSwapEnabled(boolean enabled) {
    mSwapButton.setEnabled(enabled);
  }

  @Override
  public void updateResignRematchButton(boolean enabled, boolean showResign) {
    // Only tablets have this button in use; phones use the Resign and Rematch menu items instead.
    if (isTablet() && mResignRematchButton != null) {
      mResignRematchButton.setEnabled(enabled);
      mResignRematchButton.setText(showResign ? R.string.resign : R.string.rematch);
    }
  }

  @Override
  public void showSingleLetterWordsNotAllowed() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.could_not_make_move)
        .messageRes(R.string.single_letter_words_not_allowed)
        .positiveButton(R.string.ok)
        .build().present(aj_().g());
  }

  @Override
  public void showInvalidTilePlacement() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.could_not_make_move)
        .messageRes(R.string.invalid_tile_placement)
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  @Override
  public void closeGame() {
    BoardListener listener = (BoardListener) aj_();
    listener.onCloseGame();
  }

  @Override
  public void finishScreen() {
    BoardListener listener = (BoardListener) aj_();
    listener.onFinishScreen();
  }

  @Override
  public void showSwapDialog() {
    if (boardView == null) {
      return;
    }
    // Nothing is shown when v().a("swap") returns non-null. The dialog receives the tiles from all
    // seven rack slots, in slot order.
    if (v().a("swap") == null) {
      Tile[] tiles = new Tile[7];
      for (int i = 0; i < tiles.length; i++) {
        tiles[i] = rackTiles[i].getTile();
      }
      SwapDialog dlg = SwapDialog.newInstance(tiles);
      dlg.a(this.v(), "swap");
    }
  }

  @Override
  public void shuffleRack() {
    // Gathers the occupied slots, shuffles them and packs them into slots 0 to n-1, so gaps in the
    // rack close as a side effect.
    List<TileView> tiles = new ArrayList<>();
    for (int i = 0; i < 7; i++) {
      if (rackTiles[i] != null) {
        tiles.add(rackTiles[i]);
        rackTiles[i] = null;
      }
    }
    Collections.shuffle(tiles);
    int index = 0;
    for (TileView tileView : tiles) {
      placeRackTile(tileView, index++);
    }
  }

  @Override
  public void showInvalidMove() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.could_not_make_move)
        .messageRes(R.string.invalid_tile_placement)
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  @Override
  public void showInvalidWords(ArrayList<String> words) {
    // The title is chosen by the size of the raw list, while the message below uses the
    // deduplicated list.
    String title = b(words.size() > 1 ? R.string.invalid_words : R.string.invalid_word);
    String message;

    List<String> uniqueWords = uniqueWords(words);

    String concat = "";
    // Joins with commas and puts the localized "and" before the last word. For example, CAT, DOG,
    // CAT and EMU become "CAT, DOG and EMU" after duplicates are removed.
    for (int i = 0; i < uniqueWords.size(); i++) {
      concat += uniqueWords.get(i);
      if (i == uniqueWords.size() - 2) {
        concat += " " + b(R.string.and_in_list_of_words) + " ";
      } else if (i < uniqueWords.size() - 1) {
        concat += ", ";
      }
    }

    if (uniqueWords.size() > 1) {
      message = a(R.string.multiple_words_are_not_in_our_dictionary, concat);
    } else {
      message = a(R.string.single_word_is_not_in_our_dictionary, concat);
    }
    new AlertDialogFragment.AlertDialogBuilder(this)
        .title(title)
        .message(message)
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  private List<String> uniqueWords(List<String> words) {
    // A LinkedHashSet drops repeated words but keeps the first-seen order.
    return new ArrayList<>(new LinkedHashSet<>(words));
  }

  @Override
  public void showMoveError(String message) {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.could_not_make_move)
        .message(message)
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  @Override
  public void refreshBoard() {
    boardView.refresh();
  }

  @Override
  public void updateBoard(Board board, GameDelta delta) {
    boardView.update(board, delta);
  }

  @Override
  public void animateSwappedTiles(Set<Integer> positions, Tile[] newTiles) {
    int i = 0;
    // newTiles must line up with the Set's iteration order, the same order used in
    // onSwapTilesSelected. Each tile slides down to viewHeight, changes its face at the bottom,
    // and returns to its slot after 100 ms.
    for (int position : positions) {
      final Tile newTile = newTiles[i];
      TileView tileView = rackTiles[position];
      final RectF homeFrame = ProgressBars.getFrame(tileView);
      RectF tempFrame = ProgressBars.getFrame(tileView);
      tempFrame.offsetTo(tempFrame.left, viewHeight);
      final TileView animateTileView = tileView;
      ObjectAnimator animator = ProgressBars.animateFrame(tileView, tempFrame);
      animator.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          animateTileView.setTile(newTile);
          ObjectAnimator animator = ProgressBars.animateFrame(animateTileView, homeFrame);
          animator.setStartDelay(100);
          animator.start();
        }
      });
      animator.start();

      i++;
    }
  }

  @Override
  public void showUnableToSwap() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.unable_to_swap)
        .messageRes(R.string.unable_to_swap_message)
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  @Override
  public void showNotYourTurn() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.not_your_turn)
        .messageRes(R.string.not_your_turn_reloading_game_state_message)
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  @Override
  public void showError(Throwable cause) {
    AlertMessage msg = new AlertMessage(q(), cause);
    new AlertDialogFragment.AlertDialogBuilder(this)
        .title(msg.getTitle())
        .message(msg.getMessage())
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  @Override
  public void showServerError(String errorCode, String errorMessage) {
    AlertMessage msg = new AlertMessage(q(), errorCode, errorMessage);
    new AlertDialogFragment.AlertDialogBuilder(this)
        .title(msg.getTitle())
        .message(msg.getMessage())
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  @Override
  public void syncRack(List<Tile> tilesOnRack) {
    // First check: every rack tile must match a distinct entry in the given list, with contains
    // and remove so duplicate letters are counted. Any tile that does not match causes the whole
    // rack to be rebuilt.
    List<Tile> tilesToAdd = new ArrayList<>(tilesOnRack);

    for (TileView rackTile : rackTiles) {
      if (rackTile != null) {
        if (tilesToAdd.contains(rackTile.getTile())) {
          tilesToAdd.remove(rackTile.getTile());
        } else {
          // The rack tiles are out of sync with the server's state
          c.a.a_2.d("syncRack: rack is out of sync, recreating");
          recreateRack(tilesOnRack);
          return;
        }
      }
    }

    // After that check, the remaining list holds the tiles missing from the rack; existing tiles
    // are compacted leftwards into the lowest free slots.
    List<Tile> incorrectTiles = new ArrayList<>(tilesOnRack);
    int numCorrectTiles = 0;

    for (int i = 0; i < 7; i++) {
      TileView tile = rackTiles[i];
      if (tile != null) {
        rackTiles[i] = null;
        addTileToRack(tile);
        incorrectTiles.remove(tile.getTile());
        numCorrectTiles++;
      }
    }

    int tilePosition = 0;

    // Missing tiles start past the right end of the rack and slide in after the kept ones. For
    // example, with the list A, B, C and the rack holding A in slot 3 and C in slot 5, A moves to
    // 0, C moves to 1, and B slides into 2.
    for (Tile tile : incorrectTiles) {
      RectF rect = rackSlotRect(tilePosition + 7);
      TileView tileView = new TileView(q(), rackTileSize, tile, TileStyle.Kind.Normal);
      tileView.setLayoutParams(new ViewGroup.LayoutParams(rackTileSize, rackTileSize));
      ProgressBars.setFrame(tileView, rect);
      mContentLayout.addView(tileView);
      placeRackTile(tileView, tilePosition + numCorrectTiles);
      tilePosition++;
    }
  }

  @Override
  public void recreateRack(List<Tile> tilesOnRack) {
    // Every rack view is dropped and rebuilt from the list without animation, tile i in slot i;
    // the list must not hold more than seven tiles.
    removeRackTiles();
    fillRack(tilesOnRack);
  }

  private void fillRack(List<Tile> tilesOnRack) {
    for (int i = 0; i < tilesOnRack.size(); i++) {
      Tile tile = tilesOnRack.get(i);
      TileView tileView = new TileView(q(), rackTileSize, tile, TileStyle.Kind.Normal);
      tileView.setLayoutParams(new ViewGroup.LayoutParams(rackTileSize, rackTileSize));
      RectF frame = rackSlotRect(i);
      ProgressBars.setFrame(tileView, frame);
      mContentLayout.addView(tileView);
      rackTiles[i] = tileView;
    }
  }

  @Override
  public void setScoresVisible(boolean visible) {
    // INVISIBLE keeps each view's space, so hiding the scores does not shift the footer layout.
    // The language and bag label views are null-checked before use.
    int visibility = visible ? View.VISIBLE : View.INVISIBLE;
    if (mLanguageTextView != null) {
      mLanguageTextView.setVisibility(visibility);
    }
    if (mBagLabelText != null) {
      mBagLabelText.setVisibility(visibility);
    }
    mBagCountText.setVisibility(visibility);
    mFirstPlayerScoreTextView.setVisibility(visibility);
    mSecondPlayerScoreTextView.setVisibility(visibility);
    if (!visible) {
      mFirstPlayerLinearLayout.setBackground(null);
      mSecondPlayerLinearLayout.setBackground(null);
    }
  }

  @Override
  public void setTilesLeft(int tilesLeftInBag) {
    if (isTablet()) {
      // Tablets show a localized plural phrase, while phones show only the number.
      mBagCountText.setText(t().getQuantityString(R.plurals.n_tiles_left, tilesLeftInBag, tilesLeftInBag));
    } else {
      mBagCountText.setText(String.valueOf(tilesLeftInBag));
    }
  }

  @Override
  public void notifyGameUpdated(Game game) {
    listener.onGameUpdated(game);
  }

  @Override
  public void setLanguage(int languageId) {
    if (mLanguageTextView != null) {
      String name = Language.getName(q(), languageId);
      mLanguageTextView.setText(name);
    }
  }

  @Override
  public void setFirstPlayer(String name, int score, boolean isTurn) {
    updatePlayerRow(name, score, isTurn, mFirstPlayerNameTextView, mFirstPlayerScoreTextView, mFirstPlayerLinearLayout);
  }

  @Override
  public void setSecondPlayer(String name, int score, boolean isTurn) {
    updatePlayerRow(name, score, isTurn, mSecondPlayerNameTextView, mSecondPlayerScoreTextView, mSecondPlayerLinearLayout);
  }

  private void updatePlayerRow(String name, int score, boolean isTurn, TextView nameTextView, TextView scoreTextView, LinearLayout playerRow) {
    // The player whose turn it is gets a bold name and the medium header background; the other
    // row's background is cleared.
    nameTextView.setTypeface(isTurn ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    nameTextView.setText(name);
    scoreTextView.setText(String.valueOf(score));

    if (isTurn) {
      playerRow.setBackgroundColor(android.support.v4.content.a.f.b(t(), R.color.medium_dark_header_bg, null));
    } else {
      playerRow.setBackground(null);
    }
  }

  private void addBackgroundPiece(float x, float y, float width, float height, int drawableResId) {
    View piece = new View(q());
    piece.setBackgroundResource(drawableResId);
    piece.setX(x);
    piece.setY(y);
    piece.setLayoutParams(new ViewGroup.LayoutParams((int) width, (int) height));
    mContentLayout.addView(piece);
  }

  private void drawBoardBackground() {
    // Eight pieces tile the area outside the board frame, out to the view edges: corners, top and
    // bottom strips as wide as the board, and side strips as tall as it.
    RectF frame = ProgressBars.getFrame(boardView);
    addBackgroundPiece(0, 0, frame.left, frame.top, R.drawable.board_bg_top_left);
    addBackgroundPiece(frame.left, 0, frame.width(), frame.top, R.drawable.board_bg_top);
    addBackgroundPiece(frame.right, 0, viewWidth - frame.right, frame.top, R.drawable.board_bg_top_right);
    addBackgroundPiece(0, frame.top, frame.left, frame.height(), R.drawable.board_bg_left);
    addBackgroundPiece(frame.right, frame.top, viewWidth - frame.right, frame.height(), R.drawable.board_bg_right);
    addBackgroundPiece(0, frame.bottom, frame.left, viewHeight - frame.bottom, R.drawable.board_bg_bottom_left);
    addBackgroundPiece(frame.left, frame.bottom, frame.width(), viewHeight - frame.bottom, R.drawable.board_bg_bottom);
    addBackgroundPiece(frame.right, frame.bottom, viewWidth - frame.right, viewHeight - frame.bottom,
        R.drawable.board_bg_bottom_right);
  }

  // *** onTouch listener ***
  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Forward event to detectors
    scaleDetector.onTouchEvent(event);
    // The gesture detector is fed only while no pinch is in progress, so a two-finger zoom does
    // not also register as a scroll or fling.
    if (!scaleDetector.isInProgress()) {
      gestureDetector.onTouchEvent(event);
    }

    // Gestures are still given to the detectors before this check, but without a board the event
    // is not handled.
    if (boardView == null) return false;

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onTouchDown(event);
        return true;

      case MotionEvent.ACTION_MOVE:
        onTouchMove(event);
        return true;

      case MotionEvent.ACTION_UP:
        onTouchUp(event);
        return true;
    }

    return false;
  }

  private void onTouchDown(MotionEvent event) {
    // Any touch first stops a running fling.
    stopFling();

    // Tiles can't be moved while canResign is off
    if (!canResign) {
      return;
    }

    if (draggedTile != null) {
      // ignore this touch event (user has two fingers down)
      return;
    }

    // Try to find a rack tile under the touch
    for (int i = 0; i < 7; i++) {
      TileView tileView = rackTiles[i];
      if (tileView != null) {
        if (ProgressBars.containsPoint(tileView, event.getX(), event.getY())) {
          // Remove tile from rack
          rackTiles[i] = null;
          // It will be dragged until the user ends the touch
          dragTileTo(tileView, event.getX(), event.getY());
          return;
        }
      }
    }

    // The touch is mapped into the board's unscaled coordinates before the tile lookup.
    PointF invPosition = ProgressBars.mapPointToView(boardView, event.getX(), event.getY());
    TileView tileView = boardView.tileAt(invPosition);
    if (tileView != null) {
      if (tileView.getTile().isBlank()) {
        // A lifted blank gets the letter " ", so findBlankTile will treat it as unset when it is
        // dropped again.
        tileView.getTile().setLetter(" ");
      }
      tileView.liftFromBoard();
      dragTileTo(tileView, event.getX(), event.getY());
      notifyPendingMoveChanged();
    }
  }

  private void onTouchMove(MotionEvent event) {
    // While a tile is dragged, moving the finger only moves the tile, and any scroll distance
    // recorded is never applied.
    if (draggedTile != null) {
      // User is dragging a tile
      // Update the drag tile position
      ProgressBars.centerAt(draggedTile, event.getX(), event.getY());
    } else {
      if (scrollDeltaX != 0 || scrollDeltaY != 0) {
        // User is scrolling
        panBoard(-scrollDeltaX, -scrollDeltaY);
        scrollDeltaX = 0;
        scrollDeltaY = 0;
      }
    }
  }

  private void onTouchUp(MotionEvent event) {
    if (draggedTile != null) {
      // User is dragging a tile
      if (ProgressBars.containsPoint(boardContainer, event.getX(), event.getY())) {
        PointF invPos = ProgressBars.mapPointToView(boardView, event.getX(), event.getY());
        // Try to drop the tile on the board
        if (dropOnBoard(draggedTile, invPos)) {
          m().onTileDropped(draggedTile.getTile());
        } else {
          addTileToRack(draggedTile);
        }
      } else {
        PointF invPos = new PointF(event.getX() - footerLeft, 0);
        int index = rackIndexAt(invPos);
        shiftRackTiles(index);
        placeRackTile(draggedTile, index);
      }
      draggedTile = null;
      // Every drag end reports the pending move again, including a tile that returned to the rack.
      notifyPendingMoveChanged();
    } else {
      // Not dragging a tile
      // Maybe a fling was detected?
      // In that case, velocity is non-zero
      if (flingVelocityX != 0 || flingVelocityY != 0) {
        flingBoard(flingVelocityX, flingVelocityY);
        flingVelocityX = 0;
        flingVelocityY = 0;
      } else {
        if (doubleTapped) {
          zoomOrFit(event.getX(), event.getY());
          doubleTapped = false;
        }
      }
    }
  }

  private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    /**
     * Position of the pinch focus as a fraction of the board's scaled width and height, taken when
     * the pinch starts.
     */
    float focusRatioX, focusRatioY;

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      if (boardView == null) return false;

      // The new scale is clamped by setBoardScale, and the board is then moved so the same
      // fraction of the board sits under the focus. For example, board x -200, scale 0.5 and focus
      // 300 give ratio 0.494; at scale 0.6 this gives newX = 300 - 1215 * 0.494 = -300.
      float newScale = boardView.getScaleX() * detector.getScaleFactor();
      setBoardScale(newScale);

      ViewGroup.LayoutParams boardLayout = boardView.getLayoutParams();
      float newX = detector.getFocusX() - boardLayout.width * boardView.getScaleX() * focusRatioX;
      float newY = detector.getFocusY() - boardLayout.height * boardView.getScaleY() * focusRatioY;

      moveBoard(newX, newY);

      return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      if (boardView == null) return false;

      ViewGroup.LayoutParams boardLayout = boardView.getLayoutParams();
      // Example: board at x -200 and scaled width 1012.5 with focus x 300 give (300 + 200) /
      // 1012.5 = 0.494.
      focusRatioX = (detector.getFocusX() - boardView.getX()) / (boardLayout.width * boardView.getScaleX());
      focusRatioY = (detector.getFocusY() - boardView.getY()) / (boardLayout.height * boardView.getScaleY());
      return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }
  }

  private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public GestureListener() {
      scroller = new Scroller(q());
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      // Only the latest distance is stored; onTouchMove applies it for the same event, because
      // GestureDetector calls back from inside onTouchEvent.
      scrollDeltaX = distanceX;
      scrollDeltaY = distanceY;
      return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      flingVelocityX = velocityX;
      flingVelocityY = velocityY;
      return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
      doubleTapped = true;
      return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
      return true;
    }
  }

  // *** DialogListener ***

  @Override
  public void showSelectBlankDialog(String[] options) {
    if (v().a("select_blank") == null) {
      SelectBlankDialog dlg = SelectBlankDialog.newInstance(options);
      dlg.a(v(), "select_blank");
    }
  }

  @Override
  public void gameEnded(long gameId) {
    listener.onGamesEnded(new long[]{gameId});
  }

  @Override
  public void showConfirmResignDialog() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .messageRes(R.string.confirm_resign)
        .positiveButton(R.string.resign)
        .negativeButton(R.string.cancel)
        .build()
        .presentWithTag(aj_().g(), "RESIGN_DIALOG_TAG");
  }

  @Override
  public void showResignNotAllowed() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.resign_not_allowed_heading)
        .messageRes(R.string.resign_not_allowed)
        .positiveButton(R.string.ok)
        .build()
        .present(aj_().g());
  }

  private void showAddFriendDialog() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .messageRes(R.string.confirm_add_friend)
        .positiveButton(R.string.add)
        .negativeButton(R.string.cancel)
        .build()
        .presentWithTag(aj_().g(), "ADD_FRIEND_DIALOG_TAG");
  }

  @Override
  public void showConfirmRematchDialog() {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .messageRes(R.string.confirm_rematch)
        .positiveButton(R.string.rematch)
        .negativeButton(R.string.cancel)
        .build()
        .presentWithTag(aj_().g(), "REMATCH_DIALOG_TAG");
  }

  @Override
  public void showFacebookShareError(String errorMessage) {
    new AlertDialogFragment.AlertDialogBuilder(this)
        .titleRes(R.string.facebook_error)
        .message(a(R.string.share_game_on_facebook_error_message, errorMessage))
        .build()
        .present(aj_().g());
  }

  private boolean isTablet() {
    return ActivityUtils.isTablet(q());
  }

  public BoardContract.Presenter getPresenter() {
    return presenter.presenter();
  }

  /**
   * The component is fetched from the application with aj_() and injects this fragment; it must
   * run before getPresenter or d() are used.
   */
  private void initPresenter() {
    presenter = ((WordfeudApplication) aj_().getApplication()).boardComponent(aj_());
    presenter.inject(this);
  }

  // An activity containing a BoardFragment should implement the BoardListener
  // interface to get callbacks from the BoardFragment
  public interface BoardListener {
    /**
     * Callbacks to the host: game updates, opening another game, finishing or closing the screen,
     * and games that ended.
     */
    void onGameUpdated(Game game);
    void onOpenGame(long gameId);
    void onFinishScreen();
    void onGamesEnded(long[] gameIds);
    void onCloseGame();
  }
}
