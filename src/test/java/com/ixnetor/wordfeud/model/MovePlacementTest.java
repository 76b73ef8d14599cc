package com.ixnetor.wordfeud.model;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Move.MoveLegality;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The board screen's placement check (Move.isLegal) on games as the server sends them and the
 * service parses them: straight line, no gaps, touching the tiles on the board, and a first
 * move over the centre with two tiles or more.
 */
@RunWith(RobolectricTestRunner.class)
public class MovePlacementTest {
    private Game mGame;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** Opens a game that the opponent starts, after the opponent's first word (if any). */
    private void openGame(int opponentTiles) throws Exception {
        String name = ServiceCalls.uniqueName("rules");
        String opponentName = ServiceCalls.uniqueName("rulesopp");
        long opponent = Session.addUser(opponentName);
        long gameId = Session.newGame(opponent, Session.logIn(name), name);
        if (opponentTiles > 0) {
            ServerGames.play(opponent, gameId, 7, 7, opponentTiles);
        }
        ServiceCalls calls = new ServiceCalls();
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        service.setGameRequestListener(calls.of(WordFeudService.GameRequestListener.class));
        service.requestFullGame(gameId, true);
        mGame = (Game) calls.next("onGameRequestDone")[0];
    }

    /** The placement check for tiles of the local rack at the given x, y pairs. */
    private MoveLegality place(int... xy) {
        Move move = new Move();
        for (int i = 0; i < xy.length; i += 2) {
            move.addTile(xy[i], xy[i + 1], mGame.getLocalPlayer().getRack().get(i / 2));
        }
        return move.isLegal(mGame.getBoard());
    }

    @Test
    public void firstMoveCoversTheCentre() throws Exception {
        openGame(0);
        assertEquals(15, mGame.getBoard().getWidth());

        assertEquals(MoveLegality.LEGAL, place(7, 7, 8, 7));
        assertEquals(MoveLegality.LEGAL, place(7, 5, 7, 6, 7, 7));
        assertEquals(MoveLegality.SINGLE_LETTER, place(7, 7));
        assertEquals(MoveLegality.ILLEGAL, place(0, 0, 1, 0));
        assertEquals(MoveLegality.ILLEGAL, place(6, 7, 8, 7));
        assertEquals(MoveLegality.ILLEGAL, place(7, 7, 8, 8));
    }

    @Test
    public void laterMovesTouchTheBoardInOneUnbrokenLine() throws Exception {
        openGame(3);
        JSONArray tiles = ServerGames.game(mGame.getLocalPlayer().getId(), mGame.getId()).getJSONArray("tiles");
        for (int i = 0; i < tiles.length(); i++) {
            JSONArray tile = tiles.getJSONArray(i);
            assertEquals(tile.getString(2), mGame.getBoard().getTile(tile.getInt(0), tile.getInt(1)).getLetter());
        }

        assertEquals(MoveLegality.LEGAL, place(7, 8));
        assertEquals(MoveLegality.LEGAL, place(10, 7, 11, 7));
        assertEquals(MoveLegality.LEGAL, place(8, 6, 8, 8));
        assertEquals(MoveLegality.ILLEGAL, place(9, 8, 9, 10));
        assertEquals(MoveLegality.ILLEGAL, place(10, 7, 11, 8));
        assertEquals(MoveLegality.ILLEGAL, place(0, 0, 1, 0));
        assertEquals(MoveLegality.ILLEGAL, place(0, 14));
    }
}
