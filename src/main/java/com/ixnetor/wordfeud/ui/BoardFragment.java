/*
 * Shows one game's board and the local player's seven-slot rack, lets the player drag tiles
 * between the two, pan and zoom the board, and sends play, pass, swap, resign and rematch requests
 * to WordFeudService. All tile, board and rack views are built in code inside mContentLayout, and
 * they are rebuilt whenever that layout's size changes (removeViews, calculateSizes, initViews).
 * On pause, the pending tiles and the rack order are saved as a BoardState in the settings, and
 * they are restored and checked against the game model when the views are built. Touch events go
 * to onTouch: the gesture detectors only record scroll, fling and double-tap values, and the down,
 * move and up handlers act on them. Server results come back through mMoveListener, which
 * refreshes the board, rack, texts and buttons and checks whether the game has ended.
 */
package com.ixnetor.wordfeud.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Board;
import com.ixnetor.wordfeud.model.BoardState;
import com.ixnetor.wordfeud.model.BoardTile;
import com.ixnetor.wordfeud.model.EmptyGame;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Move;
import com.ixnetor.wordfeud.model.Move.MoveLegality;
import com.ixnetor.wordfeud.model.Player;
import com.ixnetor.wordfeud.model.Rack;
import com.ixnetor.wordfeud.model.Ruleset;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.model.Word;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.TileBitmap.TileType;
import com.ixnetor.wordfeud.ui.dialog.ExceptionDialogRepresentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The fragment is its own touch listener for mContentLayout. The hosting activity must implement
 * OnFragmentInteractionListener and extend BaseActivity, because onAttach and getBaseActivity cast
 * it to those types.
 */
public class BoardFragment extends Fragment implements OnTouchListener {
	/**
	 * Actions the host activity performs for the board. onAttach rethrows ClassCastException with
	 * a message when the context does not implement this interface.
	 */
	public interface OnFragmentInteractionListener {
		void onShowInterstitial();
		void onPreCacheInterstitial();
		void onLaunchChat(long gameId);
		void onGameStatusUpdate(Game game);
        void onLaunchFinishedGamesActivity(long[] identifiers);
		void onAddFriend(Game game);
		void onBoardIsOpen(long id);
		void onShareGameStateOnFacebook(Game game);
	}

	/**
	 * newInstance stores the game id under this key. onAttach reads it back, using -1 to mean that
	 * no id was given.
	 */
	private static final String ARG_GAME_ID = "game_id";
	/**
	 * A dragged tile is drawn at 1.33 times the rack tile size, so a 102 px rack tile floats at
	 * 135 px.
	 */
	private static final float FLOATING_TILE_SCALE = 1.33f;
	private static final float FLOATING_TILE_ALPHA = 0.8f;
	/**
	 * Sets the length of mRackTileViews. updateButtons also requires at least this many tiles in
	 * the bag before swapping is allowed.
	 */
	public static final int NUM_TILES_IN_RACK = 7;
	private static final String TAG = "BoardFragment";

	@BindView(R.id.PlayPassButton)
	Button mPlayPassButton;
	@BindView(R.id.ClearButton)
	Button mShuffleClearButton;
	@BindView(R.id.SwapButton)
	Button mSwapButton;
	@BindView(R.id.ResignRematchButton)
	Button mResignRematchButton;
	@BindView(R.id.GameContentLayout)
	FrameLayout mContentLayout;
	@BindView(R.id.BagCountTextView)
	TextView mBagCountText;
	@BindView(R.id.Player1TextView)
	TextView mFirstPlayerNameTextView;
	@BindView(R.id.Player1ScoreTextView)
	TextView mFirstPlayerScoreTextView;
	@BindView(R.id.Player1Layout)
	LinearLayout mFirstPlayerLinearLayout;
	@BindView(R.id.Player2TextView)
	TextView mSecondPlayerNameTextView;
	@BindView(R.id.Player2ScoreTextView)
	TextView mSecondPlayerScoreTextView;
	@BindView(R.id.Player2Layout)
	LinearLayout mSecondPlayerLinearLayout;
	@BindView(R.id.PlayersLayout)
	ViewGroup mPlayersLayout;
	@BindView(R.id.LinearLayout)
	LinearLayout mRootLayout;
	@BindView(R.id.FooterLayout)
	LinearLayout mFooterLayout;
	@BindView(R.id.LanguageTextView)
	TextView mLanguageTextView;
	
	/**
	 * Never null after onAttach, because an EmptyGame is used when no game is found.
	 */
	private Game mGame;
	private Unbinder mUnbinder;
	private TextView mScoreBadgeView;
	private BoardView mBoardView;
	private FrameLayout mBoardContainerLayout;
	/**
	 * The tile under the finger. It is non-null only from pickup in onDown until the drop in onUp
	 * or returnFreeTile. While it is set, onDown picks up nothing else.
	 */
	private TileView mFreeTileView;
	/**
	 * The rack slots sent in the last swap request. onSwap pairs them with the returned tiles and
	 * then sets this field back to null.
	 */
	private Set<Integer> mSwapIndexes;
	/**
	 * Slot i holds the TileView drawn at getRackTileRect(i), or null when that slot is empty
	 * because its tile is being dragged, lies on the board or was never filled.
	 */
	private TileView[] mRackTileViews = new TileView[NUM_TILES_IN_RACK];
	
	/**
	 * The sizes below are in pixels. calculateSizes derives all of them from mContentLayout's size
	 * each time the views are rebuilt.
	 */
	private int mCanvasWidth;
	private int mCanvasHeight;
	private int mBoardContainerWidth;
	private int mBoardContainerHeight;
	private int mBaseTileSize;
	private int mFloatingTileSize;
	private int mRackContainerWidth;
	private int mRackContainerHeight;
	private int mRackTileSize;
	private int mRackTileTop;
	private int mRackMarginLeft;
	
	private Handler mHandler;
	/**
	 * The detector callbacks set this field and the three below it. onMove and onUp read them
	 * during the same touch event and reset them, so each value is used at most once.
	 */
	private boolean mDoubleTapped;
	private float mScrollDistanceX;
	private float mScrollDistanceY;
	private float mFlingVelocityX;
	private float mFlingVelocityY;
	private Scroller mScroller;
	private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector mGestureDetector;
	private OnFragmentInteractionListener mListener;
	
