package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.PersonalStats;
import com.ixnetor.wordfeud.model.PlayedCombinations;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The statistics screens' calls: the user's own statistics and another player's profile and
 * public statistics, computed by the server from a finished game.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void showsStatisticsOfFinishedGames() throws Exception {
        ServiceCalls calls = new ServiceCalls();
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        String name = ServiceCalls.uniqueName("stats");
        long me = Session.logIn(name);
        long winner = Session.addUser(ServiceCalls.uniqueName("winner"));
        long gameId = Session.newGame(winner, me, name);
        int points = ServerGames.play(winner, gameId, 7, 7, 2).getInt("points");
        Session.ok(TestServer.get().actAs(me, "/game/" + gameId + "/resign/", "[]"));

        service.getPersonalStatsList(calls.of(AbstractStatsListTask.PersonalStatsListCallback.class));
        PlayedCombinations played = (PlayedCombinations) calls.next("onSuccess")[0];
        assertEquals(new RulesetBoardTypeCombination(0, 0), played.get(0));
        service.getPersonalStats(played.get(0), calls.of(AbstractStatsTask.PersonalStatsCallback.class));
        PersonalStats mine = (PersonalStats) calls.next("onSuccess")[0];
        assertEquals(1, mine.getGamesLost());
        assertEquals(1, mine.getGamesResigned());

        service.getPublicProfile(winner, calls.of(WordFeudService.GetPublicProfileCallback.class));
        @SuppressWarnings("unchecked")
        Map<String, Integer> profile = (Map<String, Integer>) calls.next("onPublicProfileRetrieved")[0];
        // The profile counts the asking user's games against that player: here one lost.
        assertEquals(1, (int) profile.get("games_lost"));
        service.getPublicStats(winner, RulesetBoardTypeCombination.all(),
                calls.of(AbstractStatsTask.PersonalStatsCallback.class));
        PersonalStats theirs = (PersonalStats) calls.next("onSuccess")[0];
        assertEquals(1, theirs.getGamesWon());
        assertEquals(points, theirs.getHighestMoveScore());
        assertEquals(gameId, theirs.getGameIdForHighestMoveScore());
    }
}
