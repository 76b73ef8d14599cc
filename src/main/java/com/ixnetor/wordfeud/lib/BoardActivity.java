/*
 * Shows one game's board in an OpenGL surface view, turns touch gestures and button presses into
 * board actions and service requests, and turns the service's callbacks into screen updates.
 * onCreate looks up the game by the id in the launching intent, restores any saved board state
 * into a GameEngine, and attaches the engine's renderer to a surface that draws only on request.
 * onResume registers the listeners and starts the service; onPause stops it, clears every listener
 * and saves the board state. Callbacks post UI work through mHandler and queue engine changes with
 * queueEvent, so the changes run on the surface's render thread. Subclasses supply maybeShowAd.
 */
package com.ixnetor.wordfeud.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the gesture listener interfaces because the GestureDetector is built with this
 * activity. GameEngine.GameListener delivers onUpdateMovePossibilites, onStarted and
 * onRequestLetterForBlank from the engine.
 */
public abstract class BoardActivity extends BaseActivity 
	implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, GameEngine.GameListener {
		
	/**
	 * Milliseconds after each resume before the keep-screen-on flag is cleared, that is 90
	 * seconds.
	 */
	private static final long DIM_SCREEN_DELAY = 90000;
	/**
	 * The animation of restored pending tiles lasts 2740 ms with a frame every 33 ms, about 83
	 * frames in all.
	 */
	private static final long PENDING_TILES_ANIMATION_LENGTH = 2740; 
	private static final long PENDING_TILES_FRAME_INTERVAL = 33;
	/**
	 * The zoom hint is shown at most this many times in total, because the count is kept in
	 * settings across sessions.
	 */
	private static final int MAX_HINT_SHOWN_COUNT = 3;
	/**
	 * Swap-dialog tile buttons are fully opaque when selected and about half transparent (127 of
	 * 255) when not.
	 */
	private static final int SELECTED_TILE_BUTTON_ALPHA = 255;
	private static final int DESELECTED_TILE_BUTTON_ALPHA = 127;

	// Dialogs
	private final static int DIALOG_SELECT_BLANK_TILE = 1;
	/**
	 * Ids passed to showDialog. Any id not handled in onCreateDialog goes to mDialogHandler.
	 */
	private final static int DIALOG_SWAP_TILES = 2;
	private static final int DIALOG_INVITE_RECEIVED = 3;
	
	// Bundle keys
	private static final String BUNDLE_RECEIVED_INVITATION = "received_invitation";
	
	/**
	 * Created in onCreate. It posts UI work from service callbacks and schedules animation frames,
	 * delayed render requests and screen dimming.
	 */
	protected Handler mHandler; 
	
	/**
	 * Each listener object is created once, so the same instances are registered on every resume
	 * and set to null on pause.
	 */
	private final MoveListener mMoveListener = new MoveListener();
	private final ConnectionListener mConnectionListener = new ConnectionListener();
	private final ProtocolListener mProtocolListener = new ProtocolListener();
	private final GameUpdateListener mGameUpdateListener = new GameUpdateListener();
	private final LoginListener mLoginListener = new LoginListener();
	private final ChatListener mChatListener = new ChatListener();
	private final MyInviteListener mInviteListener = new MyInviteListener();
	
	private GestureDetector mGestureDetector;
	private BoardGLSurfaceView mSurfaceView;
	/**
	 * Replaced by GameUpdateListener whenever an updated copy of the same game id arrives.
	 */
	private Game mGame;
	private GameEngine mGameEngine;
	/**
	 * The invitation shown by DIALOG_INVITE_RECEIVED. It is stored in the instance state so it
	 * outlives recreation of the activity.
	 */
	private Invitation mReceivedInvitation;
	/**
	 * The most recently scheduled dim task. Older ones are cancelled through their flag, not
	 * removed from the handler.
	 */
	private DimScreenRunnable mDimScreenRunnable;
	
	private DialogHandler mDialogHandler;
	
	/**
	 * Columns in the blank-letter grid. For example, 26 letters give 6 rows, and the last row
	 * holds one button.
	 */
	static final private int BUTTONS_PER_ROW = 5;
	
	/**
	 * A second render request, posted 100 ms after each requestRender call.
	 */
	private Runnable mRenderRunnable = new Runnable() {
		@Override
		public void run() {
			mSurfaceView.requestRender();
		}		
	};
	
	/**
	 * Finishes at once, without setting a layout, if the intent has no game id or the service has
	 * no full (non-summary) game for it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mHandler = new Handler();
		
		mDialogHandler = new DialogHandler(this, mHandler);

		// Decoding the game from the extras
		Intent intent = getIntent();
		if (intent.hasExtra("com.ixnetor.wordfeud.GAME_ID") == false) finish();
		else {		
			// The -1 default is never used, because the extra's presence was checked above.
			long gameId = intent.getLongExtra("com.ixnetor.wordfeud.GAME_ID", -1);
			mGame = getWordFeudService().getGame(gameId);  
			
			if (mGame == null || mGame.isSummary()) finish();
			else {
				setContentView(R.layout.board);
				
				mGestureDetector = new GestureDetector(this);
				
				// Instantiating the surface view
				WordFeudSettings settings = getWordFeudSettings();			
				mSurfaceView = new BoardGLSurfaceView(this);
				// May be null. The entry animation runs only when a saved state exists and has at
				// least one tile on the board.
				BoardState boardState = settings.getBoardState(gameId, mGame.getTileSet());
				mGameEngine = new GameEngine(this, mGame, boardState, settings.startZoomedIn());
				mGameEngine.setListener(this);
				if (boardState != null && boardState.getBoardTileCount() > 0) {
					PendingTilesAnimation pendingTilesAnimation = new PendingTilesAnimation(PENDING_TILES_FRAME_INTERVAL, PENDING_TILES_ANIMATION_LENGTH);
					pendingTilesAnimation.start();
				}
				mSurfaceView.setGameEngine(mGameEngine);
				mSurfaceView.setRenderer(mGameEngine.getRenderer());
				// In WHEN_DIRTY mode a frame is drawn only after requestRender, so every state
				// change below is followed by a render request.
				mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				// Zero height with weight 1 makes the surface take the space left over by the
				// layout's other children.
				LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1);
				mSurfaceView.setLayoutParams(linearLayoutParams);

				// Adding the surface view to the content view
				LinearLayout layout = (LinearLayout) findViewById(R.id.LinearLayout);
				// Inserted at index 1, directly after the layout's first child.
				layout.addView(mSurfaceView, 1);
									
				updateTexts();
				setupButtonListeners();	
				maybeDisableButtons();
			}
		}
	}
	
	/**
	 * Restores the invitation saved in onSaveInstanceState. getParcelable gives null when nothing
	 * was stored.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mReceivedInvitation = savedInstanceState.getParcelable(BUNDLE_RECEIVED_INVITATION);
	};
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mReceivedInvitation != null) outState.putParcelable(BUNDLE_RECEIVED_INVITATION, mReceivedInvitation);
	};

	/**
	 * Dialogs created here are cached per id until removeDialog is called. That is why callers
	 * that need fresh content remove the dialog before showing it.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		final Dialog dialog;
		switch(id) {
		case DIALOG_SELECT_BLANK_TILE:
			dialog = createSelectBlankTileDialog();
			break;
		case DIALOG_SWAP_TILES:
			dialog = createSwapTilesDialog();
			break;
		case DIALOG_INVITE_RECEIVED:
			dialog = createInvitationReceivedDialog();
			break;
		default:
			dialog = mDialogHandler.onCreateDialog(id);
			break;
		}
		return dialog;
	}	
	
	/**
	 * Connection and protocol listeners are set just before each request that needs error
	 * reporting, not in onResume. onPause clears them again.
	 */
	private void setConnectionAndProtocolListeners() {
		getWordFeudService().setConnectionListener(mConnectionListener);
		getWordFeudService().setProtocolListener(mProtocolListener);
	}
	
	/**
	 * Builds a grid of letter buttons in alphabetical (String) order. It cannot be cancelled, so
	 * the user must pick a letter. A click dismisses the dialog, gives the letter to the engine
	 * and renders.
	 */
	private Dialog createSelectBlankTileDialog() {			
		final Dialog dialog = new Dialog(this);	
		TableLayout contentView = new TableLayout(this);
		contentView.setPadding(8, 8, 8, 8);
		
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String letter = (String) v.getTag();
				dialog.dismiss();
				mGameEngine.setBlankTileLetter(letter);
				requestRender();
			}			
		};
		
		final String[] letters = mGame.getTileSet().getLetters();
		Arrays.sort(letters);
		TableRow row = null;
		for (int i = 0; i < letters.length; ++i) {
			// Starts a new row at indices 0, 5, 10 and so on, so each row holds BUTTONS_PER_ROW
			// buttons.
			if (i % BUTTONS_PER_ROW == 0) {
				row = new TableRow(this);
				contentView.addView(row);
			}
			String letter = letters[i];
			Button button = new Button(this);
			button.setTag(letter);
			// The padding spaces widen each letter button.
			button.setText("  " + letter + "  ");
			button.setOnClickListener(onClickListener);
			row.addView(button);				
		}
		
		dialog.setContentView(contentView);
		dialog.setTitle(R.string.choose_blank_letter);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Shows one toggle button per rack tile. selectedTiles follows the checked buttons, and OK
	 * sends a swap only when at least one tile is selected. There is no cancel button, so
	 * dismissing the dialog leaves the rack untouched.
	 */
	private Dialog createSwapTilesDialog() {
		final LinearLayout layout = new LinearLayout(this);
		layout.setPadding(4, 4, 4, 4);
		final ArrayList<Tile> selectedTiles = new ArrayList<Tile>();
		
		CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Tile tile = (Tile) buttonView.getTag();
				int alpha;
				if (isChecked) {
					alpha = SELECTED_TILE_BUTTON_ALPHA;
					selectedTiles.add(tile);					
				}
				else {
					alpha = DESELECTED_TILE_BUTTON_ALPHA;
					// ArrayList.remove(Object) removes the first element equal to the tile.
					selectedTiles.remove(tile);
				}
				buttonView.getBackground().setAlpha(alpha);				
			}			
		};
		
		Rack rack = mGame.getLocalPlayer().getRack();
		for (int i = 0; i < rack.getTileCount(); ++i) {
			Tile tile = rack.get(i);
			// Each tile image is drawn at 60x60 px, then scaled to the board tile size clamped to
			// 24..70. For example, a tile size of 18 gives 24, 90 gives 70, and 40 stays 40.
			final int bitmapSize = 60;
			int viewSize = Math.max(24, (int) mGameEngine.getTileSizeOnBoard());
			// Max size is 70
			viewSize = Math.min(viewSize, 70);
			String letter = "" + tile.getLetter();
			String points = tile.isBlank() ? "" : String.valueOf(tile.getPoints());
			Bitmap bitmap = TileTexture.generate(this, letter, points, bitmapSize, bitmapSize, false);
			// Scaling to view size
			bitmap = Bitmap.createScaledBitmap(bitmap, viewSize, viewSize, true);			
			ToggleButton view = new ToggleButton(this);
			BitmapDrawable drawable = BitmapDrawableFactory.create(this, bitmap);
			drawable.setAlpha(DESELECTED_TILE_BUTTON_ALPHA);
			view.setTag(tile);
			view.setBackgroundDrawable(drawable);
			// Negative horizontal padding lets the tile image fill the button edge to edge.
			view.setPadding(-5, 0, -5, 0);
			// All toggle texts are emptied so only the tile image shows.
			view.setTextOff("");
			view.setTextOn("");
			view.setText("");
			view.setMinimumHeight(viewSize);
			view.setMinimumWidth(viewSize);
			view.setMinHeight(viewSize);
			view.setMaxHeight(viewSize);
			view.setMinWidth(viewSize);
			view.setMaxWidth(viewSize);
			view.setOnCheckedChangeListener(checkListener);
			layout.addView(view);
		}
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setMessage(R.string.select_tiles_to_swap);		
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (selectedTiles.isEmpty() == false) {
					Tile[] swappedTiles = new Tile[selectedTiles.size()];
					swappedTiles = selectedTiles.toArray(swappedTiles);
					// The progress dialog shown here is dismissed by onSwap or on the next resume.
					setConnectionAndProtocolListeners();
					getWordFeudService().swap(mGame.getId(), swappedTiles);
					mDialogHandler.showProgressDialog(false);
				}
			}
		});
		AlertDialog dialog = builder.create();
		return dialog;
	}	
	
	/**
	 * Reads mReceivedInvitation, so it must be non-null when the dialog is built. The id is copied
	 * into a final local, so the buttons answer the invitation this dialog was built for even if
	 * the field is replaced later.
	 */
	private Dialog createInvitationReceivedDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

    	String inviter = mReceivedInvitation.getInviter();
    	String ruleset = RuleSet.getRuleSetName(this, mReceivedInvitation.getRuleset());
    	String boardType = StringUtils.capitalize(mReceivedInvitation.getBoardType());
		String message = getString(R.string.invite_received_message, inviter, ruleset, boardType);

		final long inviteId = mReceivedInvitation.getId();
		
		builder.setMessage(message);
    	builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			setConnectionAndProtocolListeners();
    			getWordFeudService().acceptInvitation(inviteId);
    		}
    	});
    	builder.setNegativeButton(R.string.decline, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			setConnectionAndProtocolListeners();
    			getWordFeudService().rejectInvitation(inviteId);
    		}
    	});
    	// Not cancellable: the user must accept or decline.
    	builder.setCancelable(false);
    	return builder.create();	
	}
	
	/**
	 * Shows names, scores, bag count and status for players 0 and 1. The player whose turn it is
	 * gets bold text and a highlighted background; the other's background is cleared.
	 */
	private void updateTexts() {
		int playersTurnColor = getResources().getColor(R.color.medium_dark_header_bg);
		
		Player p1 = mGame.getPlayer(0);
		TextView p1NameTextView = (TextView) findViewById(R.id.Player1TextView);
		// Compares references, so the turn is shown only if getCurrentPlayer returns the same
		// object as getPlayer.
		boolean isP1Turn = (mGame.getCurrentPlayer() == p1);
		Typeface typeFace = isP1Turn ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
		p1NameTextView.setTypeface(typeFace);
		p1NameTextView.setText(p1.getUsername());
		TextView p1ScoreTextView = (TextView) findViewById(R.id.Player1ScoreTextView);
		p1ScoreTextView.setText(String.valueOf(p1.getScore()));
		LinearLayout p1Layout = (LinearLayout) findViewById(R.id.Player1Layout);
		if (isP1Turn) p1Layout.setBackgroundColor(playersTurnColor);
		else p1Layout.setBackgroundDrawable(null);
		
		
		Player p2 = mGame.getPlayer(1);
		TextView p2NameTextView = (TextView) findViewById(R.id.Player2TextView);
		boolean isP2Turn = (mGame.getCurrentPlayer() == p2);
		typeFace = isP2Turn ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
		p2NameTextView.setTypeface(typeFace);
		p2NameTextView.setText(p2.getUsername());
		TextView p2ScoreTextView = (TextView) findViewById(R.id.Player2ScoreTextView);
		p2ScoreTextView.setText(String.valueOf(p2.getScore()));

		LinearLayout p2Layout = (LinearLayout) findViewById(R.id.Player2Layout);
		if (isP2Turn) p2Layout.setBackgroundColor(playersTurnColor);
		else p2Layout.setBackgroundDrawable(null);
		
		TextView bagCountText = (TextView) findViewById(R.id.BagCountTextView);
		bagCountText.setText(String.valueOf(mGame.getBagCount()));
		
		TextView message = (TextView) findViewById(R.id.MessageTextView);
		message.setText(mGame.getStatusMessage(this));				
	}
	
	/**
	 * Only the swap button is wired here. The swap dialog is removed before showing so it is
	 * rebuilt from the current rack.
	 */
	private void setupButtonListeners() {
		// The other button listeners are set in onUpdateMovePossibilites
		Button button = (Button) findViewById(R.id.SwapButton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				removeDialog(DIALOG_SWAP_TILES);
				showDialog(DIALOG_SWAP_TILES);
			}			
		});
	}

	
	/**
	 * Stops the service and clears all seven listeners, so no service callback reaches a paused
	 * activity. returnFreeTile runs before getBoardState, so the saved state reflects the tile
	 * after it has been returned.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mSurfaceView.onPause();
		WordFeudService service = getWordFeudService();
		service.stop();
		service.setMoveListener(null);
		service.setConnectionListener(null);
		service.setProtocolListener(null);
		service.setGameUpdateListener(null);		
		service.setLoginListener(null);
		service.setChatListener(null);
		service.setInviteListener(null);
		// Saving the board state
		if (mGame != null && mGameEngine != null) {
			mGameEngine.returnFreeTile();
			getWordFeudSettings().setBoardState(mGame.getId(), mGameEngine.getBoardState()); 
		}
		TileTexture.clearTileCache();
	}
	
	/**
	 * Registers every listener except connection and protocol, which are set per request. Any
	 * progress dialog left from before the pause is dismissed. The screen is kept on and the
	 * 90-second dim timer starts again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mSurfaceView.onResume();
		WordFeudService service = getWordFeudService();
		service.setMoveListener(mMoveListener);
		service.setGameUpdateListener(mGameUpdateListener);
		service.setLoginListener(mLoginListener);
		service.setChatListener(mChatListener);
		service.setInviteListener(mInviteListener);
		service.start();
		mDialogHandler.dismissProgressDialog();		
		mGameEngine.returnFreeTile();
		requestRender();
		mSurfaceView.setKeepScreenOn(true);
		scheduleDimScreenRunnable();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.board_menu, menu);
    	return true;
	}
	
	/**
	 * Resign is enabled only while the game is running. Rematch is visible only once the game has
	 * ended.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem resignMenuItem = menu.findItem(R.id.MenuResign);
		resignMenuItem.setEnabled(mGame.isRunning());
		MenuItem rematchMenuItem = menu.findItem(R.id.MenuRematch);
		rematchMenuItem.setVisible(!mGame.isRunning());
		return true;
	}	
	
	/**
	 * Every ACTION_UP is also forwarded to the surface, including the end of a scroll, which the
	 * detector's onSingleTapUp does not report. A plain tap therefore reaches the surface's
	 * onSingleTapUp through both paths.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {
		boolean result = mGestureDetector.onTouchEvent(me);
		if (me.getAction() == MotionEvent.ACTION_UP) {
			mSurfaceView.onSingleTapUp(me);
		}
		try {
			// Blocks for 20 ms on each touch event, which limits handling to about 50 events per
			// second.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		requestRender();
		return result;
	}
	
	/**
	 * Resigning is offered only on the local player's turn. Otherwise an error dialog explains
	 * that it is not allowed.
	 */
	private void showResignDialog() {
		if (mGame.isLocalPlayersTurn()) {
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						mDialogHandler.showProgressDialog(false);
						setConnectionAndProtocolListeners();
						getWordFeudService().resign(mGame.getId());
					}			
				}			
			};
			mDialogHandler.show(null, getString(R.string.confirm_resign), getString(R.string.ok), getString(R.string.cancel), null, false, listener);
		}
		else {
			mDialogHandler.showOk(R.string.oops, R.string.resign_not_allowed, false);
		}		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
    	if (itemId == R.id.MenuResign) {
    		showResignDialog();
    	}
    	else if (itemId == R.id.MenuAddFriend) {
    		// The progress dialog stays up until mCreateRelationshipCallback reports an outcome.
    		mDialogHandler.showProgressDialog(false);
    		getWordFeudService().createRelationship(mGame.getRemotePlayer().getId(), Relationship.RELATION_FRIEND,
    				mCreateRelationshipCallback);
    	}
    	else if (itemId == R.id.MenuChat) {
    		launchChat(mGame.getId());
    	}
    	else if (itemId == R.id.MenuSettings) {
    		launchSettingsActivity();
    	}
    	else if (itemId == R.id.MenuHelp) {
    		launchHelp();
    	}
    	else if (itemId == R.id.MenuRematch) {
    		// Sends a rematch invitation to the same opponent.
    		inviteOpponent();
    	}
    	else {
			handled = super.onOptionsItemSelected(item);
    	}	
		return handled;
	}

	
	/**
	 * Each forwarding gesture method lets the surface handle the event, then requests a render.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		boolean result = mSurfaceView.onDown(e);
		requestRender();
		return result;
	}

	/**
	 * Fling, long press and show press are ignored.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean result = mSurfaceView.onScroll(e1, e2, distanceX, distanceY);
		requestRender();
		return result;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean result = mSurfaceView.onSingleTapUp(e);
		requestRender();
		return result;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		boolean result = mSurfaceView.onDoubleTap(e);
		requestRender();
		return result;
	}

	/**
	 * Returning false leaves these double-tap and confirmed-tap events unhandled.
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	/**
	 * Build.VERSION.SDK is a string, hence parseInt. Below API level 5 the first back press, not
	 * auto-repeats, is routed to onBackPressed by hand. super.onKeyDown still runs afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back button on older devices (onBackPressed will only be called in Eclair+)
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR && 
				keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Saves the current zoom so the next board opens at the same zoom. This happens only on back,
	 * not in onPause.
	 */
	@Override
	public void onBackPressed() {
		if (mGameEngine != null) {
			getWordFeudSettings().setStartZoomedIn(mGameEngine.isZoomedIn());
		}		
		finish();
	}
	
	/**
	 * One button is Play or Pass, and Pass wins when both are possible. When neither is possible
	 * the button is disabled, shows Play and keeps its old listener. The other button is Clear or
	 * Shuffle, with Clear winning. When neither is possible it is disabled and keeps its old text.
	 */
	@Override
	public void onUpdateMovePossibilites(final boolean playPossible, 
			final boolean swapPossible, final boolean passPossible,
			final boolean clearPossible, final boolean shufflePossible) {
		// The buttons are updated on the UI thread
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Button button = (Button) findViewById(R.id.PlayPassButton);
				button.setEnabled(playPossible || passPossible);
				if (passPossible) {
					button.setText(getText(R.string.pass));
					button.setOnClickListener(mOnPassClickListener);
				}
				else {
					button.setText(getText(R.string.play));
					if (playPossible) button.setOnClickListener(mOnPlayClickListener);
				}

				button = (Button) findViewById(R.id.ClearButton);
				button.setEnabled(clearPossible || shufflePossible);
				if (clearPossible) {
					button.setText(getText(R.string.clear));
					button.setOnClickListener(mOnClearClickListener);
				}
				else if (shufflePossible) {
					button.setText(getText(R.string.shuffle));
					button.setOnClickListener(mOnShuffleClickListener);
				}

				button = (Button) findViewById(R.id.SwapButton);
				button.setEnabled(swapPossible);				
			}
		});		
	}


	/**
	 * Runs once at creation. A later onUpdateMovePossibilites call can enable these buttons again.
	 */
	private void maybeDisableButtons() {
		if (!mGame.canLocalPlayerMove()) {
			Button button = (Button) findViewById(R.id.PlayPassButton);
			button.setEnabled(false);
			Button button2 = (Button) findViewById(R.id.SwapButton);
			button2.setEnabled(false);
		}	
		if (!mGame.isRunning()) {
			Button button = (Button) findViewById(R.id.ClearButton);
			button.setEnabled(false);
		}
	}


    /**
     * Checks the move against the board locally. An illegal placement shows an error without
     * contacting the service.
     */
    private final View.OnClickListener mOnPlayClickListener = new View.OnClickListener() {
        public void onClick(View v) {        	
        	Move move = mGameEngine.getMove();
			if (move.isLegal(mGame.getBoard())) {
				mDialogHandler.showProgressDialog(false);
        		setConnectionAndProtocolListeners();
				getWordFeudService().move(mGame.getId(), move);
			}
			else {
	        	mDialogHandler.showOk(R.string.could_not_make_move, R.string.invalid_tile_placement, false);	        		
			}
        } 
    };

    /**
     * Asks for confirmation, and only the positive button sends the pass.
     */
    private final View.OnClickListener mOnPassClickListener = new View.OnClickListener() {
        public void onClick(View v) {
    		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
    			public void onClick(DialogInterface dialog, int which) {
    				if (which == DialogInterface.BUTTON_POSITIVE) {
    					mDialogHandler.showProgressDialog(false);
    					setConnectionAndProtocolListeners();
    					getWordFeudService().pass(mGame.getId());
    				}			
    			}			
    		};
    		mDialogHandler.show(null, getString(R.string.confirm_pass), getString(R.string.yes), getString(R.string.no), null, false, listener);
        }
    };

    /**
     * Clearing runs on the render thread through queueEvent. The render request follows so the
     * change is drawn.
     */
    private final View.OnClickListener mOnClearClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	Runnable runnable = new Runnable() {
				@Override
				public void run() {
					mGameEngine.clearPendingTiles();
				}        		
        	};
        	mSurfaceView.queueEvent(runnable);  
        	requestRender();
        }
    };
    
    private final View.OnClickListener mOnShuffleClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	Runnable runnable = new Runnable() {
				@Override
				public void run() {
					mGameEngine.shuffleTray();
				}        		
        	};
        	mSurfaceView.queueEvent(runnable);  
        	requestRender();
        }
    };    
    
    /**
     * Every outcome is posted to the UI thread and skipped when isRunning() is false. Only
     * onCreated dismisses the progress dialog explicitly; the other outcomes show an OK dialog
     * instead.
     */
    private final WordFeudService.CreateRelationshipCallback mCreateRelationshipCallback = 
    	new WordFeudService.CreateRelationshipCallback() {
		@Override
		public void onBlacklisted() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) mDialogHandler.showOk(R.string.could_not_add_friend, R.string.you_are_blacklisted_by_user, true);					
				}				
			});
		}

		@Override
		public void onCreated(Relationship relationship) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) {
						mDialogHandler.dismissProgressDialog();
						Toast.makeText(BoardActivity.this, R.string.friend_added, Toast.LENGTH_LONG).show();			
					}					
				}				
			});			
		}

		@Override
		public void onTooManyRelationships() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) mDialogHandler.showOk(R.string.could_not_add_friend, R.string.too_many_relationships, true);					
				}				
			});						
		}

		@Override
		public void onUserNotFound() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) mDialogHandler.showOk(R.string.could_not_add_friend, R.string.user_not_found, true);					
				}				
			});					
		}

		@Override
		public void onConnectionException(final WebFeudClient.ConnectionException e) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) mDialogHandler.showConnectionException(e, true);					
				}				
			});								
		}

		@Override
		public void onException(final Exception e) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) mDialogHandler.showException(e, true);					
				}				
			});										
		}

		@Override
		public void onProtocolException(final WordFeudService.ProtocolException e) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) mDialogHandler.showProtocolError(e, true);					
				}				
			});				
		}

		@Override
		public void onAlreadyExists() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isRunning()) mDialogHandler.showOk(R.string.could_not_add_friend, R.string.friend_already_exists, true);										
				}				
			});										
		}
    };
    
	/**
	 * Rejections show an OK dialog through showOkOnUiThread. Each success posts a step that queues
	 * the engine's matching complete call, refreshes texts, dismisses progress and renders. Move,
	 * pass and resign also check for game over; a swap does not.
	 */
	private class MoveListener implements WordFeudService.MoveListener {
		@Override
		public void onIllegalMove() {
			mDialogHandler.showOkOnUiThread(R.string.could_not_make_move, R.string.invalid_tile_placement, true);
		}

		@Override
		public void onIllegalWord() {
			mDialogHandler.showOkOnUiThread(R.string.invalid_word, R.string.invalid_word_message, true);
		}

		@Override
		public void onIllegalTileCombination(String violatingWord) {
			String message = getString(R.string.could_not_make_move);
			mDialogHandler.showOkOnUiThread(message, violatingWord, true);			
		}

		@Override
		public void onMove(final Game game) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							mGameEngine.completeMove();
						}
					};
					// The queued completion runs later on the render thread, so updateTexts reads
					// mGame before the engine has applied the move.
					mSurfaceView.queueEvent(runnable);
					updateTexts();
					mDialogHandler.dismissProgressDialog();
					checkGameOver();
					requestRender();
					// Showing ad
					maybeShowAd();
				}				
			});
		}

		@Override
		public void onUnexpectedError() {
			mDialogHandler.showOkOnUiThread(R.string.unexpected_error, R.string.unexpected_error, true);
		}

		@Override
		public void onSwap(final Game game) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							mGameEngine.completeSwap();
						}
					};
					mSurfaceView.queueEvent(runnable);
					updateTexts();
					mDialogHandler.dismissProgressDialog();
					requestRender();
				}				
			});
		}

		@Override
		public void onUnableToSwap() {
			mDialogHandler.showOkOnUiThread(R.string.unable_to_swap, R.string.unable_to_swap_message, true);
		}

		@Override
		public void onPass(final Game game) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							mGameEngine.completePass();
						}
					};
					mSurfaceView.queueEvent(runnable);
					updateTexts();
					mDialogHandler.dismissProgressDialog();
					checkGameOver();
					requestRender();
				}				
			});					
		}

		@Override
		public void onResign(final Game game) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							mGameEngine.completeResign();
						}
					};
					mSurfaceView.queueEvent(runnable);
					updateTexts();
					mDialogHandler.dismissProgressDialog();
					checkGameOver();
					requestRender();
				}				
			});					
		}
	}   
    
	/**
	 * Scans the updated list for this game's id. mGame is replaced on the callback's thread right
	 * away, while the text refresh, game-over check and the engine's setGame are posted and queued
	 * afterwards.
	 */
	private class GameUpdateListener implements WordFeudService.GameUpdateListener {
		@Override
		public void onGamesUpdated(List<Game> games) {
			for (final Game game : games) {
				if (game.getId() == mGame.getId()) {
					mGame = game;
					mHandler.post(new Runnable () {
						@Override
						public void run() {
							updateTexts();
							checkGameOver();
							Runnable runnable = new Runnable() {
								@Override
								public void run() {
									mGameEngine.setGame(game);
								}
							};
							mSurfaceView.queueEvent(runnable);
							requestRender();
						}						
					});
				}
			}
		}		
	};
	
	/**
	 * Connection and protocol errors are passed straight to mDialogHandler.
	 */
	private class ConnectionListener implements WordFeudService.ConnectionListener {
		@Override
		public void onConnectionException(WebFeudClient.ConnectionException e) {
			mDialogHandler.showConnectionException(e, true);			
		}
	};

	private class ProtocolListener implements WordFeudService.ProtocolListener {
		@Override
		public void onProtocolError(String message) {
			mDialogHandler.showProtocolError(message, true);
		}
	};	
	
	/**
	 * Reacts only to a failed auto-login, a wrong password and an initiated password reset. All
	 * other login outcomes are ignored.
	 */
	private class LoginListener implements WordFeudService.LoginListener {

		@Override
		public void onAutoLoginFailed(boolean credentialsAreMissing) {
			mDialogHandler.showLoginFailed(credentialsAreMissing);
		}

		@Override
		public void onInvalidEmailAddress() { }
		
		@Override
		public void onInvalidPassword(String reason) { }
		
		@Override
		public void onInvalidUsername(String reason) { }

		@Override
		public void onLoggedIn() { }

		@Override
		public void onUnknownId() { }
		
		@Override
		public void onUnknownEmail() { }
		
		@Override
		public void onUnknownUsername() { }
		
		@Override
		public void onUserCreated() { }
		
		@Override
		public void onWrongPassword() {
			mDialogHandler.showLoginFailed(true);
		}

		@Override
		public void onUsernameTaken() { }
		
		@Override
		public void onEmailTaken() { }
		
		@Override
		public void onPasswordResetInitiated() {
			mDialogHandler.showOkOnUiThread(R.string.password_recovery, R.string.password_recovery_message, true);
		}
	};
	
	/**
	 * Shows the game heading whenever the game is not running. Because it runs after every move,
	 * pass, resign and update, a finished game can show it more than once.
	 */
	private void checkGameOver() {
		if (mGame.isRunning() == false) {
			mDialogHandler.showOk(null, mGame.getHeading(this), false);
		}
	}
	
	/**
	 * Each start does one of two things. If the chat count differs from the stored read count,
	 * chats are requested; otherwise the zoom hint may be shown. The hint count rises as soon as
	 * the toast is posted: counts 0, 1 and 2 show it, and from 3 on it is skipped.
	 */
	@Override
	public void onStarted() {
		WordFeudSettings settings = getWordFeudSettings();
		// If the chat count has changed since last time we need to fetch the new messages
		if (mGame.getChatCount() != settings.getReadChatCount(mGame.getId())) {
			getWordFeudService().requestChats(mGame.getId());
		}
		else {
			// Otherwise show the zoom hint a limited number of times
			if (settings.getHintShownCount() < MAX_HINT_SHOWN_COUNT) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showHint();									
					}			
				});
				settings.incrementHintShownCount();
			}
		}

	}

	/**
	 * Posted because showDialog must run on the UI thread. The managed dialog is reused, since the
	 * tile set's letters do not change.
	 */
	@Override
	public void onRequestLetterForBlank() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				showDialog(DIALOG_SELECT_BLANK_TILE);
			}			
		});
	}
	
	private void showHint() {
		String hint = getResources().getString(R.string.zoom_help);
		Toast toast = Toast.makeText(this, hint, Toast.LENGTH_LONG);
		toast.show();		
	}
	
	private void showChatMessageReceivedToast(final String chatMessage) {
		String remoteUser = mGame.getRemotePlayer().getUsername();
		String message = getString(R.string.chat_received_message, remoteUser, chatMessage);
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		toast.show();		
	}	

	/**
	 * Handles only chats for this game. It stores mGame's chat count as read, then toasts the last
	 * message only if the remote player sent it.
	 */
	private class ChatListener implements WordFeudService.ChatListener {

		@Override
		public void onChatMessagesReceived(Game game) {
			// Only care about the chat if it is the same as this game
			if (game.getId() == mGame.getId()) {
				getWordFeudSettings().setReadChatCount(mGame.getId(), mGame.getChatCount());
				final List<ChatMessage> chatMessages = game.getChatMessages();
				if (chatMessages.isEmpty() == false) {
					final ChatMessage lastChatMessage = chatMessages.get(chatMessages.size() - 1);
					// If the chat was sent by opponent
					if (lastChatMessage.getSenderId() == mGame.getRemotePlayer().getId()) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showChatMessageReceivedToast(lastChatMessage.getMessage());
							}							
						});
					}
				}
			}
		}
		
		@Override
		public void onChatMessageSent(ChatMessage chatMessage) { }
		
		@Override
		public void onErrorMessageCount() { }
		
		@Override
		public void onErrorMessageLength() { }
	};
	
	/**
	 * A new invitation replaces any earlier one, and the dialog is removed and shown again so it
	 * displays the new invitation.
	 */
	private class MyInviteListener implements WordFeudService.InviteListener {

		@Override
		public void onInviteeAccepted(String username) { }
		
		@Override
		public void onInviteeRejected(String username) { }
		
		@Override
		public void onInviteReceived(final Invitation invitation) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Only allow one.
					mReceivedInvitation = invitation;
					// Recreate the dialog so it shows the new invitation
					removeDialog(DIALOG_INVITE_RECEIVED);
					showDialog(DIALOG_INVITE_RECEIVED);					
				}				
			});
		}
		
		@Override
		public void onUserNotFound(String usernameOrEmail) { }
		
		@Override
		public void onGameLimitExceeded() {
			mDialogHandler.showOkOnUiThread(R.string.could_not_send_invitation, R.string.too_many_games, true);			
		}
		
		@Override
		public void onDuplicateInvite(String usernameOrEmail) {
			mDialogHandler.showOkOnUiThread(R.string.could_not_send_invitation, R.string.duplicate_invite, true);						
		}
		
		@Override
		public void onInviteSent() {
			mDialogHandler.showOkOnUiThread(null, getString(R.string.invite_sent), true);						
		}
		
		@Override
		public void onAcceptInviteDone(long newGameId) { }
		
		@Override
		public void onRejectInviteDone() { }
	};
	
	/**
	 * Runs on mHandler. Each frame measures time since start and passes it to animatePendingTiles
	 * until the time reaches the length or stop() is called, then resets the pending tiles. For
	 * example, a frame at 2750 ms is past 2740 ms and ends the animation.
	 */
	private class PendingTilesAnimation {
		
		private Runnable mScheduleRunnable = new Runnable() {			
			@Override
			public void run() {
				doAnimation();
			}			
		};
		private long mStartTime;
		private long mElapsedTime;
		private long mFrameInterval;
		private long mLength;
		private boolean mStopped;
		
		public PendingTilesAnimation(long frameInterval, long length) {
			mFrameInterval = frameInterval;
			mLength = length;
		}
		
		public void start() {
			mStopped = false;
			mStartTime = SystemClock.elapsedRealtime();
			reschedule();
		}
		
		/**
		 * Takes effect at the next scheduled frame, which then ends the animation.
		 */
		public void stop() {
			mStopped = true;
		}
		
		private void animate() {
			mGameEngine.animatePendingTiles(mElapsedTime);
			mSurfaceView.requestRender();
		}
		
		private void end() {
			mGameEngine.resetPendingTiles();
			mSurfaceView.requestRender();
		}
		
		private void doAnimation() {
			mElapsedTime = SystemClock.elapsedRealtime() - mStartTime;
			if (mStopped == false && mElapsedTime < mLength) {
				animate();
				reschedule();
			}
			else {
				end();
				// end() already rendered once; this call adds the delayed second render.
				requestRender();
			}			
		}
		
		private void reschedule() {
			mHandler.postDelayed(mScheduleRunnable, mFrameInterval);					
		}

	}
	
	/**
	 * Handler callbacks are not removed when the task is replaced. Instead the cancel flag makes
	 * the old task do nothing when it fires.
	 */
	private class DimScreenRunnable implements Runnable {
		
		private boolean mCanceled;
		
		private void cancel() {
			mCanceled = true;
		}

		@Override
		public void run() {
			if (!mCanceled) mSurfaceView.setKeepScreenOn(false);			
		}
		
	}
	
	private void requestRender() {
		// Render now and once more shortly after, in case the first request is missed
		mSurfaceView.requestRender();
		// The same runnable instance is posted again on each call, so several delayed renders can
		// be queued at once.
		mHandler.postDelayed(mRenderRunnable, 100);		
	}
	
	/**
	 * Board ids are reduced to two values: 0 stays 0, and any other id, say 3, becomes 1. The
	 * ruleset is reused unchanged.
	 */
	private void inviteOpponent() {
		String username = mGame.getRemotePlayer().getUsername();
		int boardId = (mGame.getBoardId() == 0 ? 0 : 1);
		int ruleset = mGame.getRuleset();		
		mDialogHandler.showProgressDialog(false);
		setConnectionAndProtocolListeners();
		getWordFeudService().newInvitation(username, boardId, ruleset);				
	}
	
	/**
	 * Cancels the previous timer, so only the latest resume's 90-second timer dims the screen.
	 */
	private void scheduleDimScreenRunnable() {
		if (mDimScreenRunnable != null) mDimScreenRunnable.cancel();
		mDimScreenRunnable = new DimScreenRunnable();
		mHandler.postDelayed(mDimScreenRunnable, DIM_SCREEN_DELAY);
	}

	/**
	 * Subclasses decide whether to show an ad. It is called on the UI thread after each successful
	 * move.
	 */
	public abstract void maybeShowAd();
}