	/**
	 * Steps a fling. While the Scroller is still running, the board moves to the Scroller's
	 * current position and the runnable posts itself again. Bounds are enforced by
	 * scrollBoardViewTo, not by the Scroller.
	 */
	private Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollBoardViewTo(mScroller.getCurrX(), mScroller.getCurrY());
                mHandler.post(this);
            }
        }
    };
    
    /**
     * Receives the results of service requests. It is registered in onResume and removed in
     * onPause, so results that arrive while the fragment is paused do not reach it.
     */
    private WordFeudService.MoveListener mMoveListener = new WordFeudService.MoveListener() {
		@Override
		public void onIllegalMove() {
			getDialogHandler().showOk(R.string.could_not_make_move, R.string.invalid_tile_placement, true);
		}

		@Override
		public void onIllegalWords(ArrayList<String> illegalWords, ArrayList<String> legalWords) {
			// This path dismisses the progress dialog itself before it lists the rejected words.
			getDialogHandler().dismissProgressDialog();
			new ShowDialog(getBaseActivity()).forIllegalWords(illegalWords);
		}

		@Override
		public void onIllegalTileCombination(String reason) {
			getDialogHandler().showOk(getString(R.string.could_not_make_move), reason, true);
		}
		
		@Override
		public void onMove(Game game) {
			// The placed tiles now belong to the board model, so the pending views are discarded
			// and the board is redrawn before the rack is refilled with the newly drawn tiles.
			mBoardView.clearPendingTileViews();
			mBoardView.setTilesAndModifiers(mGame.getBoard(), mGame.getLastMainWord());			
			syncRack();
			updateAfterMove();
			mListener.onShowInterstitial();
		}
		
		@Override
		public void onSwap(Game game, Tile[] newTiles) {
			swapTiles(newTiles);
			updateAfterMove();
		}
		
		// Pairs the slots in mSwapIndexes, in that set's iteration order, with consecutive entries
		// of newTiles, so newTiles must hold at least one tile per slot. Each tile view slides
		// down, takes its new tile when that animation ends, and slides back up 100 ms later.
		private void swapTiles(Tile[] newTiles) {
			int newTileIndex = 0;
			for (int index : mSwapIndexes) {
				final Tile newTile = newTiles[newTileIndex++];
				final TileView tileView = mRackTileViews[index];
				final RectF inFrame = ViewUtils.getFrame(tileView);
				// A second frame is taken because inFrame must keep the original position for the
				// return animation.
				RectF outFrame = ViewUtils.getFrame(tileView);
				// Only the vertical position changes: the top edge moves to mCanvasHeight, just
				// below the visible content area.
				outFrame.offsetTo(outFrame.left, mCanvasHeight);
				ObjectAnimator outAnimator = ViewUtils.getFrameAnimator(tileView, outFrame);
				outAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tileView.setTile(newTile);
                        ObjectAnimator outAnimator = ViewUtils.getFrameAnimator(tileView, inFrame);
                        outAnimator.setStartDelay(100);
                        outAnimator.start();
                    }
                });
				outAnimator.start();
			}
			mSwapIndexes = null;
		}
		
		@Override
		public void onUnableToSwap() {
			getDialogHandler().showOk(R.string.unable_to_swap, R.string.unable_to_swap_message, true);
		}

		@Override
		public void onPass(Game game) {
			mBoardView.setTilesAndModifiers(mGame.getBoard(), mGame.getLastMainWord());
			updateAfterMove();
		}

		@Override
		public void onResign(Game game) {
			mBoardView.setTilesAndModifiers(mGame.getBoard(), mGame.getLastMainWord());
			updateAfterMove();
		}
		
		@Override
		public void onNotYourTurn() {
			// The local copy wrongly had the turn, so a full reload of the game is requested while
			// the dialog explains why.
			getWordFeudService().requestFullGame(mGame.getId(), true);
			getDialogHandler().showOk(R.string.not_your_turn, R.string.not_your_turn_reloading_game_state_message, true);
		}

		@Override
		public void onError(Exception e) {
			ExceptionDialogRepresentation edr = new ExceptionDialogRepresentation(getContext(), e);
			getDialogHandler().showOk(edr.getTitle(), edr.getMessage(), true);
		}
		
		// Shared ending for the move, swap, pass and resign results. It dismisses progress,
		// refreshes the texts, buttons and score badge, and may open the finished-games screen.
		private void updateAfterMove() {
			getDialogHandler().dismissProgressDialog();
			updateUserInterface();
			checkGameOver();
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
        try {
            mListener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
		
		// Missing arguments, a missing id, or an id the service does not know all leave mGame
		// null, and the EmptyGame placeholder below covers these cases.
		Bundle arguments = getArguments();
		if (arguments != null) {
			long gameId = arguments.getLong(ARG_GAME_ID, -1);
			if (gameId != -1) {
				mGame = getWordFeudService().getGame(gameId);
			}
		}
		if (mGame == null) {
			mGame = new EmptyGame();
		}
	}

    @Override
    public void onDetach() {
		super.onDetach();
		mListener = null;
        if (mBoardView != null) {
            // A scale above 0.9 is saved as zoomed in. On phones the minimum scale is at most 8/15
            // (about 0.53) and zoomIn uses 1, so this threshold separates the two states.
            // initViews reads the flag back.
            boolean isZoomedIn = mBoardView.getScaleX() > 0.9;
            getWordFeudSettings().setStartZoomedIn(isZoomedIn);
        }
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not invoked for this
        // fragment.
        setHasOptionsMenu(true);
    }
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This must run before mUnbinder.unbind, which nulls mContentLayout. Removing the listener
		// stops it from rebuilding views for a fragment whose views are gone.
		ViewTreeObserver vto = mContentLayout.getViewTreeObserver();
		vto.removeOnPreDrawListener(mOnPreDrawListener);
		getWordFeudApplication().onBoardFragmentDestroyed(getActivity());
		mUnbinder.unbind();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_board, container, false);
		mUnbinder = ButterKnife.bind(this, view);

		// On tablets a single button toggles between resign and rematch, and onPrepareOptionsMenu
		// hides those two menu items instead.
		if (isTablet()) {
			mResignRematchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mGame.isRunning()) {
						confirmResign();
					} else {
						confirmRematch();
					}
				}
			});
			view.setBackgroundDrawable(null);
		}

		ViewTreeObserver vto = mContentLayout.getViewTreeObserver();
		// Rebuilds all code-made views whenever the content layout's size differs from the last
		// one seen. The stored size starts at 0x0, so the first draw with a real size triggers a
		// build. Returning true lets the draw go ahead.
		mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			private int mWidth;
			private int mHeight;

			public boolean onPreDraw() {
				int width = mContentLayout.getWidth();
				int height = mContentLayout.getHeight();
				if (width != mWidth || height != mHeight) {
					mWidth = width;
					mHeight = height;
					removeViews();
					calculateSizes();
					initViews();
					getWordFeudApplication().onBoardFragmentInitialized(getActivity());
				}
				return true;
			}
		};
		vto.addOnPreDrawListener(mOnPreDrawListener);

		mGestureDetector = new GestureDetector(getActivity(), new GestureListener());
		mGestureDetector.setIsLongpressEnabled(false);
		mScaleGestureDetector = new ScaleGestureDetector(getActivity(), new ScaleGestureListener());

		mScroller = new Scroller(getActivity());
		mHandler = new Handler();

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The listener is removed first. Next, a dragged tile is put back into the rack so that
		// the saved state has it in a slot rather than losing it.
		getWordFeudService().setMoveListener(null);
		if (mGame != null && mBoardView != null) {
			returnFreeTile();
			saveBoardState();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		getWordFeudService().setMoveListener(mMoveListener);
		if (mGame != null) {
			mListener.onBoardIsOpen(mGame.getId());
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.board_menu, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		
		// An EmptyGame has no opponent or chat, so every game action is hidden.
		if (mGame instanceof EmptyGame) {
			menu.findItem(R.id.MenuChat).setVisible(false);
			menu.findItem(R.id.MenuResign).setVisible(false);
			menu.findItem(R.id.MenuRematch).setVisible(false);
			menu.findItem(R.id.MenuAddFriend).setVisible(false);
			menu.findItem(R.id.MenuShareOnFacebook).setVisible(false);
		} else {
			int readChatCount = mGame.getReadChatCount();
			// The result indexes chat_icons, so it is clamped to 0..9. For example, 15 messages
			// with 3 read gives 12, which becomes 9, and more reads than messages gives 0.
			int unreadChatCount = Math.min(Math.max(mGame.getChatCount() - readChatCount, 0), 9);
			MenuItem chatItem = menu.findItem(R.id.MenuChat);
			TypedArray chatIcons = getResources().obtainTypedArray(R.array.chat_icons);
			chatItem.setIcon(chatIcons.getDrawable(unreadChatCount));
			chatIcons.recycle();
			
			MenuItem resignItem = menu.findItem(R.id.MenuResign);
			MenuItem rematchItem = menu.findItem(R.id.MenuRematch);
			if (isTablet()) {
				resignItem.setVisible(false);
				rematchItem.setVisible(false);
			} else {
				resignItem.setEnabled(mGame.isRunning());
				rematchItem.setVisible(!mGame.isRunning());
			}

			MenuItem shareOnFacebookItem = menu.findItem(R.id.MenuShareOnFacebook);
			shareOnFacebookItem.setVisible(mGame.canBeSharedOnFacebook());
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.MenuChat:
			mListener.onLaunchChat(mGame.getId());
			break;
		case R.id.MenuResign:
			confirmResign();
			break;
		case R.id.MenuAddFriend:
			confirmAddFriend();
			break;
		case R.id.MenuRematch:
			confirmRematch();
			break;
        case R.id.MenuShareOnFacebook:
			showShareOnFacebookDialog();
			break;
		default:
			break;
		}
		// Handled items still return super's result rather than true.
		return super.onOptionsItemSelected(item);
	}
	
	public Game getGame() {
		return mGame;
	}
	
	/**
	 * Takes a new game model and reconciles the local tile views with it. Before the views exist,
	 * only the model is stored and initViews uses it later. Afterwards, the board is redrawn, then
	 * every rack view, every pending board tile and the dragged tile must each match a distinct
	 * rack tile with none left over. If not, all local tile views are dropped and rebuilt from the
	 * rack in order.
	 */
	public void updateGame(Game game) {
		Log.d(TAG, "updateGame(" + game + ")");
		mGame = game;
		if (mBoardView == null || mBagCountText == null) {
			return;
		}

		mBoardView.setTilesAndModifiers(mGame.getBoard(), mGame.getLastMainWord());

		// Pending tiles that now overlap tiles in the new board (for example an opponent's move)
		// go back to the rack, and the board is redrawn after that.
		if (mBoardView.hasOverlappingPendingTileViews()) {
			movePendingTileViewsToRack();
		}
		mBoardView.setTilesAndModifiers(mGame.getBoard(), mGame.getLastMainWord());
		
		boolean outOfSync = false;
		// Each match removes one tile from this list, so duplicate letters need one view each. For
		// example, rack A,A,B against views A,B,B fails on the second B.
		List<Tile> rackTiles = mGame.getLocalPlayer().getRack().getAll();
		for (TileView tileView : mRackTileViews) {
			if (tileView != null) {
				if (!rackTiles.contains(tileView.getTile())) {
					outOfSync = true;
					break;
				} else {
					rackTiles.remove(tileView.getTile());
				}
			}
		}
		for (TileView tileView : mBoardView.getPendingTileViews()) {
			if (!rackTiles.contains(tileView.getTile())) {
				outOfSync = true;
				break;
			} else {
				rackTiles.remove(tileView.getTile());
			}
		}
		if (mFreeTileView != null) {
			if (!rackTiles.contains(mFreeTileView.getTile())) {
				outOfSync = true;
			} else {
				rackTiles.remove(mFreeTileView.getTile());
			}
		}
		// A rack tile left without any view, such as a freshly drawn tile, also counts as out of
		// sync.
		if (rackTiles.size() != 0) {
			outOfSync = true;
		}
		if (outOfSync) {
			Log.w(TAG, "onGameUpdated: out of sync!");
			if (mFreeTileView != null) {
				((ViewGroup) mFreeTileView.getParent()).removeView(mFreeTileView);
				mFreeTileView  = null;
			}
			mBoardView.clearPendingTileViews();
			clearRackTileViews();
			defaultCreateRackTiles();
		}
		
		// Nothing can be played in a finished game, so pending tiles return to the rack.
		if (!mGame.isRunning()) {
			movePendingTileViewsToRack();
		}
		
		updateUserInterface();
		checkGameOver();
	}

		/**
		 * Gives the chosen letter to the first pending blank whose letter is still " ", replacing
		 * its tile with a new zero-point blank Tile. Only one blank is filled per call.
		 */
		public void onBlankTileLetterSelected(String letter) {
		List<TileView> pendingTileViews = mBoardView.getPendingTileViews();
		for (TileView tileView : pendingTileViews) {
			Tile tile = tileView.getTile();
			if (tile.isBlank() && tile.getLetter().equals(" ")) {
				tileView.setTile(new Tile(letter, 0, true));
				break;
			}
		}
	}

	/**
	 * When the letter dialog is cancelled, that unlettered blank leaves the board for the first
	 * empty rack slot, and the badge is recomputed without it.
	 */
	public void onBlankTileLetterDialogCanceled() {
		List<TileView> pendingTileViews = mBoardView.getPendingTileViews();
		for (TileView tileView : pendingTileViews) {
			Tile tile = tileView.getTile();
			if (tile.isBlank() && tile.getLetter().equals(" ")) {
				mBoardView.takePendingTileView(tileView);
				movePendingTileViewToRack(tileView);
				updateScoreBadge();
				break;
			}
		}
	}
	
	/**
	 * Receives the rack slots chosen in the swap dialog. It keeps a copy for onSwap's animation,
	 * sends those slots' tiles to the service and shows progress until mMoveListener answers.
	 */
	public void onTilesSelected(Set<Integer> tileIndexes) {
		mSwapIndexes = new HashSet<Integer>(tileIndexes);
		Tile[] tilesToSwap = new Tile[tileIndexes.size()];
		int i = 0;
		for (Integer index : tileIndexes) {
			tilesToSwap[i++] = mRackTileViews[index].getTile();
		}
		getWordFeudService().swap(mGame.getId(), tilesToSwap);
		showProgressDialog();
	}
	
	/**
	 * The id travels in the arguments Bundle, so a fragment the system recreates still finds its
	 * game in onAttach.
	 */
	public static Fragment newInstance(long id) {
		Fragment fragment = new BoardFragment();
	    Bundle args = new Bundle();
	    args.putLong(ARG_GAME_ID, id);
	    fragment.setArguments(args);
		return fragment;
    }
	
	public DialogHandler getDialogHandler() {
		return getBaseActivity().getDialogHandler();
	}
	
	/**
	 * On phones, 8 board tiles span the width at full zoom and 7 rack tiles fill it. A width of
	 * 720 gives a board tile of 90, a rack tile of 102, a rack height of 112, a floating tile of
	 * 135, a rack width of 714 and a left margin of 3. On tablets, 15 tiles span the width in
	 * portrait, and in landscape the height holds 15 board tiles plus a 1.2-tile rack, which is
	 * 16.2 tiles.
	 */
	private void calculateSizes() {
		mCanvasWidth = mContentLayout.getWidth();
		mCanvasHeight = mContentLayout.getHeight();

		if (isTablet()) {
			if (mCanvasHeight > mCanvasWidth) {
				mBaseTileSize = (int) (mCanvasWidth / 15f);
			} else {
				mBaseTileSize = (int) (mCanvasHeight / 16.2f);
			}
			mRackTileSize = mBaseTileSize;
			mRackContainerHeight = (int) (mRackTileSize * 1.2f);
		} else {
			mBaseTileSize = mCanvasWidth / 8;
			mRackTileSize = mCanvasWidth / 7;
			mRackContainerHeight = (int) (mRackTileSize * 1.1f);
		}
		mFloatingTileSize = (int) (mRackTileSize * FLOATING_TILE_SCALE);
		mRackContainerWidth = mRackTileSize * 7;
        mBoardContainerWidth = mCanvasWidth;
		mBoardContainerHeight = mCanvasHeight - mRackContainerHeight;
		// The tiles sit 5% of a tile below the top of the rack strip, so with the 720 px example
		// the top is the canvas height minus 107.
		mRackTileTop = mCanvasHeight - mRackContainerHeight + (int) (mRackTileSize * 0.05f);
		mRackMarginLeft = (mCanvasWidth - mRackContainerWidth) / 2;
	}
	
	/**
	 * Runs only once views exist. The tile views are children of mContentLayout, so its
	 * removeAllViews detaches them, and the slot references are cleared so nothing points at
	 * detached views.
	 */
	private void removeViews() {
		if (mBoardView != null) {
			mBoardView.removeAllViews();
			mBoardView = null;
			mBoardContainerLayout.removeAllViews();
			mBoardContainerLayout = null;
			mContentLayout.removeAllViews();
			mScoreBadgeView = null;
			for (int i = 0; i < mRackTileViews.length; i++) {
				mRackTileViews[i] = null;
			}
			mFreeTileView = null;
		}
	}
	
	/**
	 * Builds, in order: the board container filling the canvas above the rack, a 15-tile-square
	 * BoardView, the starting zoom, the rack strip centred at the bottom, and then the tile views
	 * from the saved state or straight from the rack. The board's layout params must be set before
	 * zoomIn, zoomOut and constrainBoardViewDimensions, because all three read them.
	 */
	private void initViews() {
		Log.d(TAG, "initViews: mGame is " + mGame);
		mBoardContainerLayout = new FrameLayout(getActivity());
		mBoardContainerLayout.setLayoutParams(new LayoutParams(mBoardContainerWidth, mBoardContainerHeight));
		mContentLayout.addView(mBoardContainerLayout);

		int boardSize = mBaseTileSize * 15;
		mBoardView = new BoardView(getActivity(), mGame.getBoard().getWidth(), mGame.getBoard().getHeight(), mBaseTileSize);
		mBoardView.setLayoutParams(new LayoutParams(boardSize, boardSize));
		mBoardView.setTilesAndModifiers(mGame.getBoard(), mGame.getLastMainWord());
		mBoardContainerLayout.addView(mBoardView);

		if (!isTablet()) {
			if (getWordFeudSettings().startZoomedIn()) {
				zoomIn(mBoardContainerWidth / 2, mBoardContainerHeight / 2, false);
			} else {
				zoomOut(false);
			}
		}
		constrainBoardViewDimensions();

		if (isTablet()) {
			addBoardBackground();
		}

		FrameLayout mRackContainerLayout = new FrameLayout(getActivity());
		mRackContainerLayout.setLayoutParams(new LayoutParams(mRackContainerWidth, mRackContainerHeight));
		if (!isTablet()) {
			mRackContainerLayout.setBackgroundResource(R.color.dark_header_bg);
		}
		mRackContainerLayout.setX(mRackMarginLeft);
		mRackContainerLayout.setY(mCanvasHeight - mRackContainerHeight);
		mContentLayout.addView(mRackContainerLayout);

		mContentLayout.setOnTouchListener(this);

		// If restoring throws, the saved state for this game is deleted so the next build starts
		// from the plain rack, and the exception is rethrown.
		try {
			if (!recreateBoardState()) {
				defaultCreateRackTiles();
			}
		} catch (RuntimeException e) {
			Log.w(TAG, "Erasing saved board state for game " + mGame.getId() + " due to error.");
			WordFeudApplication.getInstance().getSettings().deleteBoardState(mGame.getId());
			getWordFeudSettings();
			throw e;
		}
		// Only phones adjust the footer. The width step comes first because it may shrink the
		// button fonts, which the height measurement then reflects.
		if (!isTablet()) {
			adjustFooterWidth();
			adjustFooterHeight();
		}
		// Replaces the worst-case texts set during footer sizing with the real names, scores and
		// labels.
		updateUserInterface();

		if (WordFeudConfig.DEBUG && !WordFeudConfig.SCREENSHOTS) {
			FrameCounter frameCounter = new FrameCounter(getActivity());
			mContentLayout.addView(frameCounter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
    }

	/**
	 * Grows the footer to at least the unconstrained height of the players block. It never shrinks
	 * the footer.
	 */
	private void adjustFooterHeight() {
		mPlayersLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int playersLayoutWantedHeight = mPlayersLayout.getMeasuredHeight();
		Log.d(TAG, "Footer height is " + mFooterLayout.getHeight() + " and what is wanted is " + playersLayoutWantedHeight);

		if (playersLayoutWantedHeight > mFooterLayout.getHeight()) {
			LayoutParams params = mFooterLayout.getLayoutParams();
			params.height = playersLayoutWantedHeight;
			mFooterLayout.setLayoutParams(params);
		}
	}

    /**
     * First puts the widest possible texts in place. If the footer is then too wide, the three
     * button fonts shrink in steps of ceil(density) px, which is 2 px at density 2.0. Shrinking
     * starts from the play button's size and stops when the footer fits, when the next step would
     * go below the player-name text size, or when every button is at its minimum width. Otherwise
     * the buttons' half of the footer is spread among them.
     */
    private void adjustFooterWidth() {
		setAllTextsToTheWidestVersion();
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float density = metrics.density;
		if (footerIsTooWide()) {
			int fontDecrement = (int) Math.ceil(density);
			float defaultTextSize = mPlayPassButton.getTextSize();
			float minimumTextSize = mFirstPlayerNameTextView.getTextSize();

			// Shrink text
            for (float newTextSize = defaultTextSize - fontDecrement;
								 footerIsTooWide() && newTextSize >= minimumTextSize && !allButtonsAreAtMinimumWidth();
								 newTextSize -= fontDecrement) {
				Log.d(TAG, "Footer was too wide. Decreasing font size from " + mPlayPassButton.getTextSize() + " by " + fontDecrement + " pixels.");
				mPlayPassButton   .setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
				mShuffleClearButton     .setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
				mSwapButton       .setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
			}

		} else {
			// The footer already fits, so the buttons are measured at their natural widths to see
			// how much of their half is spare.
			mPlayPassButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			mShuffleClearButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			mSwapButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

			int playPassMeasuredWidth   = mPlayPassButton.getMeasuredWidth();
			int shuffleClearMeasuredWidth     = mShuffleClearButton.getMeasuredWidth();
			int swapMeasuredWidth       = mSwapButton.getMeasuredWidth();
			int buttonsTotalWidth = playPassMeasuredWidth + shuffleClearMeasuredWidth + swapMeasuredWidth;

			int availableFooterWidth = mRootLayout.getWidth();

			// The buttons get half of the footer width
			int availableButtonsWidth = availableFooterWidth / 2;

			int buttonsWidthRemaining = availableButtonsWidth - buttonsTotalWidth;
			Log.d(TAG, "Footer was too narrow. We have " + buttonsWidthRemaining + " pixels to distribute on the buttons.");

			// Up to the cutoff the spare width is split evenly: at density 2 the cutoff is 24, and
			// 18 spare pixels give 6 per button. Above it, each button gets a third of the cutoff,
			// and undersized buttons are raised to share what oversized ones leave. For example,
			// with 600 px available and widths 150, 260 and 120, the widths become 158, 268 and
			// 128, the ideal is 200, the oversize is 68, and both small buttons become (400-68)/2
			// = 166, summing to 600.
			if (buttonsWidthRemaining >= 3) { // Not needed if less than three pixels remaining

				// If the remaining width is at most this value, it is split equally between the buttons.
				float equalWidthIncreaseCutoff = 12f * density;
				if (buttonsWidthRemaining <= equalWidthIncreaseCutoff) {
					int pixelIncreasePerButton = buttonsWidthRemaining / 3;
					mPlayPassButton.setMinimumWidth(playPassMeasuredWidth + pixelIncreasePerButton);
					mShuffleClearButton    .setMinimumWidth(shuffleClearMeasuredWidth + pixelIncreasePerButton);
					mSwapButton.setMinimumWidth(swapMeasuredWidth + pixelIncreasePerButton);

				} else {
					// We have more than equalWidthIncreaseCutoff space to spread out. We'll try to use all the space we can on each button before adding space to smaller buttons.
					int pixelIncreasePerButton = (int) (equalWidthIncreaseCutoff / 3);
					int playPassMinWidth    = (playPassMeasuredWidth    + pixelIncreasePerButton);
					int shuffleClearMinWidth = (shuffleClearMeasuredWidth + pixelIncreasePerButton);
					int swapMinWidth = (swapMeasuredWidth   + pixelIncreasePerButton);

					int idealWidthPerButton = availableButtonsWidth / 3;

					int oversizeWidthTotal =      Math.max(0, playPassMinWidth    - idealWidthPerButton)
							+ Math.max(0, shuffleClearMinWidth - idealWidthPerButton)
							+ Math.max(0, swapMinWidth   - idealWidthPerButton);

					int numOfUndersizedButtons = 0;
					numOfUndersizedButtons += (playPassMinWidth    < idealWidthPerButton) ? 1 : 0;
					numOfUndersizedButtons += (shuffleClearMinWidth < idealWidthPerButton) ? 1 : 0;
					numOfUndersizedButtons += (swapMinWidth   < idealWidthPerButton) ? 1 : 0;

					int minimumWidth;
					if (numOfUndersizedButtons != 0) {
						minimumWidth = (idealWidthPerButton * numOfUndersizedButtons - oversizeWidthTotal) / numOfUndersizedButtons;
					} else {
						minimumWidth = 0;
					}

					mPlayPassButton   .setMinimumWidth(Math.max(playPassMinWidth,    minimumWidth));
					mShuffleClearButton     .setMinimumWidth(Math.max(shuffleClearMinWidth, minimumWidth));
					mSwapButton       .setMinimumWidth(Math.max(swapMinWidth,   minimumWidth));
				}
			}
		}

		// Resized buttons need this code for them to properly squeeze/grow
		mPlayPassButton   .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mShuffleClearButton     .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mSwapButton       .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		updateLinearLayoutParamsWidth(mPlayPassButton   , mPlayPassButton   .getMeasuredWidth());
		updateLinearLayoutParamsWidth(mShuffleClearButton     , mShuffleClearButton     .getMeasuredWidth());
		updateLinearLayoutParamsWidth(mSwapButton       , mSwapButton       .getMeasuredWidth());
	}

	/**
	 * Reads the measured widths from the latest measure pass. footerIsTooWide remeasures on every
	 * loop iteration, so these are current.
	 */
	private boolean allButtonsAreAtMinimumWidth() {
		int minButtonWidthInPixels = getResources().getDimensionPixelSize(R.dimen.board_button_minimum_width);
		return mPlayPassButton.getMeasuredWidth() <= minButtonWidthInPixels &&
				mShuffleClearButton.getMeasuredWidth() <= minButtonWidthInPixels &&
				mSwapButton.getMeasuredWidth() <= minButtonWidthInPixels;
	}
	
	@SuppressLint("SetTextI18n")
	private void setAllTextsToTheWidestVersion() {
		if (!(mGame instanceof EmptyGame) && mGame != null) {
			Player p1 = mGame.getPlayer(0);
			Player p2 = mGame.getPlayer(1);

			// Hardcoded, so we don't have to worry about translation
			updatePlayerScore(p1.getNameDistinguishableFrom(p2), 9999, true, mFirstPlayerNameTextView, mFirstPlayerScoreTextView, mFirstPlayerLinearLayout);
			updatePlayerScore(p2.getNameDistinguishableFrom(p1), 9999, true, mSecondPlayerNameTextView, mSecondPlayerScoreTextView, mSecondPlayerLinearLayout);
		}

		// Hardcoded, so we don't have to worry about translation
		mBagCountText.setText("99");
		setWidestText(mPlayPassButton , R.string.play    , R.string.pass);
		setWidestText(mShuffleClearButton   , R.string.clear   , R.string.shuffle);
	}

	/**
	 * Leaves the wider of the two labels on the button. If both have equal width, resource2 stays.
	 */
	private void setWidestText(Button button, int resource1, int resource2) {
		button.setText(resource1);
		button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width1 = button.getMeasuredWidth();

		button.setText(resource2);
		button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width2 = button.getMeasuredWidth();

		if (width1 > width2) {
			button.setText(resource1);
		}
	}

    /**
     * The footer is too wide when the natural widths of the three buttons plus the players block
     * exceed the root layout's current width.
     */
    private boolean footerIsTooWide() {
		mPlayPassButton   .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mShuffleClearButton     .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mSwapButton       .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mPlayersLayout    .measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

		int mPlayPassButtonMeasuredWidth    = mPlayPassButton   .getMeasuredWidth();
		int mShuffleClearButtonMeasuredWidth      = mShuffleClearButton     .getMeasuredWidth();
		int mSwapButtonMeasuredWidth        = mSwapButton       .getMeasuredWidth();
		int mPlayersLayoutMeasuredWidth     = mPlayersLayout    .getMeasuredWidth();

		int requiredFooterWidth = mPlayPassButtonMeasuredWidth
				+ mShuffleClearButtonMeasuredWidth
				+ mSwapButtonMeasuredWidth
				+ mPlayersLayoutMeasuredWidth;

		int availableFooterWidth = mRootLayout.getWidth();

		Log.d(TAG, "Measured widths: " + mPlayPassButtonMeasuredWidth + ", " + mShuffleClearButtonMeasuredWidth + ", " + mSwapButtonMeasuredWidth + ", " + mPlayersLayoutMeasuredWidth +
				".  requiredFooterWidth: " + requiredFooterWidth + " availableFooterWidth: " + availableFooterWidth + ".");
		return requiredFooterWidth > availableFooterWidth;
	}

    /**
     * Works for any view whose layout params allow setting a width.
     */
    private void updateLinearLayoutParamsWidth(View view, int newWidth) {
		LayoutParams params = view.getLayoutParams();
		params.width = newWidth;
		view.setLayoutParams(params);
	}
    
    /**
     * The Scroller starts from the board's current position with unlimited bounds. Each step goes
     * through scrollBoardViewTo, which clamps the board, so a strong fling stops at the edge.
     */
    private void flingBoardView(float velocityX, float velocityY) {
        mScroller.fling(Math.round(mBoardView.getX()), Math.round(mBoardView.getY()),
                        Math.round(velocityX), Math.round(velocityY),
                        Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        mHandler.post(mFlingRunnable);
    }
    
    /**
     * Zeroes any fling still waiting for ACTION_UP and stops a running fling. mFlingRunnable then
     * stops reposting, because computeScrollOffset returns false.
     */
    private void cancelBoardViewFling() {
        mFlingVelocityX = 0;
        mFlingVelocityY = 0;
        mScroller.forceFinished(true);
    }
    
    private void scrollBoardViewTo(float x, float y) {
        mBoardView.setX(x);
        mBoardView.setY(y);
        constrainBoardViewDimensions();
    }
    
    /**
     * Clamps the scale to the range from the minimum scale up to 1. On tablets both bounds are 1,
     * so pinching cannot change the scale.
     */
    private void setBoardScale(float scale) {
        scale = Math.max(Math.min(scale, 1.0f), getMinimumBoardScale());
    	mBoardView.setScaleX(scale);
        mBoardView.setScaleY(scale);
    }

    /**
     * Zooms to whichever state is farther away. With a minimum of 8/15 the midpoint is about
     * 0.767, so a board below that zooms in around the tap point, and one at or above it zooms
     * out.
     */
    private void toggleBoardZoom(float x, float y) {
    	float midPoint = (1 + getMinimumBoardScale()) / 2f;
    	if (mBoardView.getScaleX() < midPoint) {
    		zoomIn(x, y, true);
    	} else {
    		zoomOut(true);
    	}
    }
    
    /**
     * Computes where a scale-1 board must sit so the tapped board point ends up at the container
     * centre, clamped so that no board edge leaves a gap. For example, a tap at the centre of a
     * 720 px wide container with a 1350 px board gives x = 360 - 0 - 675 = -315, which lies inside
     * the range -630 to 0. Passing false makes the change instant with zero duration.
     */
    private void zoomIn(float x, float y, boolean animated) {
    	LayoutParams boardContainerLayoutParams = mBoardContainerLayout.getLayoutParams();
    	LayoutParams boardViewParams = mBoardView.getLayoutParams();

		float xDistance = (x - boardContainerLayoutParams.width / 2) / mBoardView.getScaleX();
		float yDistance = (y - boardContainerLayoutParams.height / 2) / mBoardView.getScaleY();

    	float newX = boardContainerLayoutParams.width / 2 - xDistance - boardViewParams.width / 2;
    	float newY = boardContainerLayoutParams.height / 2 - yDistance - boardViewParams.height / 2;
     	
    	newX = Math.min(Math.max(newX, -(boardViewParams.width - mBoardContainerWidth)), 0);
    	newY = Math.min(Math.max(newY, -(boardViewParams.height - mBoardContainerHeight)), 0);
    	
    	long duration = animated ? ViewUtils.ANIMATION_DURATION : 0;
    	RectF newFrame = ViewUtils.getFrame(mBoardView);
    	newFrame.offsetTo(newX, newY);
		ViewUtils.getFrameScaleAnimator(mBoardView, newFrame, 1).setDuration(duration).start();
    }

    /**
     * Centres the whole board at the minimum scale. For example, a 1350 px board at 8/15 is 720 px
     * wide in a 720 px container, so left is 0.
     */
    private void zoomOut(boolean animated) {
    	float scale = getMinimumBoardScale();
        LayoutParams params = mBoardView.getLayoutParams();
 
        float left = (mBoardContainerWidth - params.width * scale) / 2;
        float top = (mBoardContainerHeight - params.height * scale) / 2;
        
        long duration = animated ? ViewUtils.ANIMATION_DURATION : 0;
        
        RectF newFrame = ViewUtils.getFrame(mBoardView);
        newFrame.offsetTo(left, top);
        ViewUtils.getFrameScaleAnimator(mBoardView, newFrame, scale).setDuration(duration).start();
    }
    
    /**
     * On phones, 8/15 shrinks the 15-tile board, which is 15/8 of the width, to exactly the
     * container width. When the container is wider than it is tall, the extra factor of height
     * over width makes the board exactly fit the height instead. Tablets always show the board at
     * scale 1.
     */
    private float getMinimumBoardScale() {
    	float scale;
    	if (isTablet()) {
    		scale = 1;
    	} else {
    		scale = (8f / 15f);
        	if (mBoardContainerHeight < mBoardContainerWidth) {
        		float boardContainerAspectRatio = (float) mBoardContainerHeight / (float) mBoardContainerWidth;
                scale *= boardContainerAspectRatio;
        	}
    	}
    	return scale;
    }
    
    /**
     * Along each axis, a board smaller than the container is centred. Otherwise its position is
     * clamped so that it covers the container: left stays between container width minus scaled
     * width and 0. Positions are rounded to whole pixels.
     */
    private void constrainBoardViewDimensions() {
    	LayoutParams boardViewParams = mBoardView.getLayoutParams();
    	LayoutParams boardContainerLayoutParams = mBoardContainerLayout.getLayoutParams();
    	
        float scaledWidth = boardViewParams.width * mBoardView.getScaleX();
    	float scaledHeight = boardViewParams.height * mBoardView.getScaleY();
    	
    	float left, top;
    	if (scaledWidth < mBoardContainerWidth) {
    		left = (mBoardContainerWidth - scaledWidth) / 2;
    	} else {
    		left = Math.max(mBoardView.getX(), boardContainerLayoutParams.width - scaledWidth);
    		left = Math.min(left, 0);
    	}
    	if (scaledHeight < mBoardContainerHeight) {
    		top = (mBoardContainerHeight - scaledHeight) / 2;
    	} else {
    		top = Math.max(mBoardView.getY(), boardContainerLayoutParams.height - scaledHeight);
    		top = Math.min(top, 0);
    	}
    	
    	left = Math.round(left);
    	top = Math.round(top);
    	
        mBoardView.setX(left);
        mBoardView.setY(top);
    }
	
	/**
	 * Drops the dragged tile into the first empty slot and ends the drag.
	 */
	private void returnFreeTile() {
		if (mFreeTileView != null) {
			moveTileViewToRack(mFreeTileView);
			mFreeTileView = null;
		}
	}
	
	/**
	 * Detaches every rack view from whatever parent holds it and empties its slot.
	 */
	private void clearRackTileViews() {
		for (int i = 0; i < mRackTileViews.length; i++) {
			TileView tileView = mRackTileViews[i];
			if (tileView != null) {
				((ViewGroup) tileView.getParent()).removeView(tileView);
				mRackTileViews[i] = null;
			}
		}
	}
	
	/**
	 * Uses the saved state only if it still fits the game. Each saved board tile must sit on an
	 * empty square and match a distinct rack tile, each saved rack tile must match one as well,
	 * and together they must use up the whole rack. Any mismatch returns false, so the caller
	 * builds the rack plainly. On success, pending views start at free rack positions and are
	 * placed on the board, and rack views return to their saved slots.
	 */
	private boolean recreateBoardState() {
		BoardState boardState = getWordFeudSettings().getBoardState(mGame.getId(), mGame.getTileSet());
		if (boardState != null) {
			List<Tile> rackTiles = mGame.getLocalPlayer().getRack().getAll();

			Board board = mGame.getBoard();
			for (int i = 0; i < boardState.getBoardTileCount(); i++) {
				BoardTile boardTile = boardState.getBoardTile(i);

				if (board.hasTile(boardTile.getX(), boardTile.getY())) {
					Log.d(TAG, "recreateBoardState: pending tile overlaps board tile - out of sync");
					return false;
				}
				if (!rackTiles.contains(boardTile.getTile())) {
					Log.d(TAG, "recreateBoardState: invalid pending tile - out of sync");
					return false;
				}
				rackTiles.remove(boardTile.getTile());
			}
			
			for (int i = 0; i < mRackTileViews.length; i++) {
				Tile tile = boardState.getRackTile(i);
				if (tile != null) {
					if (!rackTiles.contains(tile)) {
						Log.d(TAG, "recreateBoardState: invalid rack tile - out of sync");
						return false;
					}
					rackTiles.remove(tile);
				}
			}
			if (rackTiles.size() > 0) {
				Log.d(TAG, "recreateBoardState: too many rack tiles - out of sync");
				return false;
			}
			
			// Restored pending tiles are passed a blinking flag only while the game is running.
			boolean blinking = mGame.isRunning();
			int tempRackPos = 0;
			for (int i = 0; i < boardState.getBoardTileCount(); i++) {
				// Each pending tile starts from the next slot the saved rack leaves empty. If
				// saved slots 0, 2 and 3 are filled, the first pending tile starts at slot 1 and
				// the next at slot 4.
				while (boardState.getRackTile(tempRackPos) != null) {
					tempRackPos++;
				}
				BoardTile boardTile = boardState.getBoardTile(i);
				TileView tileView = new TileView(getActivity(), mRackTileSize, boardTile.getTile(), TileType.Pending);
				tileView.setLayoutParams(new LayoutParams(mRackTileSize, mRackTileSize));
				ViewUtils.setFrame(tileView, getRackTileRect(tempRackPos));
				mContentLayout.addView(tileView);
				mBoardView.placePendingTileView(tileView, boardTile.getX(), boardTile.getY(), blinking);
				tempRackPos++;
			}

			for (int i = 0; i < mRackTileViews.length; i++) {
				Tile tile = boardState.getRackTile(i);
				if (tile != null) {
					TileView tileView = new TileView(getActivity(), mRackTileSize, tile, TileType.Normal);
					tileView.setLayoutParams(new LayoutParams(mRackTileSize, mRackTileSize));
					ViewUtils.setFrame(tileView, getRackTileRect(i));
					mRackTileViews[i] = tileView;
					mContentLayout.addView(tileView);
				}
			}
			if (!mGame.isRunning()) {
				movePendingTileViewsToRack();
			}

			// When tiles are already placed on the local player's turn, a play is likely, so the
			// host is told to pre-cache its interstitial.
			if (mBoardView.getPendingTileCount() > 0 && mGame.isLocalPlayersTurn()) {
				mListener.onPreCacheInterstitial();
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Moves the tile under the touch point in mContentLayout, at floating size and partly
	 * transparent, and makes it the dragged tile. Callers must clear the tile's old rack slot or
	 * take it off the board first.
	 */
	private void moveTileViewToScreen(TileView tileView, float centerX, float centerY) {
		ViewGroup parent = (ViewGroup) tileView.getParent();
		parent.removeView(tileView);
		mContentLayout.addView(tileView);
		
		ViewUtils.setFrame(tileView, centerX - mFloatingTileSize * 0.5f, centerY - mFloatingTileSize * 0.5f, mFloatingTileSize, mFloatingTileSize);
		tileView.setAlpha(FLOATING_TILE_ALPHA);
		mFreeTileView = tileView;
	}

	/**
	 * Uses the first empty slot. If every slot is full, the view is left where it is.
	 */
	private void moveTileViewToRack(TileView tileView) {
		for (int i = 0; i < mRackTileViews.length; i++) {
			if (mRackTileViews[i] == null) {
				moveTileViewToRack(tileView, i);
				break;
			}
		}
	}
	
	/**
	 * The slot is recorded at once, before the animation ends, so later slot searches already see
	 * it as taken.
	 */
	private void moveTileViewToRack(TileView tileView, int rackIndex) {
		RectF rect = getRackTileRect(rackIndex);
		ViewUtils.getFrameAlphaAnimator(tileView, rect, 1).start();
		mRackTileViews[rackIndex] = tileView;
	}
	
	/**
	 * Opens the target slot by shifting tiles toward the nearest empty slot, trying the left side
	 * first. For example, with [A,_,B,C,D,E,F] and a drop at 3, the gap at 1 is used: B moves to 1
	 * and C moves to 2, leaving slot 3 empty. If there is no gap on the left, tiles shift right
	 * instead. An already empty slot needs no change.
	 */
	private void makeRoomInRack(int index) {
		if (mRackTileViews[index] != null) {
			for (int i = index - 1; i >= 0; i--) {
				if (mRackTileViews[i] == null) {
					for (int j = i; j < index; j++) {
						moveTileViewToRack(mRackTileViews[j + 1], j);
						mRackTileViews[j + 1] = null;
					}
					return;
				}
			}
			for (int i = index + 1; i < mRackTileViews.length; i++) {
				if (mRackTileViews[i] == null) {
					for (int j = i; j > index; j--) {
						moveTileViewToRack(mRackTileViews[j - 1], j);
						mRackTileViews[j - 1] = null;
					}
					return;
				}
			}
		}
	}
	
	/**
	 * Places the tile on the free square nearest the drop point, without blinking. It returns
	 * false when the board finds no free square.
	 */
	private boolean moveTileViewToBoard(TileView tileView, PointF boardPoint) {
		boolean moved = false;
		int[] squareLocation = new int[2];
		if (mBoardView.locateNearestFreeSquareForPoint(boardPoint, squareLocation)) {
			mBoardView.placePendingTileView(tileView, squareLocation[0], squareLocation[1], false);
			moved = true;
		}
		return moved;
	}
	
	/**
	 * Maps an x position inside the rack strip to a slot, clamped to 0..6. For example, with a 714
	 * px rack, x = 400 gives 400/714*7 = 3.92, which is slot 3.
	 */
	private int getRackTileIndex(PointF position) {
		return Math.min(Math.max((int) (position.x / mRackContainerWidth * mRackTileViews.length), 0), mRackTileViews.length - 1);
	}
	
	/**
	 * Returns the frame in mContentLayout coordinates. Indexes of 7 or more fall to the right of
	 * the rack, which syncRack uses as the starting point for new tiles.
	 */
	private RectF getRackTileRect(int rackIndex) {
		RectF r = new RectF();
		r.left = mRackMarginLeft + mRackTileSize * rackIndex;
		r.top = mRackTileTop;
		r.right = r.left + mRackTileSize;
		r.bottom = r.top + mRackTileSize;
		return r;
	}

	/**
	 * Applies a drag offset and then clamps the board, the same way scrollBoardViewTo does.
	 */
	private void scrollBoardViewBy(float dx, float dy) {
        mBoardView.setX(mBoardView.getX() + dx);
        mBoardView.setY(mBoardView.getY() + dy);
        constrainBoardViewDimensions();
    }
	
	private void movePendingTileViewsToRack() {
		for (TileView tileView : mBoardView.takePendingTileViews()) {
			movePendingTileViewToRack(tileView);
		}
	}
	
	/**
	 * A blank leaving the board gives up its letter by getting a new Tile. Its frame is converted
	 * from board coordinates to mContentLayout coordinates before reparenting, so the tile
	 * animates from where it was drawn instead of jumping.
	 */
	private void movePendingTileViewToRack(TileView tileView) {
    	if (tileView.getTile().isBlank()) {
    		tileView.setTile(new Tile());
    	}
		RectF tempRect = ViewUtils.childToParent(mBoardView, ViewUtils.getFrame(tileView));
		mBoardView.removeView(tileView);
		mContentLayout.addView(tileView);
		ViewUtils.setFrame(tileView, tempRect);
		
		moveTileViewToRack(tileView);
	}
	
	/**
	 * Shows the badge only for a legal move, scored against the current board and placed at the
	 * first new word. Any other placement hides it.
	 */
	private void updateScoreBadge() {
		Move move = createMoveWithPendingTiles();
		Board board = mGame.getBoard();
		if (move.isLegal(board) == MoveLegality.LEGAL) {
			showScoreBadge(move.getNewWords(board).get(0), move.score(board));
		} else {
			hideScoreBadge();
		}
	}
	
	/**
	 * The badge is a child of mBoardView, so it pans and scales with the board. A new badge fades
	 * in at its position. An existing one is detached and added again, which puts it last among
	 * the board's children, and then it animates to the new position.
	 */
	private void showScoreBadge(Word word, int score) {
		PointF position = getScoreBadgePosition(word);
		if (mScoreBadgeView == null) {
			mScoreBadgeView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.score_badge, mBoardView, false);
			mScoreBadgeView.setAlpha(0);
			ViewUtils.getAlphaAnimator(mScoreBadgeView, 1).start();
			mScoreBadgeView.setX(position.x);
			mScoreBadgeView.setY(position.y);
		} else {
			ViewGroup parent = (ViewGroup) mScoreBadgeView.getParent();
			parent.removeView(mScoreBadgeView);
			ViewUtils.getPositionAnimator(mScoreBadgeView, position).start();
		}
		mScoreBadgeView.setText(String.valueOf(score));
		mBoardView.addView(mScoreBadgeView);
	}
	
	/**
	 * Clears the field before fading, so a following showScoreBadge builds a fresh badge while the
	 * old one fades out. The view is removed only once the fade ends, and only if it still has a
	 * parent.
	 */
	private void hideScoreBadge() {
		if (mScoreBadgeView != null) {
			final View view = mScoreBadgeView;
			mScoreBadgeView = null;
			ObjectAnimator anim = ViewUtils.getAlphaAnimator(view, 0);
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					ViewGroup parent = (ViewGroup) view.getParent();
					if (parent != null) {
						parent.removeView(view);
					}
				}
			});
			anim.start();
		}
	}
	
	/**
	 * Offsets are in tiles from the last tile's top-left corner. In column 14 or row 14 the offset
	 * shrinks so the badge stays on the board. With a 90 px tile, a word ending at column 5, row 7
	 * puts the badge at (508, 688).
	 */
	private PointF getScoreBadgePosition(Word word) {
		float horizontalOffset = 0.65f;
		float verticalOffset = 0.65f;

		int lastTileIndex = word.size() - 1;
		int column = word.getX(lastTileIndex);
		int row = word.getY(lastTileIndex);
		
		if (column == 14) {
			horizontalOffset = 0.25f;
		}
		if (row == 14) {
			verticalOffset = 0.40f;
		}

		int left = (int) ((column + horizontalOffset) * mBaseTileSize);
		int top = (int) ((row + verticalOffset)  * mBaseTileSize);
        return new PointF(left, top);
	}
	
	/**
	 * With pending tiles this plays, asking first if the confirm-play setting is on. Without
	 * pending tiles it offers a pass.
	 */
	@OnClick(R.id.PlayPassButton)
	void onPlayPassButtonTapped() {
		if (hasPendingTiles()) {
			if (getWordFeudSettings().getConfirmPlay()) {
				confirmPlayWord();
			} else {
				playWord();
			}
		} else {
			confirmPass();
		}
	}

	private void confirmPlayWord() {
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					playWord();
				}
			}
		};
		showConfirmationDialog(R.string.confirm_play_dialog_text, R.string.ok, listener);
	}

	private void confirmPass() {
		final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					passTurn();
				}
			}
		};
		// When the pass count is already 2, the dialog uses the message saying that this pass ends
		// the game.
		boolean willEndGame = mGame.getPassCount() == 2;
		showConfirmationDialog(willEndGame ? R.string.confirm_pass_ends_game : R.string.confirm_pass, R.string.pass, listener);
	}

	/**
	 * The same button clears pending tiles back to the rack or, when none are pending, shuffles
	 * the rack.
	 */
	@OnClick(R.id.ClearButton)
	void onClearButtonTapped() {
		if (hasPendingTiles()) {
			clearPendingTiles();
		} else {
			shuffleTiles();
		}
	}
	
	/**
	 * Returns pending and dragged tiles to the rack first, because the swap dialog reads a tile
	 * from every rack slot.
	 */
	@OnClick(R.id.SwapButton)
	void onSwapButtonTapped() {
		clearPendingTiles();
		returnFreeTile();
		showSwapTilesDialog();
	}
	
	private boolean hasPendingTiles() {
		return mBoardView.getPendingTileCount() > 0;
	}
	
	/**
	 * Play or pass needs a running game on the local player's turn, and clear or shuffle only a
	 * running game. Swap also needs at least 7 tiles in the bag, so 6 left disables it. The labels
	 * follow whether tiles are pending.
	 */
	private void updateButtons() {
		boolean isRunning = mGame.isRunning();
		boolean isLocalPlayersTurn = mGame.isLocalPlayersTurn();
		boolean hasPendingTiles = mBoardView.getPendingTileCount() > 0;
		
		mPlayPassButton.setEnabled(isRunning && isLocalPlayersTurn);
		mPlayPassButton.setText(hasPendingTiles ? R.string.play : R.string.pass);
		mShuffleClearButton.setEnabled(isRunning);
		mShuffleClearButton.setText(hasPendingTiles ? R.string.clear : R.string.shuffle);
		boolean enoughTilesInBag = mGame.getBagCount() >= mRackTileViews.length;
		mSwapButton.setEnabled(isRunning && isLocalPlayersTurn && enoughTilesInBag);
		if (isTablet()) {
			if (mGame instanceof EmptyGame) {
				mResignRematchButton.setEnabled(false);
			} else if (mGame.isRunning()) {
				mResignRematchButton.setText(R.string.resign);
				mResignRematchButton.setEnabled(mGame.isLocalPlayersTurn());
			} else {
				mResignRematchButton.setText(R.string.rematch);
				mResignRematchButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Only a legal move is sent, with progress shown until mMoveListener answers. Single-letter
	 * and illegal placements are rejected locally without a request.
	 */
	private void playWord() {
		Move move = createMoveWithPendingTiles();
		switch (move.isLegal(mGame.getBoard())) {
		case LEGAL:
			showProgressDialog();
			getWordFeudService().move(mGame.getId(), move);
			break;
		case SINGLE_LETTER:
			getDialogHandler().showOk(R.string.could_not_make_move, R.string.single_letter_words_not_allowed, false);
			break;
		case ILLEGAL:
			getDialogHandler().showOk(R.string.could_not_make_move, R.string.invalid_tile_placement, false);
			break;
		}
	}

	private void showProgressDialog() {
		getDialogHandler().showProgressDialog(false);
	}
	
	private void passTurn() {
		showProgressDialog();
		getWordFeudService().pass(mGame.getId());
	}
    
	/**
	 * Builds the move from the pending tiles' board columns, rows and current tiles, including any
	 * letter given to a blank.
	 */
	private Move createMoveWithPendingTiles() {
		Move move = new Move();
		ArrayList<TileView> pendingTileViews = mBoardView.getPendingTileViews();
		for (TileView tileView : pendingTileViews) {
			move.addTile(tileView.getColumn(), tileView.getRow(), tileView.getTile());
		}
		return move;
	}
	
	private void clearPendingTiles() {
		movePendingTileViewsToRack();
		updateScoreBadge();
		updateButtons();
	}

	/**
	 * The "swap" tag check stops a repeated tap from stacking a second dialog.
	 */
	private void showSwapTilesDialog() {
		FragmentManager fm = getFragmentManager();
		if (fm.findFragmentByTag("swap") == null) {
			Tile[] tiles = new Tile[mRackTileViews.length];
			for (int i = 0; i < tiles.length; i++) {
				tiles[i] = mRackTileViews[i].getTile();
			}
			SwapDialog dialog = SwapDialog.newInstance(tiles);
			dialog.show(getFragmentManager(), "swap");
		}
	}
	
	/**
	 * Takes the tiles out of their slots, shuffles them and packs them into slots 0..n-1, so any
	 * empty slots end up on the right.
	 */
	private void shuffleTiles() {
		ArrayList<TileView> tiles = new ArrayList<TileView>();
		for (int i = 0; i < mRackTileViews.length; i++) {
			if (mRackTileViews[i] != null) {
				tiles.add(mRackTileViews[i]);
				mRackTileViews[i] = null;
			}
		}
		Collections.shuffle(tiles);
		for (int i = 0; i < tiles.size(); i++) {
			moveTileViewToRack(tiles.get(i), i);
		}
	}
	
	/**
	 * Snapshot for saving: rack tiles keep their slot index, and pending tiles keep their board
	 * column and row.
	 */
	private BoardState getBoardState() {
		BoardState boardState = new BoardState();
		for (int i = 0; i < mRackTileViews.length; i++) {
			TileView tileView = mRackTileViews[i];
			if (tileView != null) {
				boardState.setRackTile(i, tileView.getTile());
			}
		}
		
		List<TileView> pendingTileViews = mBoardView.getPendingTileViews();
		for (TileView tileView : pendingTileViews) {
			boardState.addBoardTile(tileView.getColumn(), tileView.getRow(), tileView.getTile());
		}
		return boardState;
	}

	/**
	 * The first pass checks that every rack view still matches a distinct rack tile and rebuilds
	 * the whole rack otherwise. The second pass packs the existing views leftward, each into the
	 * first empty slot, which is never to its right, and removes their tiles from a fresh rack
	 * list. Whatever remains was newly drawn. For example, views left in slots 1, 4, 5 and 6 move
	 * to 0..3, and three new tiles slide in from beyond the rack to slots 4, 5 and 6.
	 */
	private void syncRack() {
		// Brings the rack tile views in line with the local player's rack, adding views for new tiles
		List<Tile> rackTiles = mGame.getLocalPlayer().getRack().getAll();
		for (TileView tileView : mRackTileViews) {
			if (tileView != null) {
				if (!rackTiles.contains(tileView.getTile())) {
					Log.e(TAG, "syncRack: rack is out of sync, recreating");
					recreateRack();
					return;
				} else {
					rackTiles.remove(tileView.getTile());
				}
			}
		}
		int firstFreeSlot = 0;
		rackTiles = mGame.getLocalPlayer().getRack().getAll();
		for (int i = 0; i < mRackTileViews.length; i++) {
			TileView tileView = mRackTileViews[i];
			if (tileView != null) {
				mRackTileViews[i] = null;
				moveTileViewToRack(tileView);
				rackTiles.remove(tileView.getTile());
				firstFreeSlot++;
			}
		}
		for (int i = 0; i < rackTiles.size(); i++) {
			Tile tile = rackTiles.get(i);
			RectF rect = getRackTileRect(mRackTileViews.length + i);
			TileView newTileView = new TileView(getActivity(), mRackTileSize, tile, TileType.Normal);
			newTileView.setLayoutParams(new LayoutParams(mRackTileSize, mRackTileSize));
			ViewUtils.setFrame(newTileView, rect);
			mContentLayout.addView(newTileView);
			moveTileViewToRack(newTileView, firstFreeSlot++);
		}
	}
	
	/**
	 * Discards the current rack views and builds new ones from the rack, in rack order.
	 */
	private void recreateRack() {
		for (int i = 0; i < mRackTileViews.length; i++) {
			TileView tileView = mRackTileViews[i];
			if (tileView != null) {
				((ViewGroup) tileView.getParent()).removeView(tileView);
				mRackTileViews[i] = null;
			}
		}
		defaultCreateRackTiles();
	}
	
	/**
	 * Puts rack tile i in slot i, in the rack's own order. Slots past the rack's tile count are
	 * left as they are.
	 */
	private void defaultCreateRackTiles() {
		Rack rack = mGame.getLocalPlayer().getRack();
		for (int i = 0; i < rack.getTileCount(); i++) {
			Tile tile = rack.get(i);
			TileView tileView = new TileView(getActivity(), mRackTileSize, tile, TileType.Normal);
			tileView.setLayoutParams(new LayoutParams(mRackTileSize, mRackTileSize));
			ViewUtils.setFrame(tileView, getRackTileRect(i));
			mContentLayout.addView(tileView);
			mRackTileViews[i] = tileView;
		}
	}
	
	/**
	 * Texts come first, then buttons and badge. The badge and the Play label both depend on the
	 * current pending tiles.
	 */
	private void updateUserInterface() {
		updateTexts();
		updateButtons();
		updateScoreBadge();
	}
	
	/**
	 * An EmptyGame skips everything else here. Otherwise the current player's row is bold and
	 * highlighted, tablets show a pluralised bag text where phones show just the number, and the
	 * host is told about the new state.
	 */
	private void updateTexts() {
		if (!setupTextsForEmptyGame()) {
			Player p1 = mGame.getPlayer(0);
			Player p2 = mGame.getPlayer(1);

			boolean isFirstPlayersTurn = mGame.getCurrentPlayer() == p1;
			updatePlayerScore(p1.getNameDistinguishableFrom(p2), p1.getScore(), isFirstPlayersTurn, mFirstPlayerNameTextView, mFirstPlayerScoreTextView, mFirstPlayerLinearLayout);
			updatePlayerScore(p2.getNameDistinguishableFrom(p1), p2.getScore(), !isFirstPlayersTurn, mSecondPlayerNameTextView, mSecondPlayerScoreTextView, mSecondPlayerLinearLayout);

			int bagCount = mGame.getBagCount();
			if (isTablet()) {
				mBagCountText.setText(getResources().getQuantityString(R.plurals.n_tiles_left,
						bagCount, bagCount));
			} else {
				mBagCountText.setText(String.valueOf(bagCount));
			}
			mListener.onGameStatusUpdate(mGame);
			if (mLanguageTextView != null) {
				mLanguageTextView.setText(Ruleset.getGameName(getActivity(), mGame.getRuleset()));
			}
		}
	}

	/**
	 * Hides the bag count, the scores and the language label for an EmptyGame and shows them for a
	 * real game. It returns true only for an EmptyGame, so that updateTexts skips filling them.
	 */
	private boolean setupTextsForEmptyGame() {
	boolean isEmptyGame = mGame instanceof EmptyGame;

	int i = isEmptyGame ? View.INVISIBLE : View.VISIBLE;

	if (mLanguageTextView != null) mLanguageTextView  .setVisibility(i);
	mBagCountText                 .setVisibility(i);
	mFirstPlayerScoreTextView     .setVisibility(i);
	mSecondPlayerScoreTextView.setVisibility(i);

	if (isEmptyGame) {
		mFirstPlayerLinearLayout  .setBackgroundDrawable(null);
		mSecondPlayerLinearLayout .setBackgroundDrawable(null);
	}

	return isEmptyGame;
}
	
	
	/**
	 * The player whose turn it is gets bold text and a highlighted row. The other player's row
	 * loses any background.
	 */
	private void updatePlayerScore(String playerName, int score, boolean isPlayersTurn, TextView nameTextView, TextView scoreTextView, LinearLayout layout) {
		Typeface typeface = isPlayersTurn ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
		nameTextView.setTypeface(typeface);
		nameTextView.setText(playerName);
		scoreTextView.setText(String.valueOf(score));

		if (isPlayersTurn) {
			int color = getResources().getColor(R.color.medium_dark_header_bg);
			layout.setBackgroundColor(color);
		} else {
			layout.setBackgroundDrawable(null);
		}
	}
	
	private void addBoardBackgroundSlice(float x, float y, float width, float height, int resourceId) {
		View bgView = new View(getActivity());
		bgView.setBackgroundResource(resourceId);
		bgView.setX(x);
		bgView.setY(y);
		bgView.setLayoutParams(new LayoutParams((int) width, (int) height));
		mContentLayout.addView(bgView);
	}
	
	/**
	 * Tablets only. Eight slices fill the canvas around the board frame: three above, one on each
	 * side and three below. The frame is read after constrainBoardViewDimensions has centred the
	 * board, so this must run after that call.
	 */
	private void addBoardBackground() {
		RectF boardFrame = ViewUtils.getFrame(mBoardView);
		
		addBoardBackgroundSlice(0, 0, boardFrame.left, boardFrame.top, R.drawable.board_bg_top_left);
		addBoardBackgroundSlice(boardFrame.left, 0, boardFrame.width(), boardFrame.top, R.drawable.board_bg_top);
		addBoardBackgroundSlice(boardFrame.right, 0, mCanvasWidth - boardFrame.right, boardFrame.top, R.drawable.board_bg_top_right);

		addBoardBackgroundSlice(0, boardFrame.top, boardFrame.left, boardFrame.height(), R.drawable.board_bg_left);
		addBoardBackgroundSlice(boardFrame.right, boardFrame.top, mCanvasWidth - boardFrame.right, boardFrame.height(), R.drawable.board_bg_right);

		addBoardBackgroundSlice(0, boardFrame.bottom, boardFrame.left, mCanvasHeight - boardFrame.bottom, R.drawable.board_bg_bottom_left);
		addBoardBackgroundSlice(boardFrame.left, boardFrame.bottom, boardFrame.width(), mCanvasHeight - boardFrame.bottom, R.drawable.board_bg_bottom);
		addBoardBackgroundSlice(boardFrame.right, boardFrame.bottom, mCanvasWidth - boardFrame.right, mCanvasHeight - boardFrame.bottom, R.drawable.board_bg_bottom_right);
	}

	/**
	 * The scale detector sees every event, and the gesture detector only sees events when no pinch
	 * is in progress. Both run before the switch, so the values they record for this event are
	 * available to onMove and onUp. Actions other than down, up and move, such as
	 * secondary-pointer changes, return false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		mScaleGestureDetector.onTouchEvent(event);
		if (!mScaleGestureDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return onDown(event);
		case MotionEvent.ACTION_UP:
			return onUp(event);
		case MotionEvent.ACTION_MOVE:
			return onMove(event);
		}
		return false;
	}

	/**
	 * Stops any fling. In a running game with nothing being dragged, a rack tile under the finger
	 * is picked up first, and otherwise the pending board tile nearest the point. Returning true
	 * keeps the rest of the gesture coming to this listener.
	 */
	private boolean onDown(MotionEvent event) {
		cancelBoardViewFling();
		if (mGame.isRunning() && mFreeTileView == null) {
			// If touched a rack tile, select the tile
			for (int i = 0; i < mRackTileViews.length; i++) {
				TileView tileView = mRackTileViews[i];
				if (tileView != null) {
					if (ViewUtils.contains(tileView, event.getX(), event.getY())) {
						mRackTileViews[i] = null;
						moveTileViewToScreen(tileView, event.getX(), event.getY());
						return true;
					}
				}
			}
			// If not, try to select a tile from the board
			PointF boardPoint = ViewUtils.parentToChild(mBoardView, event.getX(), event.getY());
			TileView tileView = mBoardView.takePendingTileViewNear(boardPoint);
			if (tileView != null) {
				// A blank tile picked up from the board loses its chosen letter
				if (tileView.getTile().isBlank()) {
					tileView.getTile().setLetter(" ");
				}
				// The tile was changed in place rather than through setTile, so its bitmap is
				// redrawn explicitly.
				tileView.updateBitmap();
				moveTileViewToScreen(tileView, event.getX(), event.getY());
				updateScoreBadge();
			}
		}
		return true;
	}

	/**
	 * A dragged tile follows the finger. Otherwise the last scroll distance is applied with its
	 * sign reversed, since the detector reports previous minus current, and then cleared so it is
	 * applied only once.
	 */
	private boolean onMove(MotionEvent event) {
		if (mFreeTileView != null) {
			ViewUtils.setCenter(mFreeTileView, event.getX(), event.getY());
		} else if (mScrollDistanceX != 0 || mScrollDistanceY != 0) {
			scrollBoardViewBy(-mScrollDistanceX, -mScrollDistanceY);
			mScrollDistanceX = 0;
			mScrollDistanceY = 0;
		}
		return true;
	}

	/**
	 * Exactly one case applies on release: a drop of the dragged tile, a stored fling, or a stored
	 * double tap. A drop on the board goes to the nearest free square, opening the letter dialog
	 * for a blank, or back to the rack if the board has no free square. A drop anywhere else picks
	 * a rack slot from x alone, makes room there and animates the tile into it.
	 */
	private boolean onUp(MotionEvent event) {
		if (mFreeTileView != null) {
			if (ViewUtils.contains(mBoardContainerLayout, event.getX(), event.getY())) {
				PointF boardPoint = ViewUtils.parentToChild(mBoardView, event.getX(), event.getY());
				if (moveTileViewToBoard(mFreeTileView, boardPoint)) {
					if (mFreeTileView.getTile().isBlank()) {
						FragmentManager fm = getFragmentManager();
						if (fm.findFragmentByTag("select_blank") == null) {
							String[] letters = mGame.getTileSet().getLetters();
							SelectBlankTileLetterDialog.newInstance(letters).show(getFragmentManager(), "select_blank");
						}
					}
					mListener.onPreCacheInterstitial();
				} else {
					moveTileViewToRack(mFreeTileView);
				}
			} else {
				// Only x matters here, measured from the rack's left edge. The y value is
				// irrelevant to the slot.
				PointF rackContainerPoint = new PointF(event.getX() - mRackMarginLeft, 0);
				int rackIndex = getRackTileIndex(rackContainerPoint);
				makeRoomInRack(rackIndex);
				moveTileViewToRack(mFreeTileView, rackIndex);
			}
			mFreeTileView = null;
			mDoubleTapped = false;

			updateButtons();
			updateScoreBadge();

		} else if (mFlingVelocityX != 0 || mFlingVelocityY != 0) {
			flingBoardView(mFlingVelocityX, mFlingVelocityY);
			mFlingVelocityX = 0;
			mFlingVelocityY = 0;
		} else if (mDoubleTapped) {
			toggleBoardZoom(event.getX(), event.getY());
			mDoubleTapped = false;
		}
		return true;
	}
    
    /**
     * Pinch zoom keeps the board point under the fingers in place. onScaleBegin stores the focus
     * as a fraction of the scaled board, and onScale repositions the board so that fraction stays
     * under the focus. For example, with a 1350 px board at 0.5 and x = 0, a focus at 270 gives
     * 0.4, and at scale 1 the board moves to 270 - 540 = -270.
     */
    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    	private float mPivotX;
        private float mPivotY;

        @Override
		public boolean onScale(ScaleGestureDetector detector) {
			float scaleFactor = mBoardView.getScaleX() * detector.getScaleFactor();
			setBoardScale(scaleFactor);

			LayoutParams params = mBoardView.getLayoutParams();
		        // Uses the scale as it stands after setBoardScale's clamp, not the requested
		        // factor, so the board stays anchored at the limits.
		        scrollBoardViewTo(detector.getFocusX() - params.width * mBoardView.getScaleX() * mPivotX,
		                          detector.getFocusY() - params.height * mBoardView.getScaleY() * mPivotY);
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			LayoutParams params = mBoardView.getLayoutParams();
		    mPivotX = (detector.getFocusX() - mBoardView.getX()) / (params.width * mBoardView.getScaleX());
		    mPivotY = (detector.getFocusY() - mBoardView.getY()) / (params.height * mBoardView.getScaleY());
			return true;
		}
    }
    
    /**
     * Only records scroll distance, fling velocity and double taps in fields for the touch
     * handlers to act on. Returning true from onDown keeps the detector tracking the gesture.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

    	public GestureListener() {
    		mScroller = new Scroller(getActivity());
    	}
    	
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mScrollDistanceX = distanceX;
			mScrollDistanceY = distanceY;
			return true;
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        	mFlingVelocityX = velocityX;
        	mFlingVelocityY = velocityY;
        	return true;
        }
        
        @Override
        public boolean onDoubleTap(MotionEvent e) {
        	mDoubleTapped = true;
            return true;
        }
    }
    
    /**
     * A finished game that the player has not yet seen finished makes the host open the
     * finished-games screen with this game's id.
     */
    private void checkGameOver() {
        if (isGameRecentlyFinished()) {
			mListener.onLaunchFinishedGamesActivity(new long[] { mGame.getId() });
        }
    }

    private boolean isGameRecentlyFinished() {
        return !mGame.isRunning() && !mGame.hasPlayerSeenGameFinished();
    }
    
    private void saveBoardState() {
    	getWordFeudSettings().setBoardState(mGame.getId(), getBoardState());
    }
    
    private WordFeudService getWordFeudService() {
    	return getWordFeudApplication().getWordFeudService();
    }

    private WordFeudApplication getWordFeudApplication() {
		return (WordFeudApplication) getActivity().getApplication();
	}
    
    private WordFeudSettings getWordFeudSettings() {
    	return getBaseActivity().getWordFeudSettings();
    }

    private BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}

    /**
     * Resigning is offered only on the local player's turn. Otherwise a dialog explains why it is
     * not allowed.
     */
    private void confirmResign() {
        if (mGame.isLocalPlayersTurn()) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        showProgressDialog();
                        getWordFeudService().resign(mGame.getId());
                    }
                }
            };
            showConfirmationDialog(R.string.confirm_resign, R.string.resign, listener);
        } else {
            getDialogHandler().showOk(R.string.resign_not_allowed_heading, R.string.resign_not_allowed, false);
        }
    }

    private void confirmAddFriend() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
					showProgressDialog();
					mListener.onAddFriend(mGame);
				}
            }
        };
        showConfirmationDialog(R.string.confirm_add_friend, R.string.add, listener);
    }

	private void confirmRematch() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					rematch();
				}
			}
		};
		showConfirmationDialog(R.string.confirm_rematch, R.string.rematch, listener);
	}
    
    /**
     * Invites the remote player to a new game with the same ruleset. A board id of 0 stays 0, and
     * any other board id is sent as 1.
     */
    private void rematch() {
    	String opponent = mGame.getRemotePlayer().getUsername();
    	int boardId = mGame.getBoardId() == 0 ? 0 : 1;
    	int ruleset = mGame.getRuleset();
		showProgressDialog();
		getWordFeudService().newInvitation(opponent, boardId, ruleset, "Board_Rematch");
    }

    private void showShareOnFacebookDialog() {
        FlurryAgent.logEvent("Share_From_Board");
		mListener.onShareGameStateOnFacebook(mGame);
    }

	private boolean isTablet() {
		return ActivityHelper.isTablet(getContext());
	}

	/**
	 * Every confirmation has no title and a cancel button. The listener receives both buttons, so
	 * each caller checks for BUTTON_POSITIVE.
	 */
	private void showConfirmationDialog(int messageResourceId, int positiveButtonResourceId, DialogInterface.OnClickListener listener) {
		getDialogHandler().show(null, getString(messageResourceId), getString(positiveButtonResourceId), getString(R.string.cancel), null, false, listener);
	}
}
