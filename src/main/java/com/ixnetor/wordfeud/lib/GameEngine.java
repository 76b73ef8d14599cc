/*
 * Drives the OpenGL view of a tile-laying word game: the board squares, committed board tiles, the
 * player's seven-slot tray, and tiles the player drags and places during a turn. The engine
 * registers with a BoardGLRenderer as its surface listener, and the first onSurfaceChanged
 * computes sizes, builds all textures and items in start(), and then uploads the textures. After
 * that, the touch callbacks move tile items between the tray array, a single held "free" tile and
 * the pending list, all guarded by the engine's monitor. getMove and getBoardState read that
 * state; setGame and the complete* methods resync it with the game after moves, and GameListener
 * hears which actions are currently possible.
 */
package com.ixnetor.wordfeud.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import junit.framework.Assert;

/**
 * Implements SurfaceListener so the renderer calls back with surface creation and size changes,
 * which drive startup and texture upload.
 */
public class GameEngine implements SurfaceListener {
	
	/**
	 * Side length of the board in unscaled units. The placeholder board texture has this size, the
	 * zoomed-out scale divides the shorter board-area side by it, and zoomed in it becomes
	 * mBoardSizeScaled.
	 */
	public static final int BOARD_SIZE = 900;
	
	/**
	 * Number of tray slots; sizes mTrayTileItems and divides the view width into equal slot
	 * widths.
	 */
	public static final int PLAYER_TILE_COUNT = 7;
	
	/**
	 * Becomes true only at the end of start(). Touch handlers ignore input until then, and setGame
	 * resyncs items only after it is set.
	 */
	private boolean mStarted = false;
	
	private Game mGame;
	
	/**
	 * Saved tray and pending layout, possibly null, used once by initializeTray to restore an
	 * unfinished turn.
	 */
	private BoardState mInitialBoardState;
	
	private Board mBoard;
	private Rack mRack;
	
	private ResourceTextureLoader mResourceTextureLoader;
	private GeneratedTextureLoader mGeneratedTextureLoader;
	
	/**
	 * Layers used with this renderer: 0 for squares and board tiles, 1 for the tray background, 2
	 * for tray tiles and 3 for the held tile.
	 */
	private BoardGLRenderer mRenderer;
	
	/**
	 * Parent of every square and board tile item; children get positions as offsets from the
	 * board's center, so panning and zooming only change this item.
	 */
	private GraphicsItem mBoardItem;
	private GraphicsItem mTrayItem;
	
	private SquareTexture mNormalSquareTexture;
	private SquareTexture mCenterSquareTexture;
	private SquareTexture mDoubleLetterSquareTexture;
	private SquareTexture mTripleLetterSquareTexture;
	private SquareTexture mDoubleWordSquareTexture;
	private SquareTexture mTripleWordSquareTexture;
	
	/**
	 * Keyed by letter, with the point value drawn; mBlankTileTextures holds the same letters
	 * without points plus a " " entry for an unlettered blank.
	 */
	private Map<String, TileTexture> mTileTextures;
	private Map<String, TileTexture> mBlankTileTextures;
	
	/**
	 * Indexed by tray slot; a null entry is an empty slot.
	 */
	private TileGraphicsItem[] mTrayTileItems;
	/**
	 * Tiles committed to the board in earlier moves.
	 */
	private ArrayList<TileGraphicsItem> mBoardTileItems;
	/**
	 * Tiles laid on the board this turn but not yet played; each carries its column and row, which
	 * occupancy checks, getMove and getBoardState read.
	 */
	private ArrayList<TileGraphicsItem> mPendingTileItems;
	
	/**
	 * The one tile currently held under the finger, or null. While held it is in neither the tray
	 * array nor the pending list.
	 */
	private TileGraphicsItem mFreeTileItem;
	/**
	 * Blank tile dropped on the board that waits for setBlankTileLetter to give it a letter.
	 */
	private TileGraphicsItem mBlankTileWaitingForLetter;
	
	private float mViewWidth;
	private float mViewHeight;
	
	/**
	 * Set in onSurfaceChanged from the view width.
	 */
	private float mTileScaleOnTray;
	private float mTileScaleOnScreen;
	
	private float mTileSizeOnTray;
	private float mTileSizeOnBoard;
	
	private GameListener mListener;
	
	/**
	 * View width divided by 480, used as the zoomed-in board scale.
	 */
	private float mViewScale;
	private float mBoardAreaCenterX;
	private float mBoardAreaCenterY;
	private float mBoardSizeScaled;
	private float mBoardAreaWidth;
	private float mBoardAreaHeight;
	/**
	 * Toggled by double tap; selects the board scale and whether moveBoardTo allows panning.
	 */
	private boolean mIsZoomedIn;
	
	public interface GameListener {
		/**
		 * Receives the flags computed in notifyOnUpdateMovePossibilites after every change to
		 * pending tiles or game state.
		 */
		void onUpdateMovePossibilites(boolean playAllowed, boolean resignAllowed, boolean passAllowed,
				boolean clearAllowed, boolean shuffleAllowed);

		/**
		 * Called when a blank is dropped on the board; the chosen letter must come back through
		 * setBlankTileLetter.
		 */
		void onRequestLetterForBlank();

		/**
		 * This listener method is called when the game has been loaded
		 * and is ready to be displayed.
		 */
		void onStarted();
	}
	
	/**
	 * Does no GL or layout work: textures and items are created in start() once the surface size
	 * is known. setGame runs while mStarted is false, so it only stores the game, board and rack.
	 */
	public GameEngine(Context androidContext, Game game, BoardState boardState, boolean zoomedIn) {
		mInitialBoardState = boardState;
		mIsZoomedIn = zoomedIn;
		setGame(game);
		
		// share a single option set for all bitmaps
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mResourceTextureLoader = new ResourceTextureLoader(androidContext, options);
		
		mGeneratedTextureLoader = new GeneratedTextureLoader(androidContext, options);
		
		mRenderer = new BoardGLRenderer();
		// Without this registration the surface callbacks never reach the engine and start() never
		// runs.
		mRenderer.addSurfaceListener(this);
		
		mTileTextures = new HashMap<String, TileTexture>();
		mBlankTileTextures = new HashMap<String, TileTexture>();
		mTrayTileItems = new TileGraphicsItem[PLAYER_TILE_COUNT];
		mBoardTileItems = new ArrayList<TileGraphicsItem>();
		mPendingTileItems = new ArrayList<TileGraphicsItem>();
	}
	
