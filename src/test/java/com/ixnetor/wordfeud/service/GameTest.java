package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Move;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The board's task branches that no board screen test reaches (board/BoardJobsTest runs the move,
 * swap, pass and resign themselves): the server's refusals of a move and of a pass.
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

    /** MoveTask's illegal_move branch (onIllegalMove). */
    @Test
    public void aMoveOnAStaleBoardIsRefusedByTheServer() throws Exception {
        long gameId = logInWithNewGame();
        Game game = open(gameId);
        // The same user played on another device, so the board the app holds is stale.
        ServerGames.play(mMe, gameId, 7, 7, 2);
        ServerGames.play(mOpponent, gameId, 7, 8, 1);
        Move move = row(game, 7, 7, 3);
        assertEquals(Move.MoveLegality.LEGAL, move.isLegal(game.getBoard()));
        mService.move(gameId, move);
        mCalls.next("onIllegalMove");
    }

    /** PassTask's not_your_turn branch (board/BoardPlacementTest reaches MoveTask's). */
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
