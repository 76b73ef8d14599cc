/*
 * Drives adding friends through the screens with the helpers in Screens, then checks the
 * relationships the server holds. Two tests follow the success paths: the friend list's player
 * search and the board's menu. The other two follow failures: the server refusing a friend already
 * added or a player who blocked you, and a name that matches nobody. In Screens.relationships,
 * type 0 means friend and type 1 means blocked, and the equality checks compare against these
 * values.
 */
package com.ixnetor.wordfeud.players;

import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.AddFriendPlayerSearchActivity;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.DefaultCreateRelationshipCallback;
import com.ixnetor.wordfeud.ui.playwith.PlayWithFriendActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Adding a friend: by name from the friend list's player search, and the opponent from the board's menu. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {
    @BeforeClass
    public static void startServer() {
        // The server is started once for the class, before any test logs in.
        TestServer.get();
    }

    @Test
    public void addsAFriendByNameFromTheFriendList() throws Exception {
        long me = Session.logIn("iris");
        long ivan = Session.addUser("ivan");
        PlayWithFriendActivity friends = Robolectric.buildActivity(PlayWithFriendActivity.class).setup().get();
        Screens.pickMenuItem(friends, R.id.MenuAddFriend);
        AddFriendPlayerSearchActivity search = Ui.follow(friends, AddFriendPlayerSearchActivity.class);

        // Searching for the prefix "iva" must list ivan; tapRow taps the last row showing that
        // text.
        Screens.tapRow(Screens.search(search, "iva"), "ivan");
        // The dialog texts come in order: title, message, then the negative and positive buttons.
        assertEquals(Arrays.asList("Add friend", "Add ivan as a friend?", "Cancel", "Add"), Screens.dialog());
        Screens.press("Add");
        // The search screen finishes once the add goes through, and its result can only be
        // returned after that.
        Ui.waitFor(search::isFinishing);

        // Type 0 under ivan's id means the server now holds ivan as a friend.
        assertEquals(0, Screens.relationships(me).getInt(String.valueOf(ivan)));
        // Robolectric does not deliver activity results by itself, so returnResult hands the
        // search's result to the friend list, which then shows ivan.
        Screens.returnResult(search, friends);
        assertTrue(Ui.texts(friends).toString(), Ui.texts(friends).contains("ivan"));
    }

    @Test
    public void addsTheOpponentAsFriendFromTheBoardMenu() throws Exception {
        long me = Session.logIn("jane");
        long jack = Session.addUser("jack");
        BoardActivity board = Screens.openBoard(Session.newGame(jack, me, "jane"));

        Screens.pickMenuItem(board, R.id.MenuAddFriend);
        // From the board the dialog shows no title text, only the message and two buttons.
        assertEquals(Arrays.asList("Add your opponent as a friend?", "Cancel", "Add"), Screens.dialog());
        Screens.press("Add");
        // Success here is reported by a toast, not a dialog, so the test polls the latest toast.
        Ui.waitFor(() -> "Friend added".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, Screens.relationships(me).getInt(String.valueOf(jack)));
    }

    @Test
    public void theServerRefusesAFriendAlreadyAddedAndOneWhoBlockedYou() throws Exception {
        long me = Session.logIn("kate");
        long kurt = Session.addUser("kurt");
        long lou = Session.addUser("lou");
        // kate already has kurt as a friend (type 0), created on the server directly.
        Session.ok(TestServer.get().actAs(me, "/relationship/create/",
                new JSONObject().put("id", kurt).put("type", 0).toString()));
        // lou blocks kate (type 1); the relationship belongs to lou, not to kate.
        Session.ok(TestServer.get().actAs(lou, "/relationship/create/",
                new JSONObject().put("id", me).put("type", 1).toString()));

        long withKurt = Session.newGame(kurt, me, "kate");
        long withLou = Session.newGame(lou, me, "kate");
        BoardActivity board = Screens.openBoard(withKurt);
        Screens.pickMenuItem(board, R.id.MenuAddFriend);
        Screens.press("Add");
        // The refusal arrives as an error dialog whose message gives the reason; its title is
        // checked next.
        Ui.waitFor(() -> Screens.dialog().contains("This player is already your friend."));
        assertEquals("Could not add friend", Screens.dialog().get(0));

        board = Screens.openBoard(withLou);
        Screens.pickMenuItem(board, R.id.MenuAddFriend);
        Screens.press("Add");
        Ui.waitFor(() -> Screens.dialog().contains("This player has blocked you."));
        // The refused request leaves kate with no relationship to lou.
        assertFalse(Screens.relationships(me).has(String.valueOf(lou)));
    }

    @Test
    public void anUnknownPlayerIsNotFound() throws Exception {
        Session.logIn("liam");
        PlayWithFriendActivity friends = Robolectric.buildActivity(PlayWithFriendActivity.class).setup().get();
        Screens.pickMenuItem(friends, R.id.MenuAddFriend);
        AddFriendPlayerSearchActivity search = Ui.follow(friends, AddFriendPlayerSearchActivity.class);

        ListView found = Screens.search(search, "nobody-by-that-name");
        assertEquals(1, found.getAdapter().getCount()); // the search field's row alone

        // Asked by name (as the contacts screen asks), the server's user_not_found is the user's message.
        WordFeudApplication.getInstance().getWordFeudService().createRelationship("nobody-by-that-name",
                Relationship.RELATION_FRIEND, new DefaultCreateRelationshipCallback(search, Relationship.RELATION_FRIEND));
        // The callback was given the search screen, and its error dialog is polled for the
        // server's not-found message.
        Ui.waitFor(() -> Screens.dialog().contains("The player was not found."));
        assertEquals("Could not add friend", Screens.dialog().get(0));
    }
}
