/*
 * Drives the Play with friend flow against the shared TestServer under Robolectric. Relationships
 * and invites are first set up through the server's API with actAs, and then the screens are
 * walked with the NewGameScreens and Ui helpers. The first test expects only the type-0
 * relationship in the friend list and checks that an invite with a random board reaches the
 * server. The second expects the duplicate-invite dialog, and then the add-friend row once the
 * list has no friends. Each test logs in its own user name because the server started for the
 * class is shared by all its tests.
 */
package com.ixnetor.wordfeud.newgame;

import android.content.DialogInterface;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.AddFriendPlayerSearchActivity;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;
import com.ixnetor.wordfeud.ui.playwith.PlayWithFriendActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** New game -> friend in the game: the friend list (friends only), a friend invited with the options confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PlayWithFriendTest {
    /**
     * Only the call's effect is needed here; every later use reaches the server again through
     * TestServer.get().
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void aFriendFromTheListIsInvited() throws Exception {
        long me = Session.logIn("ng_friendly");
        long fred = Session.addUser("ng_fred");
        long bart = Session.addUser("ng_bart");
        // fred gets relationship type 0 and bart type 1, and the count below expects a single row,
        // fred's, so only type 0 counts as a friend in this list.
        Session.ok(TestServer.get().actAs(me, "/relationship/create/", "{\"id\":" + fred + ",\"type\":0}"));
        Session.ok(TestServer.get().actAs(me, "/relationship/create/", "{\"id\":" + bart + ",\"type\":1}"));
        NewGameActivity newGame = NewGameScreens.open();
        NewGameScreens.clickRow(newGame, R.string.wordfeud_friend_title);
        PlayWithFriendActivity friends = Ui.follow(newGame, PlayWithFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.PlayWithFriendListView);
        // The list fills after the screen opens, so the test polls until the first row's id is
        // fred's user id before counting rows.
        Ui.waitFor(() -> list.getItemIdAtPosition(0) == fred);
        assertEquals(1, list.getCount());

        NewGameScreens.clickRow(friends, list, "ng_fred");
        ConfirmGameOptionsActivity options = Ui.follow(friends, ConfirmGameOptionsActivity.class);
        // Random board here is what the server reports back below as board_type random.
        NewGameScreens.pick(options, R.id.BoardLayoutButton, "board_layout_dialog", "Random board");
        // Invite returns the options screen's result to the friend list, which then shows the
        // invite_sent dialog.
        NewGameScreens.returnResult(friends, options, R.id.InviteButton);
        assertTrue(NewGameScreens.dialogTexts().contains(friends.getString(R.string.invite_sent)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // Once the dialog is confirmed, the friend list returns its result to the new-game screen,
        // which must then be finishing.
        NewGameScreens.returnResult(newGame, friends);
        assertTrue(newGame.isFinishing());
        // Index 0 is read because this user has sent no other invite.
        JSONArray sent = Session.ok(TestServer.get().actAs(me, "/user/status/", "[]")).getJSONArray("invites_sent");
        assertEquals("ng_fred", sent.getJSONObject(0).getString("invitee"));
        assertEquals("random", sent.getJSONObject(0).getString("board_type"));
    }

    @Test
    public void aDuplicateInviteIsShownAndAnEmptyListOffersToAddAFriend() throws Exception {
        long me = Session.logIn("ng_friendly2");
        long fran = Session.addUser("ng_fran");
        Session.ok(TestServer.get().actAs(me, "/relationship/create/", "{\"id\":" + fran + ",\"type\":0}"));
        // An invite to fran already exists before the screens open, so the one sent through the
        // screens below is a duplicate.
        Session.ok(TestServer.get().actAs(me, "/invite/new/", "{\"invitee\":\"ng_fran\",\"ruleset\":0,\"board_type\":\"normal\"}"));
        NewGameActivity newGame = NewGameScreens.open();
        NewGameScreens.clickRow(newGame, R.string.wordfeud_friend_title);
        PlayWithFriendActivity friends = Ui.follow(newGame, PlayWithFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.PlayWithFriendListView);
        Ui.waitFor(() -> list.getItemIdAtPosition(0) == fran);
        NewGameScreens.clickRow(friends, list, "ng_fran");
        ConfirmGameOptionsActivity options = Ui.follow(friends, ConfirmGameOptionsActivity.class);
        NewGameScreens.pick(options, R.id.DictionaryButton, "ruleset_dialog", "English (US)");
        NewGameScreens.returnResult(friends, options, R.id.InviteButton);
        assertTrue(NewGameScreens.dialogTexts().contains(friends.getString(R.string.duplicate_invite)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // Unlike a sent invite, a duplicate leaves the friend list open once its dialog is
        // dismissed.
        assertTrue(!friends.isFinishing());

        // With the relationship deleted the user has no friends, and a fresh friend list is opened
        // from a new new-game screen.
        Session.ok(TestServer.get().actAs(me, "/relationship/" + fran + "/delete/", "[]"));
        friends = Ui.follow(NewGameScreens.openRow(R.string.wordfeud_friend_title), PlayWithFriendActivity.class);
        ListView empty = (ListView) friends.findViewById(R.id.PlayWithFriendListView);
        // The first row's id becomes -1 once no friend is loaded, and the add_friend row clicked
        // next must lead to the player search.
        Ui.waitFor(() -> empty.getItemIdAtPosition(0) == -1);
        NewGameScreens.clickRow(friends, empty, friends.getString(R.string.add_friend));
        Ui.follow(friends, AddFriendPlayerSearchActivity.class);
    }
}
