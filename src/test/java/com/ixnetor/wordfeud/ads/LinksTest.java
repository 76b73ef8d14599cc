/*
 * Drives the free edition's ways out of the app through Robolectric screens and checks each one by
 * the view intent it starts or the log lines it writes. The shared server is started once for the
 * class. A static counter gives every test its own user name so accounts on that server never
 * collide. Each test sets up its user and screen, acts once, and reads the result back through the
 * AdScreens and ShadowLog helpers.
 */
package com.ixnetor.wordfeud.ads;

import android.app.AlertDialog;

import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.BoardScreen;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.SettingsScreen;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The free edition's ways out of the app: the Settings row that leads to the full edition, sharing
 * a game on Facebook from the board's menu, and the help and social links of the game list.
 */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * Incremented before each use, so no two tests of this class build the same user name.
     */
    private static int sRun;

    @BeforeClass
    public static void startServer() {
        // Called only so the shared server is up before any test needs it; the returned instance
        // is dropped.
        TestServer.get();
    }

    @Test
    public void theDonateRowOfSettingsOpensTheFullEditionsStorePage() {
        SettingsScreen settings = SettingsScreen.open("donor" + ++sRun);
        settings.click(R.string.donate_and_remove_ads);
        // The row is judged only by the view intent it starts, whose data must be the full
        // edition's store page.
        assertEquals(AdScreens.fullEditionStorePage(), AdScreens.startedView(settings.activity).getDataString());
    }

    @Test
    public void aGameIsSharedOnFacebookFromTheBoardsMenu() throws Exception {
        String name = "sharer" + ++sRun;
        // Sets a signed-in account on the LoginManager before the app session starts; its id is
        // the test user's name with a prefix.
        LoginManager.setSignedInUserId("fb-" + name);
        long me = Session.logIn(name);
        long game = Session.newGame(me, Session.addUser("rival" + name), "rival" + name);
        // The user's first move, made on another device, is what there is to share.
        ServerGames.play(me, game, 7, 7, 2);
        // Clearing the logs here means the only ShareDialog entry read below is the one written by
        // the menu action.
        ShadowLog.clear();

        BoardScreen.open(game).menu(R.id.MenuShareOnFacebook);

        // The share does not finish within the click, so the test waits for the first ShareDialog
        // entry before reading it.
        Ui.waitFor(() -> !ShadowLog.getLogsForTag("ShareDialog").isEmpty());
        String shared = ShadowLog.getLogsForTag("ShareDialog").get(0).msg;
        // The shared text must name both players, user first, and link the game's page under the
        // server root.
        assertTrue(shared, shared.contains(name + " vs rival" + name));
        assertTrue(shared, shared.contains(TestServer.get().rootUrl() + "/game/" + game + "/"));
        assertTrue(shared, shared.endsWith(": shared"));
        // Success is checked on a separate log line, written by the activity rather than by the
        // share dialog.
        Ui.waitFor(() -> ShadowLog.getLogsForTag("BaseActivity").stream()
                .anyMatch(log -> log.msg.equals("Successfully shared game on Facebook")));
    }

    @Test
    public void helpAndSocialLinksOpenTheirPages() {
        Session.logIn("reader" + ++sRun);
        WordFeudActivity list = AdScreens.gameList().get();

        // Help opens its page directly from the menu, with no confirming dialog.
        shadowOf(list).clickMenuItem(R.id.MenuHelp);
        assertEquals("https://game.example/help/", AdScreens.startedView(list).getDataString());

        List<String> opened = new ArrayList<>();
        // Each social button asks first, and the page opens only after the positive button is
        // pressed.
        for (int button : new int[] {R.id.FacebookButton, R.id.TwitterButton, R.id.BlogButton}) {
            list.findViewById(button).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The condition is already true, so this call only gives the app a turn to finish the
            // click before the started intent is read.
            Ui.waitFor(() -> true);
            // Each entry joins the dialog's question with the page that was opened, so a wrong
            // question or a wrong page fails the one comparison below.
            opened.add(shadowOf(ask).getMessage() + " " + AdScreens.startedView(list).getDataString());
        }
        // The expected list follows the order of the buttons in the loop above.
        assertEquals(Arrays.asList("Open " + list.getString(R.string.wordfeuds_facebook_page) + "? https://www.facebook.com/ExampleGamePage",
                "Open " + list.getString(R.string.wordfeuds_twitter_page) + "? https://twitter.com/examplegame",
                "Open " + list.getString(R.string.wordfeuds_developer_blog) + "? http://blog.game.example/"), opened);
    }
}
