/*
 * Checks the tournament row of the new-game screen. When tournaments are allowed, the row leads to
 * TournamentsListActivity, whose WebView must get the server's tournaments page. When the setting
 * is off, the row must be absent while the other rows remain.
 */
package com.ixnetor.wordfeud.newgame;

import android.webkit.WebView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.TournamentsListActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** New game -> Join a tournament: the server's tournaments page, for users the log-in allows it. */
@RunWith(RobolectricTestRunner.class)
public class TournamentsTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void theTournamentsPageOpens() {
        Session.logIn("ng_tina");
        NewGameActivity newGame = NewGameScreens.openRow(R.string.join_tournament_title);
        TournamentsListActivity tournaments = Ui.follow(newGame, TournamentsListActivity.class);
        WebView web = (WebView) tournaments.findViewById(R.id.TournamentsWebView);
        // The shadow records the last loadDataWithBaseURL call, and the page arrives after the
        // screen opens, so the test polls until a record exists.
        Ui.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        // The loaded data is the assertion message, so a failure shows what the WebView received.
        assertTrue(page.data, page.data.contains("<h1>Tournaments</h1>"));
    }

    @Test
    public void aUserTheLogInDoesNotAllowSeesNoTournamentRow() {
        Session.logIn("ng_tina2");
        // What a log-in reply with tournaments_enabled false leaves in the settings.
        WordFeudApplication.getInstance().getSettings().setUserMayJoinTournaments(false);
        NewGameActivity newGame = NewGameScreens.open();
        assertFalse(Ui.texts(newGame).contains(newGame.getString(R.string.join_tournament_title)));
        // Checking a row that must be present keeps an empty screen from passing the missing-row
        // check.
        assertTrue(Ui.texts(newGame).contains(newGame.getString(R.string.random_opponent_title)));
    }
}