	public void setListener(GameListener listener) {
		mListener = listener;
	}
	
	public GameListener getListener() {
		return mListener;
	}
	
	/**
	 * Runs once, from the first onSurfaceChanged, so the view and tray sizes must already be set.
	 * Textures are registered with the loader before the items that use them are made, and they
	 * are uploaded only after this returns, in loadTextures. Board squares, committed tiles and
	 * then the tray are built in that order before the listener is told the engine has started.
	 */
	private void start() {
		GeneratedTexture trayTexture = new TrayTexture();
		mGeneratedTextureLoader.add(trayTexture);
		
		createSquareTextures();

		TileSet tileSet = mGame.getTileSet();
		createTileTextures(tileSet);
		
		// The board item itself is never added to the renderer; only its children are. The texture
		// just gives it view extents of BOARD_SIZE, which placeTileOnBoard relies on.
		Texture fakeTexture = new Texture(0, 0, BOARD_SIZE, BOARD_SIZE); // need something to make a render list
		mBoardItem = new GraphicsItem(fakeTexture);
		mTrayItem = new GraphicsItem(trayTexture);
		mRenderer.addGraphicsItem(mTrayItem, 1);
		
		// The board area is the view minus the tray strip at the bottom, with y growing upward.
		// For a 480x800 view the tray is 480/7+4 ≈ 72.6 high, so the center y is (800+72.6)/2 ≈
		// 436.3 and the area height is about 727.4.
		mBoardAreaCenterX = mViewWidth * 0.5f;
		mBoardAreaCenterY = (mViewHeight + getTrayTextureHeight()) * 0.5f;
		mBoardAreaWidth = mViewWidth;
		mBoardAreaHeight = mViewHeight - getTrayTextureHeight();
		
		mBoardItem.x = mBoardAreaCenterX;
		mBoardItem.y = mBoardAreaCenterY;
		float scale = mIsZoomedIn ? mViewScale : getZoomedOutBoardScale();
		mBoardItem.scaleX = mBoardItem.scaleY = scale;
		mBoardItem.updateViewCoordinates(true);
		
		mTrayItem.x = getTrayTextureX();
		mTrayItem.y = getTrayTextureY();
		// Scale values here are the tray strip's pixel width and height.
		mTrayItem.scaleX = mViewWidth;
		mTrayItem.scaleY = getTrayTextureHeight();
		mTrayItem.updateViewCoordinates(true);
		
		createBoard();
		createBoardTiles();
		initializeTray();
		
		mStarted = true;
		
		notifyOnUpdateMovePossibilites();
		notifyOnStarted();
	}
	
	private float getTrayTextureX() {
		return mViewWidth * 0.5f;
	}
	
	private float getTrayTextureY() {
		// Vertical center of the tray strip, half its height less one; tray tiles use the same y
		// so they sit centered in the strip.
		return (mTileSizeOnTray + 4f) * 0.5f - 1f;
	}
	
	private float getTrayTextureHeight() {
		return mTileSizeOnTray + 4f;
	}
	
	/**
	 * Adds one square item per cell, with row 0 at the top because y decreases as the row grows.
	 * For a board 15 wide, column 0 sits at (0-7)*w = -7w from the board center.
	 */
	private void createBoard() {
		int width = mBoard.getWidth();
		int height = mBoard.getHeight();
		for (int y = 0; y < height; ++y) {
			for (int x = 0; x < width; ++x) {
				Texture texture = null;
				
				// Modifier identifiers 0, 1, 2, 4 and 8 choose a texture, and the middle cell with
				// identifier 0 gets the center texture. Any other identifier fails the assertion.
				switch (mBoard.getModifierIdentifier(x, y)) {
				case 0:
					if ((x == width / 2) && (y == height / 2)) {
						texture = mCenterSquareTexture;
					}
					else {
						texture = mNormalSquareTexture;
					}
					break;
				case 1:
					texture = mDoubleLetterSquareTexture;
					break;
				case 2:
					texture = mTripleLetterSquareTexture;
					break;
				case 4:
					texture = mDoubleWordSquareTexture;
					break;
				case 8:
					texture = mTripleWordSquareTexture;
					break;
				default:
					Assert.fail("Should never happen");
				}
				
				GraphicsItem graphicsItem = new GraphicsItem(texture);
				
				mBoardItem.addChild(graphicsItem);
				
				// Integer division puts the middle cell of an odd-sized board at offset 0.
				graphicsItem.x = (x - mBoard.getWidth() / 2) * texture.width;
				graphicsItem.y = (mBoard.getHeight() / 2 - y) * texture.height;
				graphicsItem.scaleX = graphicsItem.scaleY = 1.0f;

				graphicsItem.updateViewCoordinates(true);
				
				mRenderer.addGraphicsItem(graphicsItem, 0);
			}
		}
	}

	private void createSquareTextures() {
		mNormalSquareTexture = new SquareTexture(SquareTexture.SquareType.SQUARE_NORMAL);
		mGeneratedTextureLoader.add(mNormalSquareTexture);
		
		mCenterSquareTexture = new SquareTexture(SquareTexture.SquareType.SQUARE_CENTER);
		mGeneratedTextureLoader.add(mCenterSquareTexture);
		
		mDoubleLetterSquareTexture = new SquareTexture(SquareTexture.SquareType.SQUARE_DOUBLE_LETTER);
		mGeneratedTextureLoader.add(mDoubleLetterSquareTexture);
		
		mTripleLetterSquareTexture = new SquareTexture(SquareTexture.SquareType.SQUARE_TRIPLE_LETTER);
		mGeneratedTextureLoader.add(mTripleLetterSquareTexture);
		
		mDoubleWordSquareTexture = new SquareTexture(SquareTexture.SquareType.SQUARE_DOUBLE_WORD);
		mGeneratedTextureLoader.add(mDoubleWordSquareTexture);

		mTripleWordSquareTexture = new SquareTexture(SquareTexture.SquareType.SQUARE_TRIPLE_WORD);
		mGeneratedTextureLoader.add(mTripleWordSquareTexture);
	}
	
