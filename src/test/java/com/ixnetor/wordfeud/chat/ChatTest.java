/*
 * Drives a game's chat screen under Robolectric against the test server. Each test logs in a fresh
 * pair of players who share one game, then reaches ChatActivity the way a user does: by
 * long-pressing the game in the list, or through the board's chat menu item. It then checks both
 * what the screen shows and what the server holds afterwards. The opponent never uses the UI:
 * opponentSays and the status and chat reads go straight to the server through TestServer.actAs
 * with a user's id. openChatFromGameList returns only once the list holds as many rows as the
 * server's chat_count for the game.
 */
package com.ixnetor.wordfeud.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.ActionMenuItemView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.BoardScreen;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.ChatActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game's chat on a phone, against the stand-in server: opened from the game list's menu or the
 * board's chat menu item, as the user does; the opponent is played through StubGameServer.actAs.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Counts setups across the class and is appended to every username, so each test gets a new
     * pair (chatter1/friend1, then chatter2/friend2) and earlier tests' games and messages are not
     * in the way.
     */
    private static int sRun;

    /**
     * Server ids of the logged-in user, the opponent and their shared game, set again before each
     * test.
     */
    private long mMe;
    private long mOpponent;
    private long mGame;

    /**
     * Calls TestServer.get() once, before any test of the class, so the server exists before
     * logInWithAGame talks to it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * Logs the device in as the new user, adds the opponent and starts a game between them,
     * keeping all three ids for the tests and helpers.
     */
    @Before
    public void logInWithAGame() throws JSONException {
        sRun++;
        mMe = Session.logIn("chatter" + sRun);
        mOpponent = Session.addUser("friend" + sRun);
        mGame = Session.newGame(mMe, mOpponent, "friend" + sRun);
    }

    @Test
    public void openFromTheGameListShowsMessagesWithSenderTimeAndLinks() throws Exception {
        // The message is posted before the chat opens, so it comes in with the screen's first
        // load.
        opponentSays("See www.example.com.");

        ChatActivity chat = openChatFromGameList().get();

        List<String> texts = Ui.texts(chat);
        assertTrue(texts.toString(), texts.contains("Chat with friend" + sRun));
        assertTrue(texts.toString(), texts.contains("friend" + sRun + ": See www.example.com."));
        // Accepts either clock style, e.g. "9:05" or "12:30 PM", with any non-word character
        // before AM/PM.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d{1,2}:\\d{2}(\\W[AP]M)?")));
        // Row 0 is that message, as it is the only one in the game.
        View row = ((ListView) chat.findViewById(R.id.ChatListView)).getChildAt(0);
        Spanned message = (Spanned) ((TextView) row.findViewById(R.id.ChatMessage)).getText();
        URLSpan[] links = message.getSpans(0, message.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://www.example.com", links[0].getURL());
        assertEquals("www.example.com", message.subSequence(
                message.getSpanStart(links[0]), message.getSpanEnd(links[0])).toString());
    }

    @Test
    public void openFromTheBoardSetsTheMessagesRead() throws Exception {
        opponentSays("Good luck!");
        opponentSays("Have fun!");
        // Both messages start unread on the server, and the board's chat icon is the variant for
        // two unread.
        assertEquals(0, serverGame(mMe).getInt("read_chat_count"));
        BoardScreen board = BoardScreen.open(mGame);
        // The chat sign counts the unread messages.
        assertEquals(R.drawable.ic_chat_unread_2, chatSign(board.activity));

        // Under Robolectric the menu click only queues an intent. The board is paused and stopped
        // by hand, as Android does when another activity covers it, before the chat is built from
        // that intent.
        board.menu(R.id.MenuChat);
        board.controller.pause().stop();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(board.activity).getNextStartedActivity()).setup();
        Ui.waitFor(() -> Ui.texts(chat.get()).contains("friend" + sRun + ": Have fun!"));
        // read_chat_count reaching 2 shows that opening the chat marked both messages read on the
        // server, not only on the device.
        Ui.waitFor(() -> readChatCount() == 2);

        // Back on the board, the sign is the plain one.
        chat.pause();
        // This follows Android's order for going back: the chat pauses, the board restarts and
        // resumes, and only then is the chat stopped and destroyed. The icon is read once the
        // board is in front again.
        board.controller.restart().resume();
        chat.stop().destroy();
        assertEquals(R.drawable.ic_chat, chatSign(board.activity));
    }

    /** The drawable that the board's action bar shows for its chat item. */
    private static int chatSign(BoardActivity board) {
        // Runs queued main-thread work first, so the action bar's icon reflects the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        // The action bar draws the item as an ActionMenuItemView. Its MenuItem holds the icon, and
        // the shadow reports which drawable resource that icon was created from.
        MenuItem item = ((ActionMenuItemView) board.findViewById(R.id.MenuChat)).getItemData();
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void aSentMessageReachesTheOpponent() throws Exception {
        ActivityController<ChatActivity> controller = openChatFromGameList();
        // The phone is turned: the screen comes back with one chat, not the restored one and a new one.
        controller.recreate();
        ChatActivity chat = controller.get();
        // Counts only fragments in that container, so any other fragments the activity holds don't
        // affect the check.
        assertEquals(1, chat.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getId() == R.id.FrameLayout).count());

        send(chat, "Hello there");

        Ui.waitFor(() -> Ui.texts(chat).contains("chatter" + sRun + ": Hello there"));
        // A send that went through empties the input field.
        assertEquals("", ((EditText) chat.findViewById(R.id.ChatEditText)).getText().toString());
        // Reads the chat as the opponent, straight from the server, so delivery is checked apart
        // from the device's own list: exactly one message, from the user's id, with the typed
        // text.
        JSONArray messages = Session.ok(TestServer.get().actAs(mOpponent, "/game/" + mGame + "/chat/", "[]"))
                .getJSONArray("messages");
        assertEquals(1, messages.length());
        assertEquals(mMe, messages.getJSONObject(0).getLong("sender"));
        assertEquals("Hello there", messages.getJSONObject(0).getString("message"));
    }

    @Test
    public void theOpponentsMessageShowsUp() throws Exception {
        ActivityController<ChatActivity> controller = openChatFromGameList();

        opponentSays("Your move");
        // The user leaves the open chat for a while and comes back; the service polls again.
        controller.pause();
        // Runs 17 seconds of simulated time on the main looper while the activity is paused, so
        // anything scheduled there for that span fires before it resumes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        controller.resume();

        Ui.waitFor(() -> Ui.texts(controller.get()).contains("friend" + sRun + ": Your move"));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChatActivity chat = openChatFromGameList().get();

        // Three spaces count as empty.
        send(chat, "   ");
        Ui.waitFor(() -> true);

        // The field is cleared, no progress dialog was ever shown, and the server's chat_count
        // stays 0.
        assertEquals("", ((EditText) chat.findViewById(R.id.ChatEditText)).getText().toString());
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog));
        assertEquals(0, serverGame(mMe).getInt("chat_count"));
    }

    @Test
    public void theServersRefusalsAreShown() throws Exception {
        ChatActivity chat = openChatFromGameList().get();

        // Sends 201 copies of 'x': the char array starts filled with '\0', and replace turns each
        // one into 'x'.
        send(chat, new String(new char[201]).replace('\0', 'x'));
        // The dialog's visible texts in view order: title, message, then the button label.
        assertEquals("[Could not send message, The message is too long., OK]", errorDialogTexts().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The 100 opponent messages go straight to the server. The device's next send is then
        // refused with the too-many-messages reply, in the same kind of dialog.
        for (int i = 0; i < 100; i++) {
            opponentSays("message " + i);
        }
        send(chat, "One more");
        assertEquals("[Could not send message, You have sent too many messages. Please wait a while., OK]",
                errorDialogTexts().toString());
    }

    /**
     * Posts one message as the opponent through the server's chat-send call, with the text in a
     * JSON body, and passes the reply through Session.ok like the other server calls here.
     */
    private void opponentSays(String message) throws JSONException {
        Session.ok(TestServer.get().actAs(mOpponent, "/game/" + mGame + "/chat/send/",
                new JSONObject().put("message", message).toString()));
    }

    /**
     * Starts the game-list activity fresh and waits until this test's game has a visible row.
     */
    private WordFeudActivity showGameList() {
        WordFeudActivity list = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        ListView games = list.findViewById(R.id.GameListView);
        Ui.waitFor(() -> gameRow(games) >= 0);
        return list;
    }

    /** Long-presses the game in the list and picks "Chat" from its menu, as the user does. */
    private ActivityController<ChatActivity> openChatFromGameList() {
        // Long-pressing the row opens an AlertDialog menu, and the item whose id is MenuChat is
        // clicked by position. If no such item exists, nothing is clicked and the wait below for a
        // started activity stays unmet.
        WordFeudActivity list = showGameList();
        ListView games = list.findViewById(R.id.GameListView);
        assertTrue(games.getChildAt(gameRow(games)).performLongClick());
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.MenuChat) {
                menu.performItemClick(null, i, i);
            }
        }
        // peek only looks at the queued intent; getNextStartedActivity then takes it.
        Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // optInt gives 0 when chat_count is absent, which matches an empty chat list.
        Ui.waitFor(() -> ((ListView) chat.get().findViewById(R.id.ChatListView)).getAdapter().getCount()
                == serverGameUnchecked().optInt("chat_count"));
        return chat;
    }

    /**
     * Child i of the list shows adapter position firstVisible + i, and that position's item id is
     * compared with the game id. Returns -1 while the game is not on screen, which showGameList
     * waits out.
     */
    private int gameRow(ListView games) {
        for (int i = 0; i < games.getChildCount(); i++) {
            if (games.getItemIdAtPosition(games.getFirstVisiblePosition() + i) == mGame) {
                return i;
            }
        }
        return -1;
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.ChatEditText)).setText(text);
        chat.findViewById(R.id.SendButton).performClick();
    }

    /** Waits for a dialog other than the progress dialog and returns its texts. */
    private static List<String> errorDialogTexts() {
        // Waits past any progress dialog still showing while the send runs, until the latest
        // dialog is a shown one of another kind.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        List<String> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Walks depth-first in child order and keeps only shown TextViews with text, so a dialog
     * yields its title, message and button label in layout order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Returns -1 when the status lacks read_chat_count, so a wait for 2 cannot pass on a missing
     * field.
     */
    private int readChatCount() {
        return serverGameUnchecked().optInt("read_chat_count", -1);
    }

    /**
     * Wraps the checked JSONException so serverGame can be called inside Ui.waitFor lambdas.
     */
    private JSONObject serverGameUnchecked() {
        try {
            return serverGame(mMe);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The game as the server's status call lists it for the user. */
    private JSONObject serverGame(long user) throws JSONException {
        // Calls status as the given user and picks the entry whose id is this test's game. An
        // AssertionError follows if the list lacks it.
        JSONArray games = Session.ok(TestServer.get().actAs(user, "/user/status/", "[]")).getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            if (games.getJSONObject(i).getLong("id") == mGame) {
                return games.getJSONObject(i);
            }
        }
        throw new AssertionError("no game " + mGame);
    }
}
