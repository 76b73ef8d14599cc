/*
 * Checks that a logged-in player who starts from the launcher activity reaches a game list showing
 * each of their server games with a line saying whose turn it is.
 */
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

import static org.junit.Assert.assertEquals;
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
        long gina = Session.logIn("gl_gina");
        // Sets up two games: one the player creates, and one another user creates with the player
        // as opponent.
        Session.newGame(gina, Session.addUser("gl_hank"), "gl_hank");
        Session.newGame(Session.addUser("gl_ivan"), gina, "gl_gina");

        // The lib package's launcher activity hands over to the UI package's game-list activity,
        // which Ui.follow picks up.
        com.ixnetor.wordfeud.lib.WordFeudActivity launcher =
                Robolectric.buildActivity(com.ixnetor.wordfeud.lib.WordFeudActivity.class).setup().get();
        WordFeudActivity gameList = Ui.follow(launcher, WordFeudActivity.class);
        String hank = gameList.getString(R.string.playing_with, "gl_hank");
        String ivan = gameList.getString(R.string.playing_with, "gl_ivan");
        // Waiting for the second game's row ensures both rows have loaded before any texts are
        // read.
        Ui.waitFor(() -> Ui.texts(gameList).contains(ivan));

        // Each game's row says whose turn it is: gina's against hank, ivan's in the other game.
        List<String> texts = Ui.texts(gameList);
        // Texts come in view order, so the text right after a row's "playing with" line is that
        // row's turn line.
        assertEquals(texts.toString(), gameList.getString(R.string.your_turn), texts.get(texts.indexOf(hank) + 1));
        assertTrue(texts.toString(), texts.get(texts.indexOf(ivan) + 1).startsWith("gl_ivan"));
    }
}