	/**
	 * Creates an item for each tile already committed on the board. moveBoardTileToBoard adds each
	 * one to mBoardTileItems with its row and column.
	 */
	private void createBoardTiles() {
		for (int y = 0; y < mBoard.getHeight(); ++y) {
			for (int x = 0; x < mBoard.getWidth(); ++x) {
				Tile tile = mBoard.getTile(x, y);
				if (tile != null) {
					TileGraphicsItem tileItem = createTileItem(tile);
					moveBoardTileToBoard(tileItem, x, y);
				}
			}
		}
	}
	
	/**
	 * Places a tile at the center of a slot at tray scale and layer 2, then takes it off the
	 * pending list. The slot entry is overwritten, so callers vacate or check it first. For a slot
	 * width of 68.57, slot 2 lands at x = 2.5*68.57 ≈ 171.4.
	 */
	private void moveTileToTray(TileGraphicsItem tileItem, int trayPos) {
		tileItem.removeFromParent();
		tileItem.x = (trayPos + 0.5f) * mTileSizeOnTray;
		tileItem.y = getTrayTextureY();
		tileItem.scaleX = tileItem.scaleY = mTileScaleOnTray;
		tileItem.updateViewCoordinates(true);
		tileItem.clearBlend();
		
		// Removing first lets an item already drawn on another layer move to layer 2 without being
		// added twice.
		mRenderer.removeGraphicsItem(tileItem);
		mRenderer.addGraphicsItem(tileItem, 2);
		
		mTrayTileItems[trayPos] = tileItem;
		mPendingTileItems.remove(tileItem);
	}
	
	/**
	 * Turns a tile into the held tile: detached from the board, drawn 1.33 times its tray size,
	 * translucent and on the top layer. Callers clear its tray slot before calling.
	 */
	private void moveTileToScreen(TileGraphicsItem tileItem, float x, float y) {
		mFreeTileItem = tileItem;
		
		mFreeTileItem.removeFromParent();
		mFreeTileItem.scaleX = mFreeTileItem.scaleY = mTileScaleOnScreen;
		mFreeTileItem.setBlend(1.0f, 1.0f, 1.0f, 0.8f);
		
		mRenderer.removeGraphicsItem(mFreeTileItem);
		mRenderer.addGraphicsItem(mFreeTileItem, 3);

		moveTileItemTo(mFreeTileItem, x, y);
		
		mPendingTileItems.remove(tileItem);
	}
	
	/**
	 * Used for committed tiles. Tiles of the last main word get a tint, with the tiles laid in
	 * that move tinted in color and the others left white. Tiles on modifier squares get lowered
	 * alpha, and all other tiles have their blend cleared.
	 */
	private void moveBoardTileToBoard(TileGraphicsItem tileItem, int x, int y) {

		mBoardItem.addChild(tileItem);
		
		tileItem.x = (x - mBoard.getWidth() / 2) * tileItem.texture.width;
		tileItem.y = (mBoard.getHeight() / 2 - y) * tileItem.texture.height;
		tileItem.scaleX = tileItem.scaleY = 1f;
		
		tileItem.updateViewCoordinates(true);
		
		tileItem.setColumn(x);
		tileItem.setRow(y);
		
		MainWord mainWord = mGame.getLastMainWord();
		boolean hasModifier = mBoard.hasModififer(x, y);
		if ((mainWord != null) && (mainWord.hasTileAt(x, y))) {
			boolean partOfMove = mainWord.isPartOfMoveAt(x, y);
			float r = partOfMove ? 0.984375f : 1.0f;
			float g = partOfMove ? 0.95703125f : 1.0f;
			float b = partOfMove ? 0.6328125f : 1.0f;
			float a = hasModifier ? 0.86f : 1.0f;
			tileItem.setBlend(r, g, b, a);
		} else if (hasModifier) {
			tileItem.setBlend(1.0f, 1.0f, 1.0f, 0.86f);
		} else {
			tileItem.clearBlend();
		}
		
		// These items are newly created, so they are added without a prior remove.
		mRenderer.addGraphicsItem(tileItem, 0);
		
		mBoardTileItems.add(tileItem);
	}
	
	/**
	 * Used for tiles laid this turn: a fixed gray tint and alpha lowered on modifier squares. The
	 * caller has already checked that the cell is free.
	 */
	private void moveTileToBoard(TileGraphicsItem tileItem, int x, int y) {

		mBoardItem.addChild(tileItem);
		
		tileItem.x = (x - mBoard.getWidth() / 2) * tileItem.texture.width;
		tileItem.y = (mBoard.getHeight() / 2 - y) * tileItem.texture.height;
		tileItem.scaleX = tileItem.scaleY = 1f;
		
		tileItem.updateViewCoordinates(true);
		
		tileItem.setColumn(x);
		tileItem.setRow(y);
		
		float a = mBoard.hasModififer(x, y) ? 0.86f : 1.0f;
		tileItem.setBlend(0.87f, 0.87f, 0.87f, a);
		
		mRenderer.removeGraphicsItem(tileItem);
		mRenderer.addGraphicsItem(tileItem, 0);
		
		mPendingTileItems.add(tileItem);
	}
	
	/**
	 * Gathers the tray tiles, shuffles them and packs them into the leftmost slots, so any empty
	 * slots move to the right. Only x changes, since y and scale already hold tray values.
	 */
	public void shuffleTray() {
		ArrayList<TileGraphicsItem> items = new ArrayList<TileGraphicsItem>();
		for (int i = 0; i < mTrayTileItems.length; ++i) {
			if (mTrayTileItems[i] != null) {
				items.add(mTrayTileItems[i]);
				mTrayTileItems[i] = null;
			}
		}
		
		Collections.shuffle(items);
		
		for (int i = 0; i < items.size(); ++i) {
			TileGraphicsItem tileItem = items.get(i);
			tileItem.x = (i + 0.5f) * mTileSizeOnTray;
			tileItem.updateViewCoordinates(true);
			mTrayTileItems[i] = tileItem;
		}
	}
	
