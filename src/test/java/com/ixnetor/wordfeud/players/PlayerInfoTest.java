/*
 * Opens a player's info screen by way of the board, the chat and the chat's menu, then checks
 * profile rows, statistics and avatar. It also checks the case of statistics that are not public
 * and what the Block and Add friend buttons do. openPlayerInfo first builds a history: one
 * finished game the opponent resigned, so "You won" reads 1. It then starts a running game whose
 * board leads to the chat. Users log in through Screens.logInAdFree, whose comment links the
 * ad-free flag to statistics being shown.
 */
package com.ixnetor.wordfeud.players;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.ChatActivity;
import com.ixnetor.wordfeud.ui.PlayerInfoActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A player's info (profile, public statistics, full-size avatar) as a phone user opens it: from the
 * game's board to its chat, and from the chat's menu. Then what its Block and Add friend buttons do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerInfoTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** Logs in, plays a game against the opponent that they resign, and opens their info from a new game. */
    private static PlayerInfoActivity openPlayerInfo(long me, long opponentId, String opponent) throws Exception {
        long finished = Session.newGame(me, opponentId, opponent);
        // The user passes, so the opponent may resign.
        Session.ok(TestServer.get().actAs(me, "/game/" + finished + "/pass/", "[]"));
        // The resignation gives the user one win and the opponent one loss, the counts the tests
        // assert.
        Session.ok(TestServer.get().actAs(opponentId, "/game/" + finished + "/resign/", "[]"));
        // A second game is needed because the info is reached from a running game's board; the
        // user's name comes from settings, since only the id was passed in.
        long running = Session.newGame(opponentId, me, WordFeudApplication.getInstance().getSettings().getUsername());
        BoardActivity board = Screens.openBoard(running);
        Screens.pickMenuItem(board, R.id.MenuChat);
        // Each step follows the activity the previous one started, using Ui.follow.
        ChatActivity chat = Ui.follow(board, ChatActivity.class);
        Screens.pickMenuItem(chat, R.id.MenuPlayerInfo);
        return Ui.follow(chat, PlayerInfoActivity.class);
    }

    @Test
    public void showsTheOpponentsProfileStatisticsAndAvatarFromTheGamesChat() throws Exception {
        long me = Screens.logInAdFree("ann");
        long bob = Session.addUser("bobby");
        // A solid red 64x64 PNG is uploaded, so the avatar shown can be checked by its size and
        // colour.
        Screens.uploadAvatar(bob, Color.RED);
        PlayerInfoActivity info = openPlayerInfo(me, bob, "bobby");
        ListView list = info.findViewById(R.id.ListView);
        // Waiting on the Skill rating row means the statistics have arrived, not just the profile.
        Ui.waitFor(() -> Screens.rows(list).contains("Skill rating"));

        List<String> rows = Screens.rows(list);
        assertEquals("bobby", rows.get(0));
        // bobby was created in this test, so the join age reads 0 days.
        assertEquals("Joined 0 days ago", rows.get(1));
        assertTrue(rows.toString(), rows.contains("Past games with bobby"));
        // after returns the text right after a label, which is the value in the same row.
        assertEquals("1", Screens.after(rows, "You won"));
        assertEquals("0", Screens.after(rows, "You lost"));
        // The game's own ruleset and board are the statistics filter; bobby lost 16 of 1200.
        assertEquals("Standard board", Screens.after(rows, "English (US)"));
        assertEquals("1", Screens.after(rows, "Games lost"));
        // 1200 - 16 = 1184, the rating after the single loss.
        assertEquals("1184", Screens.after(rows, "Skill rating"));
        // The avatar arrives later, so the wait is for a bitmap of the uploaded width, 64; its
        // centre (32, 32) is then sampled.
        Ui.waitFor(() -> avatar(info) != null && avatar(info).getWidth() == 64);
        assertEquals(Color.RED, avatar(info).getPixel(32, 32));
    }

    private static Bitmap avatar(PlayerInfoActivity info) {
        ImageView view = info.findViewById(R.id.AvatarImageView);
        // Returns null while the view holds no bitmap drawable, so the wait above keeps polling.
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
    }

    @Test
    public void privateStatisticsAreSaidToBeNotPublic() throws Exception {
        long me = Screens.logInAdFree("cleo");
        long dan = Session.addUser("danny");
        // enable 0 turns danny's public statistics off on the server before the info screen loads.
        Session.ok(TestServer.get().actAs(dan, "/user/public_statistics/set/", "{\"enable\":0}"));
        PlayerInfoActivity info = openPlayerInfo(me, dan, "danny");
        ListView list = info.findViewById(R.id.ListView);

        Ui.waitFor(() -> Screens.rows(list).contains("This player's statistics are not public."));
        // The counts of games against this player still show; only the player's own statistics,
        // such as Games won, are withheld.
        assertEquals("1", Screens.after(Screens.rows(list), "You won"));
        assertFalse(Screens.rows(list).contains("Games won"));
    }

    @Test
    public void blockingAPlayerWhoIsBlockedAlreadyRecordsTheBlockOnTheDevice() throws Exception {
        long me = Screens.logInAdFree("eve");
        long fred = Session.addUser("fred");
        PlayerInfoActivity info = openPlayerInfo(me, fred, "fred");
        // The block is created on the server after the screen opened, so the button's request
        // meets a block that already exists.
        Session.ok(TestServer.get().actAs(me, "/relationship/create/",
                new JSONObject().put("id", fred).put("type", 1).toString()));

        info.findViewById(R.id.BlockUserButton).performClick();
        assertEquals("Block player", Screens.dialog().get(0));
        Screens.press("Block");
        Ui.waitFor(() -> Screens.dialog().contains("This player is already blocked."));
        // Even though the server refuses, the device records fred as blocked.
        assertTrue(WordFeudApplication.getInstance().getSettings().isUserBlocked(fred));
        // The avatar is now the blocked image (a plain dark red placeholder).
        assertEquals(Color.rgb(150, 40, 40), avatar(info).getPixel(2, 2));
    }

    @Test
    public void addingABlockedPlayerAsFriendUnblocksThem() throws Exception {
        long me = Screens.logInAdFree("gwen");
        long hank = Session.addUser("hank");
        PlayerInfoActivity info = openPlayerInfo(me, hank, "hank");
        info.findViewById(R.id.BlockUserButton).performClick();
        Screens.press("Block");
        // A first block succeeds with a confirmation dialog, which must be dismissed with OK
        // before the next button.
        Ui.waitFor(() -> Screens.dialog().contains("hank has been blocked."));
        Screens.press("OK");
        assertEquals(1, Screens.relationships(me).getInt(String.valueOf(hank)));

        info.findViewById(R.id.AddFriendButton).performClick();
        // Adding hank as a friend clears the device's block, and the server relationship goes from
        // type 1 to type 0.
        Ui.waitFor(() -> !WordFeudApplication.getInstance().getSettings().isUserBlocked(hank));
        assertEquals(0, Screens.relationships(me).getInt(String.valueOf(hank)));
    }
}
