package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Move;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The game list and the board's jobs as the screens run them: WordFeudService's game, move, swap,
 * pass and resign tasks against the stand-in server, answered through the screens' listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private final ServiceCalls mCalls = new ServiceCalls();
    private WordFeudService mService;
    private String mName;
    private long mMe;
    private long mOpponent;
    private String mOpponentName;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        mService = WordFeudApplication.getInstance().getWordFeudService();
        mService.setLoginListener(mCalls.of(WordFeudService.LoginListener.class));
        mService.setProtocolListener(mCalls.of(WordFeudService.ProtocolListener.class));
        mService.setConnectionListener(mCalls.of(WordFeudService.ConnectionListener.class));
        mService.setGameRequestListener(mCalls.of(WordFeudService.GameRequestListener.class));
        mService.setMoveListener(mCalls.of(WordFeudService.MoveListener.class));
        mName = ServiceCalls.uniqueName("me");
        mOpponentName = ServiceCalls.uniqueName("opp");
        mMe = Session.addUser(mName);
        mOpponent = Session.addUser(mOpponentName);
    }

    /** Logs the app in as the log-in screen does; the service then lists the user's games. */
    private void logIn() {
        mService.loginByUsername(mName, Session.PASSWORD);
        mCalls.next("onLoggedIn");
    }

    /** Starts a game on the server in which the app's user moves first, and logs the app in. */
    private long logInWithNewGame() throws Exception {
        long gameId = Session.newGame(mMe, mOpponent, mOpponentName);
        logIn();
        return gameId;
    }

    /** The game as the board screen opens it. */
    private Game open(long gameId) {
        mService.requestFullGame(gameId);
        return (Game) mCalls.next("onGameRequestDone")[0];
    }

    /** A move of rack tiles (no blanks, which need a letter chosen) in a row from (x, y). */
    private static Move row(Game game, int x, int y, int count) {
        Move move = new Move();
        for (Tile tile : game.getLocalPlayer().getRack().getAll()) {
            if (!tile.isBlank() && move.size() < count) {
                move.addTile(x + move.size(), y, tile);
            }
        }
        return move;
    }

    private static List<String> letters(List<Tile> tiles) {
        List<String> letters = new ArrayList<>();
        for (Tile tile : tiles) {
            letters.add(tile.isBlank() ? "" : tile.getLetter());
        }
        letters.sort(null);
        return letters;
    }

    private static List<String> serverRack(JSONObject game, int position) throws Exception {
        JSONArray rack = game.getJSONArray("players").getJSONObject(position).getJSONArray("rack");
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < rack.length(); i++) {
            letters.add(rack.getString(i));
        }
        letters.sort(null);
        return letters;
    }

    @Test
    public void logInListsTheUsersGames() throws Exception {
        long gameId = Session.newGame(mMe, mOpponent, mOpponentName);
        mService.setGameUpdateListener(mCalls.of(WordFeudService.GameUpdateListener.class));

        logIn();
        @SuppressWarnings("unchecked")
        List<Game> games = (List<Game>) mCalls.next("onGamesUpdated")[0];

        assertEquals(1, games.size());
        Game game = games.get(0);
        assertEquals(gameId, game.getId());
        assertEquals(mOpponentName, game.getRemotePlayer().getUsername());
        assertTrue(game.isLocalPlayersTurn());
        assertEquals(serverRack(ServerGames.game(mMe, gameId), 0), letters(game.getLocalPlayer().getRack().getAll()));
    }

    @Test
    public void opensAGameWithTheOpponentsMove() throws Exception {
        long gameId = Session.newGame(mOpponent, mMe, mName);
        int points = ServerGames.play(mOpponent, gameId, 7, 7, 3).getInt("points");
        logIn();

        Game game = open(gameId);

        assertTrue(game.isLocalPlayersTurn());
        assertEquals(points, game.getRemotePlayer().getScore());
        assertEquals(points, game.getLastMovePoints());
        assertEquals(3, game.getLastMainWord().size());
        assertTrue(game.getBoard().hasTile(9, 7) && !game.getBoard().hasTile(10, 7));
        assertEquals(7, game.getLocalPlayer().getRack().getTileCount());
    }

    @Test
    public void playsAMove() throws Exception {
        long gameId = logInWithNewGame();
        Game game = open(gameId);
        Move move = row(game, 7, 7, 2);
        assertEquals(Move.MoveLegality.LEGAL, move.isLegal(game.getBoard()));
        int preview = move.score(game.getBoard());

        mService.move(gameId, move);
        game = (Game) mCalls.next("onMove")[0];

        JSONObject server = ServerGames.game(mMe, gameId);
        assertEquals(2, server.getJSONArray("tiles").length());
        assertEquals(server.getJSONArray("players").getJSONObject(0).getInt("score"), game.getLocalPlayer().getScore());
        assertEquals(preview, game.getLocalPlayer().getScore());
        assertEquals(move.getTile(1), game.getBoard().getTile(8, 7));
        assertEquals(serverRack(server, 0), letters(game.getLocalPlayer().getRack().getAll()));
        assertFalse(game.isLocalPlayersTurn());
    }

    @Test
    public void swapsTiles() throws Exception {
        long gameId = logInWithNewGame();
        Game game = open(gameId);
        Tile[] tiles = {game.getLocalPlayer().getRack().get(0), game.getLocalPlayer().getRack().get(1)};

        mService.swap(gameId, tiles);
        game = (Game) mCalls.next("onSwap")[0];

        JSONObject server = ServerGames.game(mMe, gameId);
        assertEquals(serverRack(server, 0), letters(game.getLocalPlayer().getRack().getAll()));
        assertEquals(1, server.getInt("current_player"));
        assertFalse(game.isLocalPlayersTurn());
    }

    @Test
    public void passes() throws Exception {
        long gameId = logInWithNewGame();
        open(gameId);

        mService.pass(gameId);
        Game game = (Game) mCalls.next("onPass")[0];

        JSONObject server = ServerGames.game(mMe, gameId);
        assertEquals(1, server.getInt("pass_count"));
        assertEquals(1, server.getInt("current_player"));
        assertEquals(1, game.getPassCount());
        assertFalse(game.isLocalPlayersTurn());
    }

    @Test
    public void resigns() throws Exception {
        long gameId = logInWithNewGame();
        open(gameId);

        mService.resign(gameId);
        Game game = (Game) mCalls.next("onResign")[0];

        JSONObject server = ServerGames.game(mMe, gameId);
        assertFalse(server.getBoolean("is_running"));
        assertEquals(Game.END_GAME_RESIGNED, server.getInt("end_game"));
        assertFalse(game.isRunning());
        assertFalse(game.isLocalPlayerWinner());
    }

    @Test
    public void illegalMovesAreRefusedByTheClientAndTheServer() throws Exception {
        long gameId = logInWithNewGame();
        Game game = open(gameId);
        // The board screen sends no move that its own placement check refuses.
        assertEquals(Move.MoveLegality.ILLEGAL, row(game, 2, 2, 2).isLegal(game.getBoard()));

        // The same user played on another device, so the board the app holds is stale.
        ServerGames.play(mMe, gameId, 7, 7, 2);
        ServerGames.play(mOpponent, gameId, 7, 8, 1);
        Move move = row(game, 7, 7, 3);
        assertEquals(Move.MoveLegality.LEGAL, move.isLegal(game.getBoard()));
        mService.move(gameId, move);
        mCalls.next("onIllegalMove");
    }

    @Test
    public void notYourTurn() throws Exception {
        long gameId = logInWithNewGame();
        open(gameId);
        // The same user passed on another device.
        Session.ok(TestServer.get().actAs(mMe, "/game/" + gameId + "/pass/", "[]"));

        mService.pass(gameId);
        mCalls.next("onNotYourTurn");
    }
}