	private void moveTileItemTo(TileGraphicsItem item, float x, float y) {
		item.x = x;
		item.y = y;
		item.updateViewCoordinates(true);
	}
	
	/**
	 * Registers two textures per letter, one showing its points and one without for a blank
	 * playing that letter, plus one " " texture for an unlettered blank.
	 */
	private void createTileTextures(TileSet tileSet) {
		int tileCount = tileSet.getCount();
		for (int i = 0; i < tileCount; ++i) {
			String letter = tileSet.getLetter(i);
			int value = tileSet.getPoints(i);
			
			TileTexture texture = new TileTexture(letter, String.valueOf(value));
			TileTexture blankTexture = new TileTexture(letter, "");
			
			mTileTextures.put(letter, texture);
			mBlankTileTextures.put(letter, blankTexture);

			mGeneratedTextureLoader.add(texture);
			mGeneratedTextureLoader.add(blankTexture);
		}
		
		// blank tile (assumes " " is never used as a letter in a tileset)
		TileTexture blankTexture = new TileTexture(" ", "");
		mBlankTileTextures.put(" ", blankTexture);
		mGeneratedTextureLoader.add(blankTexture);
	}
	
	/**
	 * A blank tile uses the points-less texture of its current letter, which is " " until one is
	 * chosen.
	 */
	private TileGraphicsItem createTileItem(Tile tile) {
		String letter = tile.getLetter();
		TileTexture texture = tile.isBlank() ? mBlankTileTextures.get(letter) : mTileTextures.get(letter);
		TileGraphicsItem tileItem = new TileGraphicsItem(texture, tile);
		return tileItem;
	}
	
	public BoardGLRenderer getRenderer() {
		return mRenderer;
	}
	
	/**
	 * With no tile held, a drag pans the board: x is negated and y kept because view y runs
	 * opposite to screen y. With a tile held, the tile follows the finger, its y flipped against
	 * the view height.
	 */
	public synchronized void onScroll(float x, float y, float distanceX, float distanceY) {
		if (mStarted) {
			if (mFreeTileItem == null) {
				moveBoardBy(-distanceX, distanceY);
			}
			else {
				moveTileItemTo(mFreeTileItem, x, mViewHeight - y);
			}
		}
	}
	
	/**
	 * Not gated by areMovesAllowed, so zooming still works when the game is not running.
	 */
	public void onDoubleTap(float x, float y) {
		if (mStarted) {
			handleDoubleTap(x, mViewHeight - y);
		}
	}
	
	/**
	 * Picking up tiles needs a running game and a started engine; the lock guards the tray and
	 * pending state against other synchronized callers.
	 */
	public void onDown(float x, float y) {
		if (areMovesAllowed()) {
			if (mStarted) {
				synchronized (this) {
					handleOnDown(x, mViewHeight - y);
				}
			}
		}
	}
	
	/**
	 * A held tile is dropped on the tray strip first, else on the board, and else into the first
	 * free tray slot. A blank that lands on the board asks the listener for a letter. The held
	 * reference is cleared in every case, and the listener is updated afterwards.
	 */
	public void onSingleTapUp(float x, float y) {
		if (areMovesAllowed()) {
			if (mStarted) {
				y = mViewHeight - y;
				synchronized (this) {
					if (mFreeTileItem != null) {
						if (!placeTileOnTray(x, y, mFreeTileItem)) {
							if (placeTileOnBoard(x, y, mFreeTileItem)) {
								Tile tile = mFreeTileItem.getTile();
								if (tile.isBlank()) {
									requestLetterForBlank(mFreeTileItem);
								}
							} else {
								placeTileOnAvailableTraySlot(mFreeTileItem);
							}
						}
						mFreeTileItem = null;
					}
				}
				notifyOnUpdateMovePossibilites();
			}
		}
	}
	
	/**
	 * Remembers the blank so that setBlankTileLetter knows which tile to letter.
	 */
	private void requestLetterForBlank(TileGraphicsItem blankTileItem) {
		mBlankTileWaitingForLetter = blankTileItem;
		mListener.onRequestLetterForBlank();
	}

	/**
	 * Sets the letter on the waiting blank's Tile and switches it to the points-less texture of
	 * that letter. Does nothing when no blank is waiting, so only the first answer to a request
	 * takes effect.
	 */
	public synchronized void setBlankTileLetter(String letter) {
		if (mBlankTileWaitingForLetter != null) {
			Tile tile = mBlankTileWaitingForLetter.getTile();
			tile.setLetter(letter);
			mBlankTileWaitingForLetter.texture = mBlankTileTextures.get(letter);
			mBlankTileWaitingForLetter = null;
		}
	}
	
	/**
	 * Pending tiles enable play (when the local player may move now) and clear (when the game is
	 * running); with none, pass, resign and shuffle are enabled instead. For example, while the
	 * opponent is to move with two tiles laid, clear is enabled but play is not.
	 */
	private void notifyOnUpdateMovePossibilites() {
		if (mListener != null) {
			boolean moved = !mPendingTileItems.isEmpty();
			boolean canMove = areMovesAllowed();
			boolean canMoveNow = mGame.canLocalPlayerMove();
			boolean clearEnabled = moved && canMove;
			boolean shuffleEnabled = !moved && canMove;
			boolean playEnabled = moved && canMoveNow;
			boolean passEnabled = !moved && canMoveNow;
			boolean resignEnabled = !moved && canMoveNow;
			mListener.onUpdateMovePossibilites(playEnabled, resignEnabled, passEnabled, clearEnabled, shuffleEnabled);
		}
	}
	
	private void notifyOnStarted() {
		if (mListener != null) {
			mListener.onStarted();
		}
	}
	
