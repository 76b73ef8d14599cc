/*
 * Checks that a locale-change broadcast makes WordFeudService replace the games it holds. A game
 * is made on the server and fetched into the service, the ACTION_LOCALE_CHANGED broadcast is sent,
 * and the service must then hold a different Game object for the same id.
 */
package com.ixnetor.wordfeud.notifications;

import android.content.Intent;
import android.os.Looper;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * A change of the device's language: the games held, built with the old language's texts, are
 * dropped and fetched again from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangeTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void localeChangeDropsTheGamesAndFetchesThemAgain() throws Exception {
        long me = Session.logIn("linguist1");
        long game = Session.newGame(Session.addUser("lingbob1"), me, "linguist1");
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        // Starts a fetch of the user's games, and the test polls until the new game is held.
        service.requestImmediateUpdate();
        Ui.waitFor(() -> service.getGame(game) != null);
        Game before = service.getGame(game);

        WordFeudApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Robolectric delivers broadcasts through the main looper, so idling it runs the app's
        // receiver.
        shadowOf(Looper.getMainLooper()).idle();

        // Identity is compared, not equality: a game fetched again may carry equal data, so only a
        // new object shows that the old one was dropped. The null check covers the gap between the
        // drop and the new fetch.
        Ui.waitFor(() -> service.getGame(game) != null && service.getGame(game) != before);
        assertNotSame(before, service.getGame(game));
    }
}
