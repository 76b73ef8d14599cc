package com.ixnetor.wordfeud.ads;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.SettingsActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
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
    private static int sRun;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @After
    public void signOutOfFacebook() {
        LoginManager.setSignedInUserId(null);
        AccessToken.setCurrentAccessToken(null);
    }

    @Test
    public void theDonateRowOfSettingsOpensTheFullEditionsStorePage() {
        Session.logIn("donor" + ++sRun);
        WordFeudActivity list = AdScreens.gameList().get();
        shadowOf(list).clickMenuItem(R.id.MenuSettings);
        SettingsActivity settings = Ui.follow(list, SettingsActivity.class);
        Ui.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());

        ListView rows = settings.findViewById(R.id.SettingsListView);
        ListAdapter adapter = rows.getAdapter();
        int donate = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (texts(adapter.getView(i, null, rows)).contains(settings.getString(R.string.donate_and_remove_ads))) {
                donate = i;
            }
        }
        rows.performItemClick(adapter.getView(donate, null, rows), donate, adapter.getItemId(donate));

        assertEquals(AdScreens.fullEditionStorePage(), AdScreens.startedView(settings).getDataString());
    }

    @Test
    public void aGameIsSharedOnFacebookFromTheBoardsMenu() throws Exception {
        String name = "sharer" + ++sRun;
        LoginManager.setSignedInUserId("fb-" + name);
        long me = Session.logIn(name);
        long game = Session.newGame(me, Session.addUser("rival" + name), "rival" + name);
        // The user's first move, made on another device, is what there is to share.
        ServerGames.play(me, game, 7, 7, 2);
        ShadowLog.clear();

        BoardActivity board = AdScreens.openBoard(AdScreens.gameList().get(), game);
        shadowOf(board).clickMenuItem(R.id.MenuShareOnFacebook);

        Ui.waitFor(() -> !ShadowLog.getLogsForTag("ShareDialog").isEmpty());
        String shared = ShadowLog.getLogsForTag("ShareDialog").get(0).msg;
        assertTrue(shared, shared.contains(name + " vs rival" + name));
        assertTrue(shared, shared.contains(TestServer.get().rootUrl() + "/game/" + game + "/"));
        assertTrue(shared, shared.endsWith(": shared"));
        Ui.waitFor(() -> ShadowLog.getLogsForTag("BaseActivity").stream()
                .anyMatch(log -> log.msg.equals("Successfully shared game on Facebook")));
    }

    @Test
    public void helpAndSocialLinksOpenTheirPages() {
        Session.logIn("reader" + ++sRun);
        WordFeudActivity list = AdScreens.gameList().get();

        shadowOf(list).clickMenuItem(R.id.MenuHelp);
        assertEquals("https://game.example/help/", AdScreens.startedView(list).getDataString());

        List<String> opened = new ArrayList<>();
        for (int button : new int[] {R.id.FacebookButton, R.id.TwitterButton, R.id.BlogButton}) {
            list.findViewById(button).performClick();
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Ui.waitFor(() -> true);
            opened.add(shadowOf(ask).getMessage() + " " + AdScreens.startedView(list).getDataString());
        }
        assertEquals(Arrays.asList("Open " + list.getString(R.string.wordfeuds_facebook_page) + "? https://www.facebook.com/ExampleGamePage",
                "Open " + list.getString(R.string.wordfeuds_twitter_page) + "? https://twitter.com/examplegame",
                "Open " + list.getString(R.string.wordfeuds_developer_blog) + "? http://blog.game.example/"), opened);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
