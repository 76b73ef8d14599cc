package com.ixnetor.wordfeud.players;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.BoardActivity;
import com.ixnetor.wordfeud.ui.PlayerSearchActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the players tests do as a user: menus, list rows, dialogs, the player search, the way to a game. */
final class Screens {
    private Screens() {
    }

    /** Logs in as a new user whom the server has made ad-free (its cookies flag), so statistics show. */
    static long logInAdFree(String username) {
        long id = Session.logIn(username);
        TestServer.get().grantCookies(id);
        WordFeudApplication app = WordFeudApplication.getInstance();
        app.getWordFeudService().loginByUsername(username, Session.PASSWORD);
        Ui.waitFor(() -> app.getSettings().hasCookies());
        return id;
    }

    /** The user's relationships as the server holds them: related user id -> type (0 friend, 1 blocked). */
    static JSONObject relationships(long userId) throws Exception {
        JSONObject byId = new JSONObject();
        for (Object o : iterable(Session.ok(TestServer.get().actAs(userId, "/user/relationships/", "[]"))
                .getJSONArray("relationships"))) {
            JSONObject r = (JSONObject) o;
            byId.put(String.valueOf(r.getLong("user_id")), r.getInt("type"));
        }
        return byId;
    }

    private static List<Object> iterable(org.json.JSONArray array) throws Exception {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.get(i));
        }
        return list;
    }

    /** Gives the user an avatar of one colour, uploaded as the app would. */
    static void uploadAvatar(long userId, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Session.ok(TestServer.get().actAs(userId, "/user/avatar/upload/", new JSONObject()
                .put("image_data", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).toString()));
    }

    /** Opens the game list and, from it, the game's board, as a phone user does. */
    static BoardActivity openBoard(long gameId) {
        WordFeudActivity list = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        ListView games = list.findViewById(R.id.GameListView);
        Ui.waitFor(() -> position(games, gameId) >= 0);
        int position = position(games, gameId);
        games.performItemClick(games.getAdapter().getView(position, null, games), position, gameId);
        Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        BoardActivity board = Ui.follow(list, BoardActivity.class);
        Ui.waitFor(() -> board.getSupportFragmentManager().findFragmentByTag("board") != null);
        return board;
    }

    private static int position(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the options menu as Android does and picks the item, which must be shown and enabled. */
    static void pickMenuItem(Activity activity, int itemId) {
        Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        MenuItem item = menu.findItem(itemId);
        assertTrue("menu item not shown", item != null && item.isVisible() && item.isEnabled());
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        Ui.waitFor(() -> true);
    }

    /** Taps the last row of the list that shows the text (headers and search fields aside). */
    static void tapRow(ListView list, String text) {
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                Ui.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts of every row of the list, visible on screen or not. */
    static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.addAll(texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    /** The text that follows the label, e.g. a row's value after its heading. */
    static String after(List<String> texts, String label) {
        int index = texts.indexOf(label);
        assertTrue("no " + label + " in " + texts, index >= 0 && index + 1 < texts.size());
        return texts.get(index + 1);
    }

    /** Texts of the visible text views (not text fields) under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of the dialog on top (title, message, buttons); none while no dialog shows. */
    static List<String> dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : new ArrayList<>();
    }

    /** Presses the button of the dialog on top that shows the text. */
    static void press(String button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which).getText().toString().equals(button)) {
                dialog.getButton(which).performClick();
                Ui.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no button " + button + " in " + dialog());
    }

    /** Types the name into the player search, searches, and waits for the rows the server found. */
    static ListView search(PlayerSearchActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.SearchEdit)).setText(name);
        activity.findViewById(R.id.SearchButton).performClick();
        ListView list = activity.findViewById(R.id.PlayerSearchListView);
        Ui.waitFor(() -> !progressShowing());
        return list;
    }

    private static boolean progressShowing() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog instanceof android.app.ProgressDialog && dialog.isShowing();
    }

    /** Hands the result of a finished activity back to the one that started it, as Android does. */
    static void returnResult(Activity finished, Activity opener) {
        assertTrue("still open", finished.isFinishing());
        ShadowActivity shadow = shadowOf(finished);
        shadowOf(opener).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        Ui.waitFor(() -> true);
    }
}
