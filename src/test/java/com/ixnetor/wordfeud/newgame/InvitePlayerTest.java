/*
 * Checks the Find player path of the new-game screen against the test server: a search, a tap on
 * the user found, the game options and the invite. invite runs that sequence and returns every
 * text of the dialog that follows, so each test asserts on the message it expects and then
 * dismisses it. The first test reads the inviter's status from the server to see what was
 * recorded. The second causes a duplicate invite, then an invitee whose username changes between
 * search and invite.
 */
package com.ixnetor.wordfeud.newgame;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.InvitePlayerSearchActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;

import org.json.JSONArray;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** New game -> Find player: search by username or e-mail, confirm the options, invite. */
@RunWith(RobolectricTestRunner.class)
public class InvitePlayerTest {
    /**
     * Runs once before the tests, so the TestServer instance exists before Session or the screens
     * use it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** Searches for the text, taps the user found and confirms the options; returns the dialog's texts. */
    private static List<String> invite(InvitePlayerSearchActivity search, String text, String username) {
        ((EditText) search.findViewById(R.id.SearchEdit)).setText(text);
        search.findViewById(R.id.SearchButton).performClick();
        ListView list = (ListView) search.findViewById(R.id.PlayerSearchListView);
        // Search results arrive later, so this waits until a row shows the username.
        Ui.waitFor(() -> NewGameScreens.rowOf(list, username) > 0);
        NewGameScreens.clickRow(search, list, username);
        ConfirmGameOptionsActivity options = Ui.follow(search, ConfirmGameOptionsActivity.class);
        // Picks French in the ruleset list dialog. The first test then expects ruleset 7 in the
        // invite the server recorded.
        NewGameScreens.pick(options, R.id.DictionaryButton, "ruleset_dialog", "French");
        // Taps Invite and hands the options screen's result back to the search screen, which
        // reports the outcome in a dialog.
        NewGameScreens.returnResult(search, options, R.id.InviteButton);
        return NewGameScreens.dialogTexts();
    }

    @Test
    public void aUserFoundByEmailIsInvited() throws Exception {
        long me = Session.logIn("ng_inviter");
        Session.addUser("ng_bob");
        NewGameActivity newGame = NewGameScreens.open();
        NewGameScreens.clickRow(newGame, R.string.find_player_title);
        InvitePlayerSearchActivity search = Ui.follow(newGame, InvitePlayerSearchActivity.class);

        assertTrue(invite(search, "ng_bob@test.example", "ng_bob").contains(search.getString(R.string.invite_sent)));
        // Dismissing the sent dialog finishes the search screen, and handing its result to the
        // new-game screen finishes that screen too.
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        NewGameScreens.returnResult(newGame, search);
        assertTrue(newGame.isFinishing());
        // On the server, the inviter's first sent invite names ng_bob with ruleset 7.
        JSONArray sent = Session.ok(TestServer.get().actAs(me, "/user/status/", "[]")).getJSONArray("invites_sent");
        assertEquals("ng_bob", sent.getJSONObject(0).getString("invitee"));
        assertEquals(7, sent.getJSONObject(0).getInt("ruleset"));
    }

    @Test
    public void aDuplicateInviteAndAUserGoneMeanwhileAreShown() throws Exception {
        long me = Session.logIn("ng_inviter2");
        Session.addUser("ng_carol");
        // An invite to ng_carol is already open, sent straight through the server, so inviting her
        // from the app is a duplicate.
        Session.ok(TestServer.get().actAs(me, "/invite/new/",
                "{\"invitee\":\"ng_carol\",\"ruleset\":7,\"board_type\":\"normal\"}"));
        NewGameActivity newGame = NewGameScreens.open();
        NewGameScreens.clickRow(newGame, R.string.find_player_title);
        InvitePlayerSearchActivity search = Ui.follow(newGame, InvitePlayerSearchActivity.class);

        // The search text is only the prefix ng_caro, yet the row for ng_carol must appear.
        List<String> texts = invite(search, "ng_caro", "ng_carol");
        // Passes the dialog texts as the failure message, so a mismatch shows what the dialog
        // said.
        assertTrue(texts.toString(), texts.contains(search.getString(R.string.duplicate_invite)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);

        ((EditText) search.findViewById(R.id.SearchEdit)).setText("ng_dave");
        // dave is created after the search text is set but before the search runs, so he is in the
        // results. After his row shows, he renames himself to ng_david, so the invite to ng_dave
        // finds no user and the search screen stays open.
        long dave = Session.addUser("ng_dave");
        ListView list = (ListView) search.findViewById(R.id.PlayerSearchListView);
        search.findViewById(R.id.SearchButton).performClick();
        Ui.waitFor(() -> NewGameScreens.rowOf(list, "ng_dave") > 0);
        Session.ok(TestServer.get().actAs(dave, "/user/username/set/", "{\"username\":\"ng_david\"}"));
        NewGameScreens.clickRow(search, list, "ng_dave");
        ConfirmGameOptionsActivity options = Ui.follow(search, ConfirmGameOptionsActivity.class);
        NewGameScreens.returnResult(search, options, R.id.InviteButton);
        assertTrue(NewGameScreens.dialogTexts().contains(search.getString(R.string.user_not_found)));
        assertTrue(!search.isFinishing());
    }
}