	/**
	 * Scans from the left for an empty slot and returns false, leaving the tile untouched, when
	 * all slots are filled.
	 */
	private boolean placeTileOnAvailableTraySlot(TileGraphicsItem tileItem) {
		for (int i = 0; i < mTrayTileItems.length; ++i) {
			if (mTrayTileItems[i] == null) {
				moveTileToTray(tileItem, i);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Maps a view point to a cell using the board item's view extents, counting rows from the top,
	 * and clamps it to the board. For a board 900 pixels wide with 15 cells, x=130 gives
	 * 130/900*15 ≈ 2.17, so column 2. An occupied cell falls back to a neighbour and then to the
	 * 3x3 block; if both fail, the drop is rejected.
	 */
	private boolean placeTileOnBoard(float x, float y, TileGraphicsItem tileItem) {
		float fBoardX = (x - mBoardItem.viewLeft) / mBoardItem.viewWidth * mBoard.getWidth();
		int boardX = (int) fBoardX;
		boardX = Math.max(0, boardX);
		boardX = Math.min(mBoard.getWidth() - 1, boardX);
		float fBoardY = (mBoardItem.viewHeight - (y - mBoardItem.viewBottom)) / mBoardItem.viewHeight * mBoard.getHeight();
		int boardY = (int) fBoardY;
		boardY = Math.max(0, boardY);
		boardY = Math.min(mBoard.getHeight() - 1, boardY);
		
		if (boardContainsTileAt(boardX, boardY)) {
			int[] newPos = new int[2];
			if (findNearestFreeBoardSquare(fBoardX, fBoardY, newPos) ||
					findFreeBoardSquare(boardX, boardY, newPos)) {
				boardX = newPos[0];
				boardY = newPos[1];
			}
			else {
				// this coordinate is already filled
				return false;
			}
		}
		
		moveTileToBoard(tileItem, boardX, boardY);
		return true;
	}
	
	/**
	 * Fraction after truncation, for example 2.75 gives 0.75.
	 */
	private float frac(float f) {
		return f - (int) f;
	}

	/**
	 * Tries only the neighbour across the cell edge nearest to the drop point, taking fx and fy as
	 * offsets from the cell center. The larger offset picks the axis, and ties go vertical. For
	 * 2.9, 5.4 the offsets are 0.4 and -0.1, so cell (3,5) is tried. Fails when that cell is off
	 * the board or occupied.
	 */
	private boolean findNearestFreeBoardSquare(float boardX, float boardY, int[] newPos) {
		int x0 = (int) boardX;
		int y0 = (int) boardY;
		int deltaX;
		int deltaY;
		float fx = frac(boardX) - 0.5f;
		float fy = frac(boardY) - 0.5f;
		if (Math.abs(fx) > Math.abs(fy)) {
			deltaX = (fx > 0f) ? 1 : -1;
			deltaY = 0;
		}
		else {
			deltaX = 0;
			deltaY = (fy > 0f) ? 1 : -1;
		}
		
		if ((x0 + deltaX < 0) || (x0 + deltaX >= mBoard.getWidth()) ||
				(y0 + deltaY < 0) || (y0 + deltaY >= mBoard.getHeight()) ||
				(boardContainsTileAt(x0 + deltaX, y0 + deltaY))) {
			return false;
		}
		else {
			newPos[0] = x0 + deltaX;
			newPos[1] = y0 + deltaY;
			return true;
		}
	}

	/**
	 * Scans the 3x3 block column by column from the top-left and returns the first free cell on
	 * the board.
	 */
	private boolean findFreeBoardSquare(int boardX, int boardY, int[] newPos) {
		for (int x0 = boardX - 1; x0 <= boardX + 1; ++x0) {
			if ((x0 >= 0) && (x0 < mBoard.getWidth())) {
				for (int y0 = boardY - 1; y0 <= boardY + 1; ++y0) {
					if ((y0 >= 0) && (y0 < mBoard.getHeight())) {
						if (!boardContainsTileAt(x0, y0)) {
							newPos[0] = x0;
							newPos[1] = y0;
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Counts committed tiles and pending tiles; the held tile is in neither, so its old cell
	 * counts as free.
	 */
	private boolean boardContainsTileAt(int x, int y) {
		if (mBoard.hasTile(x, y)) {
			return true;
		}
		else {
			for (int i = 0; i < mPendingTileItems.size(); ++i) {
				TileGraphicsItem pendingTileItem = mPendingTileItems.get(i);
				if ((pendingTileItem.getColumn() == x) && (pendingTileItem.getRow() == y)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Accepts the drop only below the top of the tray strip; the slot comes from x, and an
	 * occupied slot is cleared by shifting neighbours first.
	 */
	private boolean placeTileOnTray(float x, float y, TileGraphicsItem tileItem) {
		if (y >= mTrayItem.viewBottom + mTrayItem.viewHeight) {
			return false;
		}
		
		int trayPos = trayPosFromScreenX(x);
		makeRoomAtTrayPos(trayPos);
		
		moveTileToTray(tileItem, trayPos);
		
		return true;
	}
	
	/**
	 * Frees an occupied slot by shifting the run of tiles toward the nearest empty slot, looking
	 * left first. With slot 1 empty and a drop on slot 3, the tile in slot 2 moves to 1 and the
	 * tile in 3 moves to 2. Each moved tile's old entry is nulled after moveTileToTray has filled
	 * the new slot.
	 */
	private void makeRoomAtTrayPos(int trayPos) {
		if (mTrayTileItems[trayPos] == null) {
			return;
		}
		
		// try to move tiles to the left if possible
		for (int i = trayPos - 1; i >= 0; --i) {
			if (mTrayTileItems[i] == null) {
				for (int j = i; j < trayPos; ++j) {
					moveTileToTray(mTrayTileItems[j + 1], j);
					mTrayTileItems[j + 1] = null;
				}
				return;
			}
		}

		// try to move tiles to the right if necessary
		for (int i = trayPos + 1; i < PLAYER_TILE_COUNT; ++i) {
			if (mTrayTileItems[i] == null) {
				for (int j = i; j > trayPos; --j) {
					moveTileToTray(mTrayTileItems[j - 1], j);
					mTrayTileItems[j - 1] = null;
				}
				return;
			}
		}
	}
	
	/**
	 * Slot index is x divided by the slot width, truncated and clamped to the tray; x=200 with
	 * 68.57-wide slots gives slot 2.
	 */
	private int trayPosFromScreenX(float x) {
		int trayPos = (int) (x / mTileSizeOnTray);
		trayPos = Math.min(trayPos, PLAYER_TILE_COUNT - 1);
		trayPos = Math.max(trayPos, 0);
		return trayPos;
	}
	
	/**
	 * Fits the whole board into the shorter side of the board area; a 480x727 area gives 480/900 ≈
	 * 0.533.
	 */
	private float getZoomedOutBoardScale() {
		return Math.min(mBoardAreaWidth, mBoardAreaHeight) / BOARD_SIZE;
	}

	/**
	 * Zooming out recenters the board. Zooming in moves the tapped board point to the area center:
	 * it lies (x - center)/scale board units from the center, times the new scale. A tap 100
	 * pixels right at scale 0.533 with mViewScale 1 shifts the board 187.5 pixels left, and
	 * moveBoardTo then clamps the result.
	 */
	private void handleDoubleTap(float x, float y) {
		if (mIsZoomedIn) {
			mIsZoomedIn = false;
			mBoardItem.scaleX = mBoardItem.scaleY = getZoomedOutBoardScale();
			moveBoardTo(mBoardAreaCenterX, mBoardAreaCenterY);
		}
		else {
			mIsZoomedIn = true;
			float deltaX = (x - mBoardAreaCenterX) / mBoardItem.scaleX * mViewScale;
			float deltaY = (y - mBoardAreaCenterY) / mBoardItem.scaleY * mViewScale;
			float boardX = mBoardAreaCenterX - deltaX;
			float boardY = mBoardAreaCenterY - deltaY;
			mBoardItem.scaleX = mBoardItem.scaleY = mViewScale;
			moveBoardTo(boardX, boardY);
		}	
	}

	/**
	 * Picks up the touched tray tile, or else the touched pending tile. A pending blank is reset to an
	 * unassigned letter when lifted.
	 */
	private void handleOnDown(float x, float y) {
		// Tray tiles are tested first, so they win where they overlap a pending tile.
		int count = mTrayTileItems.length;
		for (int i = 0; i < count; ++i) {
			TileGraphicsItem item = mTrayTileItems[i];
			if ((item != null) && (item.containsViewPosition(x, y))) {
				mTrayTileItems[i] = null;
				moveTileToScreen(item, x, y);
				return;
			}
		}
		
		count = mPendingTileItems.size();
		for (int i = 0; i < count; ++i) {
			TileGraphicsItem item = mPendingTileItems.get(i);
			if (item.containsViewPosition(x, y)) {
				// The loop breaks right after removing, since the list it iterates has changed.
				mPendingTileItems.remove(item);
				moveTileToScreen(item, x, y);
				// Clearing the letter makes a later drop on the board ask for a letter again.
				maybeClearBlankTileItem(item);
				break;
			}
		}
	}

	private void maybeClearBlankTileItem(TileGraphicsItem item) {
		Tile tile = item.getTile();
		if (tile.isBlank()) {
			tile.setLetter(" ");
			item.texture = mBlankTileTextures.get(" ");
		}
	}

	private void moveBoardBy(float dx, float dy) {
		moveBoardTo(mBoardItem.x + dx, mBoardItem.y + dy);
	}
	
	/**
	 * Zoomed in, the center is clamped so the board edges never come inside the board area: with a
	 * 900-pixel scaled board and a 480-pixel width, x may move at most 210 either side of center.
	 * Zoomed out, the board is always centered.
	 */
	private void moveBoardTo(float x, float y) {
		mBoardItem.x = x;
		mBoardItem.y = y;
		
		if (mIsZoomedIn) {
			mBoardItem.x = Math.min(mBoardItem.x, mBoardAreaCenterX + (mBoardSizeScaled - mBoardAreaWidth) * 0.5f);
			mBoardItem.x = Math.max(mBoardItem.x, mBoardAreaCenterX - (mBoardSizeScaled - mBoardAreaWidth) * 0.5f);
			mBoardItem.y = Math.min(mBoardItem.y, mBoardAreaCenterY + (mBoardSizeScaled - mBoardAreaHeight) * 0.5f);
			mBoardItem.y = Math.max(mBoardItem.y, mBoardAreaCenterY - (mBoardSizeScaled - mBoardAreaHeight) * 0.5f);
		}
		else {
			mBoardItem.x = mBoardAreaCenterX;
			mBoardItem.y = mBoardAreaCenterY;
		}

		mBoardItem.updateViewCoordinates(true);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mViewWidth = width;
		mViewHeight = height;
		
		mTileSizeOnBoard = mViewWidth / 8f;
		mTileSizeOnTray = mViewWidth / (float) PLAYER_TILE_COUNT;
		mTileScaleOnTray = mTileSizeOnTray / 60f;
		mTileScaleOnScreen = mTileScaleOnTray * 1.33f;
		
		mViewScale = mViewWidth / 480f;
		mBoardSizeScaled = BOARD_SIZE * mViewScale;
		
		if (!mStarted) {
			start();
			// Textures registered by start() are uploaded only after it has run.
			loadTextures(gl);
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl) {
		loadTextures(gl);
	}
	
	private void loadTextures(GL10 gl) {
		mResourceTextureLoader.loadTextures(gl);
		mGeneratedTextureLoader.loadTextures(gl);
	}

	/**
	 * Returns every pending tile to the first free tray slot, leftmost first, and resets blanks to
	 * no letter.
	 */
	public void clearPendingTiles() {
		while (!mPendingTileItems.isEmpty()) {
			TileGraphicsItem item = mPendingTileItems.remove(0);
			placeTileOnAvailableTraySlot(item);
			maybeClearBlankTileItem(item);
		}
		notifyOnUpdateMovePossibilites();
	}
	
	/**
	 * @return True if moves are allowed in the current state of the game. False otherwise.
	 */
	private boolean areMovesAllowed() {
		return mGame.isRunning();
	}
	
	/**
	 * Lists the pending tiles with their cells; synchronized against touch handling that changes
	 * the list.
	 */
	public synchronized Move getMove() {
		Move move = new Move();
		for (int i = 0; i < mPendingTileItems.size(); ++i) {
			TileGraphicsItem item = mPendingTileItems.get(i);
			int x = item.getColumn();
			int y = item.getRow();
			move.addTile(x, y, item.getTile());
		}
		return move;
	}

	/**
	 * Pending tiles become committed and are retinted with the board, and the tray is rebuilt from
	 * the rack.
	 */
	public void completeMove() {
		mBoardTileItems.addAll(mPendingTileItems);
		mPendingTileItems.clear();
		recolorBoardTiles();
		clearTray();
		createTray();
		notifyOnUpdateMovePossibilites();
	}

	public void completeSwap() {
		clearTray();
		createTray();
		notifyOnUpdateMovePossibilites();
	}

	public void completeResign() {
		recolorBoardTiles();
		notifyOnUpdateMovePossibilites();
	}

	public void completePass() {
		recolorBoardTiles();
		notifyOnUpdateMovePossibilites();
	}
	
	/**
	 * Applies the same tint rules as moveBoardTileToBoard, after the last main word changes.
	 */
	private void recolorBoardTiles() {
		for (TileGraphicsItem item : mBoardTileItems) {
			int x = item.getColumn();
			int y = item.getRow();
			MainWord mainWord = mGame.getLastMainWord();
			boolean hasModifier = mBoard.hasModififer(x, y);
			if ((mainWord != null) && (mainWord.hasTileAt(x, y))) {
				boolean partOfMove = mainWord.isPartOfMoveAt(x, y);
				float r = partOfMove ? 0.984375f : 1.0f;
				float g = partOfMove ? 0.95703125f : 1.0f;
				float b = partOfMove ? 0.6328125f : 1.0f;
				float a = hasModifier ? 0.86f : 1.0f;
				item.setBlend(r, g, b, a);
			} else if (hasModifier) {
				item.setBlend(1.0f, 1.0f, 1.0f, 0.86f);
			} else {
				item.clearBlend();
			}
		}
	}

	private void initializeTray() {
		// A saved layout is restored only when one exists and the game is running; otherwise the
		// tray comes straight from the rack.
		if ((mInitialBoardState == null) || (!mGame.isRunning())) {
			createTray();
		}
		else {
			boolean restored;
			try {
				// Returns false when the saved layout no longer matches the game, and the tray is
				// then built from the rack.
				restored = recreateBoardState();
			} catch (RuntimeException e) {
				// probably tried to restore a corrupted board state, which
				// has been saved.
				// remove the state now to avoid having re-entrant calls
				WordFeudApplication.getInstance().getSettings().deleteBoardState(mGame.getId());
				throw e;
			}
			if (!restored) {
				createTray();
			}
		}
	}
	
	/**
	 * Rack index i fills tray slot i, and null rack entries leave that slot empty.
	 */
	private void createTray() {
		for (int i = 0; i < mRack.getTileCount(); ++i) {
			Tile tile = mRack.get(i);
			if (tile != null) {
				TileGraphicsItem tileItem = createTileItem(tile);
				moveTileToTray(tileItem, i);
			}
		}
	}
	
	/**
	 * Checks the saved layout against the current game. Each saved board tile needs an empty cell
	 * and a matching rack entry, and each saved tray tile needs another one. Matching removes one
	 * list entry per tile, so duplicate letters need matching counts. Items are created only if
	 * every rack tile was used exactly once; for example, 2 saved board tiles plus 5 saved tray
	 * tiles against a 7-tile rack.
	 */
	private boolean recreateBoardState() {
		List<Tile> tilesInRack = mRack.getAll();
		
		for (int i = 0; i < mInitialBoardState.getBoardTileCount(); ++i) {
			BoardState.BoardTile boardTile = mInitialBoardState.getBoardTile(i);
			if (mBoard.hasTile(boardTile.x, boardTile.y)) {
				return false;
			}
			if (!tilesInRack.remove(boardTile.tile)) {
				return false;
			}
		}
		
		if (areMovesAllowed()) {
			// additionally require that tiles in saved rack are the same as
			// current rack, that will remain when board is added to the tiles.
			for (int i = 0; i < PLAYER_TILE_COUNT; ++i) {
				Tile tile = mInitialBoardState.getRackTile(i);
				if (tile != null) {
					if (!tilesInRack.remove(tile)) {
						return false;
					}
				}
			}
			
			if (tilesInRack.isEmpty()) {
				for (int i = 0; i < mInitialBoardState.getBoardTileCount(); ++i) {
					BoardState.BoardTile boardTile = mInitialBoardState.getBoardTile(i);
					TileGraphicsItem tileItem = createTileItem(boardTile.tile);
					moveTileToBoard(tileItem, boardTile.x, boardTile.y);
				}
				
				for (int i = 0; i < PLAYER_TILE_COUNT; ++i) {
					Tile tile = mInitialBoardState.getRackTile(i);
					if (tile != null) {
						TileGraphicsItem tileItem = createTileItem(tile);
						moveTileToTray(tileItem, i);
					}
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Removes tray items from the renderer and empties every slot; the held tile is left alone.
	 */
	private void clearTray() {
		for (int i = 0; i < mTrayTileItems.length; ++i) {
			TileGraphicsItem tileItem = mTrayTileItems[i];
			if (tileItem != null) {
				tileItem.removeFromParent();
				mRenderer.removeGraphicsItem(tileItem);
				mTrayTileItems[i] = null;
			}
		}
	}
	
	/**
	 * Removes pending items from the end of the list and takes them out of the renderer.
	 */
	private void clearPendingTileItems() {
		while (!mPendingTileItems.isEmpty()) {
			int index = mPendingTileItems.size() - 1;
			TileGraphicsItem item = mPendingTileItems.get(index);
			if (item != null) {
				item.removeFromParent();
				mRenderer.removeGraphicsItem(item);
				mPendingTileItems.remove(index);
			}
		}
	}
	
	private void clearBoard() {
		while (!mBoardTileItems.isEmpty()) {
			TileGraphicsItem item = mBoardTileItems.remove(0);
			item.removeFromParent();
			mRenderer.removeGraphicsItem(item);
		}
	}
	
	public float getTileSizeOnBoard() {
		return mTileSizeOnBoard;
	}
	
	/**
	 * Once started, rebuilds committed tiles and reconciles the held, tray and pending tiles
	 * against the new rack. Each item takes the rack's matching Tile instance, found by equality,
	 * and consumes it. An unmatched item stops its loop, leaving rack entries unconsumed, which
	 * marks the tray dirty and rebuilds it from the rack. Pending tiles must be consumed after
	 * tray tiles so the counts line up.
	 */
	public void setGame(Game game) {
		mGame = game;
		mBoard = mGame.getBoard();
		mRack = game.getLocalPlayer().getRack();
		if (mStarted) {
			clearBoard();
			createBoardTiles();
			List<Tile> rackTiles = mRack.getAll();
			if (mFreeTileItem != null) {
				int freeTilePos = rackTiles.indexOf(mFreeTileItem.getTile());
				if (freeTilePos != -1) {
					mFreeTileItem.setTile(rackTiles.get(freeTilePos));
					rackTiles.remove(freeTilePos);
				}
			}
			for (int i = 0; i < mTrayTileItems.length; ++i) {
				TileGraphicsItem item = mTrayTileItems[i];
				if (item != null) {
					Tile tile = item.getTile();
					int tilePos = rackTiles.indexOf(tile);
					if (tilePos != -1) {
						item.setTile(rackTiles.get(tilePos));
						rackTiles.remove(tilePos);
					} else {
						break; // declare tray as dirty (see below)
					}
				}
			}
			for (int i = 0; i < mPendingTileItems.size(); ++i) {
				TileGraphicsItem item = mPendingTileItems.get(i);
				Tile tile = item.getTile();
				int tilePos = rackTiles.indexOf(tile);
				if (tilePos != -1) {
					item.setTile(rackTiles.get(tilePos));
					rackTiles.remove(tilePos);
				} else {
					break; // declare tray as dirty (see below)
				}
			}
			for (int i = 0; i < mPendingTileItems.size(); ++i) {
				TileGraphicsItem pendingItem = mPendingTileItems.get(i);
				// a pending tile is now covered by a tile on the board
				if (mBoard.hasTile(pendingItem.getColumn(), pendingItem.getRow())) {
					if (!placeTileOnAvailableTraySlot(pendingItem)) {
						clearTray();
						clearPendingTileItems();
						createTray();
					} else {
						// Moving to the tray takes the item off the pending list, shifting the
						// next item into index i, so i is revisited.
						--i;
					}
				}
			}
			
			boolean trayIsDirty = !rackTiles.isEmpty();

			if (trayIsDirty) {
				clearTray();
				clearPendingTileItems();
				createTray();
			}
			
			if (!game.isRunning()) {
				// may need to remove tiles that were picked up to move
				clearTray();
				clearPendingTileItems();
				createTray();
			}
		
			notifyOnUpdateMovePossibilites();
		}
	}
	
	public boolean isZoomedIn() {
		return mIsZoomedIn;
	}
	
	/**
	 * Captures tray slots and pending tiles in the form recreateBoardState reads back; the held
	 * tile is not included.
	 */
	public synchronized BoardState getBoardState() {
		BoardState boardState = new BoardState();
		for (int i = 0; i < PLAYER_TILE_COUNT; ++i) {
			TileGraphicsItem tileItem = mTrayTileItems[i];
			if (tileItem != null) {
				boardState.setRackTile(i, tileItem.getTile());
			}
		}
		for (int i = 0; i < mPendingTileItems.size(); ++i) {
			TileGraphicsItem tileItem = mPendingTileItems.get(i);
			boardState.addBoardTile(tileItem.getColumn(), tileItem.getRow(), tileItem.getTile());
		}
		return boardState;
	}

	/**
	 * Pulses pending tiles between gray 1.0 and 0.4 and back every 1000 ms. At t=0 the gray is
	 * 1.0, at 250 it is 0.7, at 500 it is 0.4 and at 750 it is 0.7 again. Alpha is lowered on
	 * modifier squares.
	 */
	public synchronized void animatePendingTiles(long time) {
		// pulse with a period of 1000ms
		float t = (time % 1000);
		float w0;
		float w1;
		if (t < 500.0f) {
			w0 = (t / 500.0f);
			w1 = (500.0f - t) / 500.0f;
		}
		else {
			t -= 500.0f;
			w0 = (500.0f - t) / 500.0f;
			w1 = (t / 500.0f);
		}
		float r = 0.4f * w0 + 1.0f * w1;
		float g = 0.4f * w0 + 1.0f * w1;
		float b = 0.4f * w0 + 1.0f * w1;
		for (int i = 0; i < mPendingTileItems.size(); ++i) {
			TileGraphicsItem item = mPendingTileItems.get(i);
			float a = mBoard.hasModififer(item.getColumn(), item.getRow()) ? 0.86f : 1.0f;
			item.setBlend(r, g, b, a);
		}		
	}
	
	/**
	 * Restores the fixed gray tint that moveTileToBoard gives pending tiles.
	 */
	public synchronized void resetPendingTiles() {
		for (int i = 0; i < mPendingTileItems.size(); ++i) {
			TileGraphicsItem item = mPendingTileItems.get(i);
			float a = mBoard.hasModififer(item.getColumn(), item.getRow()) ? 0.86f : 1.0f;
			item.setBlend(0.87f, 0.87f, 0.87f, a);
		}
	}

	/**
	 * Drops a held tile into the first empty tray slot and stops holding it.
	 */
	public synchronized void returnFreeTile() {
		if (mFreeTileItem != null) {
			placeTileOnAvailableTraySlot(mFreeTileItem);
			mFreeTileItem = null;
		}
	}

}
