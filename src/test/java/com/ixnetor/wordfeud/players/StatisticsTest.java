/*
 * Robolectric tests of the statistics screens against the shared test server. Each test logs a
 * fresh user in and ends two games through the server with playTwoGames. It then opens the
 * statistics list and reads its rows as text, taking values with Screens.after next to their
 * labels. The board and dictionary filter is changed through the dialog fragment tagged
 * "select_personal_stats_filter". The rating chart is reached through chartIn, which only sees
 * rows the list has laid out, so the list is scrolled and waited on first.
 */
package com.ixnetor.wordfeud.players;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.ui.personalstats.FriendStatsActivity;
import com.ixnetor.wordfeud.ui.personalstats.PersonalStatsActivity;
import com.ixnetor.wordfeud.ui.personalstats.PersonalStatsRatingChartActivity;
import com.ixnetor.wordfeud.ui.personalstats.PersonalStatsTimeChartView;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player's own statistics (opened from the game list's menu) with the board and dictionary
 * filter and the rating chart, the statistics against friends, and both hidden while ads show.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatisticsTest {
    /**
     * Only the call's effect matters here; the returned server is dropped, and the tests reach it
     * again through the same TestServer.get().
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** Two finished games against the opponent, days apart: the user wins the first and resigns the second. */
    private static void playTwoGames(long me, long opponent, String opponentName) throws Exception {
        long won = Session.newGame(me, opponent, opponentName);
        // The user passes, so the opponent may resign.
        Session.ok(TestServer.get().actAs(me, "/game/" + won + "/pass/", "[]"));
        Session.ok(TestServer.get().actAs(opponent, "/game/" + won + "/resign/", "[]"));
        // Moving the won game back by 3 puts the two results at different times in the history
        // that the rating chart draws.
        TestServer.get().backdate(won, 3);
        long lost = Session.newGame(me, opponent, opponentName);
        // The user's own resignation gives the loss, and with it the "Games resigned" count of 1
        // that the first test expects.
        Session.ok(TestServer.get().actAs(me, "/game/" + lost + "/resign/", "[]"));
    }

    /**
     * Needs a logged-in user. It builds and sets up the game list, picks the statistics menu item,
     * takes the activity that this starts, and returns it only once its rows have loaded.
     */
    private static PersonalStatsActivity openStatistics() {
        WordFeudActivity gameList = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        Screens.pickMenuItem(gameList, R.id.MenuStatistics);
        PersonalStatsActivity stats = Ui.follow(gameList, PersonalStatsActivity.class);
        ListView list = stats.findViewById(R.id.StatisticsListView);
        // The rows fill in after the server answers, so reading them earlier would see an
        // incomplete list.
        Ui.waitFor(() -> Screens.rows(list).contains("Games won"));
        return stats;
    }

    @Test
    public void showsPersonalStatisticsFilteredByBoardAndDictionaryWithTheRatingChart() throws Exception {
        // An ad-free user is needed here: with ads, the values read "Hidden", as the last test
        // shows.
        long me = Screens.logInAdFree("nina");
        playTwoGames(me, Session.addUser("ned"), "ned");
        PersonalStatsActivity stats = openStatistics();
        ListView list = stats.findViewById(R.id.StatisticsListView);

        List<String> rows = Screens.rows(list);
        // The first two rows name the current filter, which starts as the unfiltered overall view.
        assertEquals(Arrays.asList("Overall statistics", "Any board, any dictionary"), rows.subList(0, 2));
        assertEquals("1", Screens.after(rows, "Games won"));
        assertEquals("1", Screens.after(rows, "Games resigned"));
        // The overall view has no skill rating; it appears only once a dictionary is chosen below.
        assertFalse(rows.contains("Skill rating"));

        Screens.tapRow(list, "Overall statistics");
        // The filter dialog is found by its fragment tag, and its root view is the list of
        // choices.
        ListView filter = (ListView) stats.getSupportFragmentManager()
                .findFragmentByTag("select_personal_stats_filter").getView();
        assertEquals(Arrays.asList("Show statistics for", "Overall statistics", "Any board, any dictionary",
                "Standard board", "English (US)"), Screens.rows(filter));
        Screens.tapRow(filter, "English (US)");
        // Choosing a dictionary reloads the list, so the test waits for the rating row before
        // reading it again.
        Ui.waitFor(() -> Screens.rows(list).contains("Skill rating"));
        rows = Screens.rows(list);
        assertEquals(Arrays.asList("English (US)", "Standard board"), rows.subList(0, 2));
        assertEquals("1199", Screens.after(rows, "Skill rating"));

        // A long press on the chart in the list opens it full screen; the rating line is drawn there.
        list.setSelection(8);
        // A ListView only creates child views for rows on screen, so the chart row is found only
        // after the scroll has been laid out.
        Ui.waitFor(() -> chartIn(list) != null);
        chartIn(list).performLongClick();
        PersonalStatsRatingChartActivity chart = Ui.follow(stats, PersonalStatsRatingChartActivity.class);
        Ui.screenshot(chart, "target/rating-chart.png");
        View screen = chart.getWindow().getDecorView();
        // The whole window is drawn into an ARGB bitmap so its pixels can be counted.
        Bitmap png = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        int linePixels = 0; // bluish, as the line's colour (#3D8FC4) drawn with anti-aliasing
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                // A pixel counts when its blue exceeds its red by more than 60. The line's colour
                // gives 0xC4 − 0x3D = 196 − 61 = 135, which counts, while white or grey gives 0,
                // which does not.
                linePixels += Color.blue(png.getPixel(x, y)) - Color.red(png.getPixel(x, y)) > 60 ? 1 : 0;
            }
        }
        // More than 100 such pixels are taken as the drawn line; the message reports the count if
        // the check fails.
        assertTrue("line pixels: " + linePixels, linePixels > 100);

        // A turned phone recreates the chart screen, which shows the same history again.
        ActivityController<PersonalStatsRatingChartActivity> turned =
                Robolectric.buildActivity(PersonalStatsRatingChartActivity.class).setup().recreate();
        // The recreated activity is newly built, not the one followed above. Its chart holder's
        // first child must again be the time chart.
        assertTrue(((ViewGroup) turned.get().findViewById(R.id.ChartViewHolder)).getChildAt(0)
                instanceof PersonalStatsTimeChartView);
    }

    /**
     * Scans only the list's current children and returns the first child of the row tagged
     * "chart", or null while that row is off screen.
     */
    private static View chartIn(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("chart".equals(row.getTag())) {
                return ((ViewGroup) row).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void showsTheGamesWonLostAndTiedAgainstEachFriend() throws Exception {
        long me = Screens.logInAdFree("olga");
        long otto = Session.addUser("otto");
        // A second user who is not a friend; the exact list of texts checked below shows that only
        // friends are listed.
        Session.addUser("oscar");
        playTwoGames(me, otto, "otto");
        // The user creates the relationship to otto on the server, so otto is a friend before the
        // screen loads.
        Session.ok(TestServer.get().actAs(me, "/relationship/create/",
                new JSONObject().put("id", otto).put("type", 0).toString()));
        PersonalStatsActivity stats = openStatistics();

        Screens.tapRow(stats.findViewById(R.id.StatisticsListView), "Statistics against friends");
        FriendStatsActivity friends = Ui.follow(stats, FriendStatsActivity.class);
        Ui.waitFor(() -> Ui.texts(friends).contains("otto"));
        // The expected texts are the title, the column header, and then otto's row with one win,
        // one loss and no ties, from playTwoGames.
        assertEquals(Arrays.asList("Statistics against friends", "Won Lost Tied", "otto", "1", "1", "0"),
                Ui.texts(friends));
    }

    @Test
    public void aPhoneTurnedToLandscapeShowsTheChosenRatingChartFullScreen() throws Exception {
        long me = Screens.logInAdFree("quinn");
        playTwoGames(me, Session.addUser("quentin"), "quentin");
        // The activity is built directly rather than from the menu, so that its controller can
        // recreate it after the turn.
        ActivityController<PersonalStatsActivity> controller = Robolectric.buildActivity(PersonalStatsActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.StatisticsListView);
        Ui.waitFor(() -> Screens.rows(list).contains("Games won"));
        Screens.tapRow(list, "Overall statistics");
        Screens.tapRow((ListView) controller.get().getSupportFragmentManager()
                .findFragmentByTag("select_personal_stats_filter").getView(), "English (US)");
        Ui.waitFor(() -> Screens.rows(list).contains("Skill rating"));

        // Adds the landscape qualifier to the running configuration; the recreate below then
        // builds the screen in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        controller.recreate();
        PersonalStatsActivity turned = controller.get();
        ViewGroup screen = turned.findViewById(R.id.Statistics);
        // The chart is added as the last child of the statistics layout, so the test waits until
        // it appears there.
        Ui.waitFor(() -> screen.getChildAt(screen.getChildCount() - 1) instanceof PersonalStatsTimeChartView);
        assertEquals(View.GONE, turned.findViewById(R.id.StatisticsListView).getVisibility());
        assertFalse(turned.getSupportActionBar().isShowing());
    }

    @Test
    public void statisticsAreHiddenBehindTheBuyFullVersionRowWhileAdsShow() throws Exception {
        // A plain log-in rather than logInAdFree, so the statistics are hidden behind the buy row.
        long me = Session.logIn("pia");
        long paul = Session.addUser("paul");
        playTwoGames(me, paul, "paul");
        Session.ok(TestServer.get().actAs(me, "/relationship/create/",
                new JSONObject().put("id", paul).put("type", 0).toString()));
        PersonalStatsActivity stats = openStatistics();
        ListView list = stats.findViewById(R.id.StatisticsListView);

        List<String> rows = Screens.rows(list);
        assertEquals("Buy full version", rows.get(0));
        assertEquals("Hidden", Screens.after(rows, "Games won"));
        assertEquals("Hidden", Screens.after(rows, "Highest game score"));
        // Row 0's view is taken from the adapter rather than from the list's children, so the
        // button can be clicked without waiting for layout.
        list.getAdapter().getView(0, null, list).findViewById(R.id.BuyFullVersionButton).performClick();
        Intent store = shadowOf(stats).getNextStartedActivity();
        assertEquals("market://details?id=com.ixnetor.wordfeud.full", store.getDataString());

        Screens.tapRow(list, "Statistics against friends");
        FriendStatsActivity friends = Ui.follow(stats, FriendStatsActivity.class);
        Ui.waitFor(() -> Ui.texts(friends).contains("paul"));
        // The first two texts are the title and the column header; the friend's row then shows
        // "Hidden" in place of the counts.
        assertEquals(Arrays.asList("paul", "Hidden"), Ui.texts(friends).subList(2, 4));
    }
}
