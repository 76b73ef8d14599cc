package com.ixnetor.wordfeud.gamelist;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** A logged-in player starts the app: the game list shows the player's games from the server, by turn. */
@RunWith(RobolectricTestRunner.class)
public class GameListTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void gameListShowsTheGamesOnTheServer() throws Exception {
        long gina = Session.logIn("gina");
        Session.newGame(gina, Session.addUser("gl_hank"), "gl_hank");
        Session.newGame(Session.addUser("gl_ivan"), gina, "gina");

        com.ixnetor.wordfeud.lib.WordFeudActivity launcher =
                Robolectric.buildActivity(com.ixnetor.wordfeud.lib.WordFeudActivity.class).setup().get();
        WordFeudActivity gameList = Ui.follow(launcher, WordFeudActivity.class);
        String hank = gameList.getString(R.string.playing_with, "gl_hank");
        String ivan = gameList.getString(R.string.playing_with, "gl_ivan");
        Ui.waitFor(() -> Ui.texts(gameList).contains(ivan));

        // Under "Your turn" the game with hank, under "Opponent's turn" the one with ivan.
        List<String> texts = Ui.texts(gameList);
        int yourTurn = texts.indexOf(gameList.getString(R.string.your_turn));
        int theirTurn = texts.indexOf(gameList.getString(R.string.opponents_turn));
        assertTrue(texts.toString(), yourTurn >= 0 && yourTurn < texts.indexOf(hank)
                && texts.indexOf(hank) < theirTurn && theirTurn < texts.indexOf(ivan));
    }
}
