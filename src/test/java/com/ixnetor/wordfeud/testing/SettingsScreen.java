package com.ixnetor.wordfeud.testing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.SettingsActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Settings screen as a user reaches it: logged in, the game list's menu, "Settings". Its rows
 * are found and clicked by the title the user reads; the dialogs they open are answered.
 */
public final class SettingsScreen {
    public final long userId;
    public final String username;
    public final ActivityController<SettingsActivity> controller;
    public final SettingsActivity activity;

    private SettingsScreen(long userId, String username, ActivityController<SettingsActivity> controller) {
        this.userId = userId;
        this.username = username;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Logs in as a new user, opens the game list and picks Settings from its menu. */
    public static SettingsScreen open(String username) {
        long id = Session.logIn(username);
        return openAgain(id, username);
    }

    /** Opens Settings from a new game list for the user who is logged in. */
    public static SettingsScreen openAgain(long id, String username) {
        WordFeudActivity gameList = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        shadowOf(gameList).clickMenuItem(R.id.MenuSettings);
        Intent intent = shadowOf(gameList).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        // Drop its record as a start for result too, so that a test reads only what Settings starts.
        while (shadowOf(gameList).getNextStartedActivityForResult() != null) {
            continue;
        }
        SettingsScreen screen = new SettingsScreen(id, username,
                Robolectric.buildActivity(SettingsActivity.class, intent).setup());
        // Settings asks the server whether statistics are public while it shows its progress.
        Ui.waitFor(() -> !screen.progressShowing());
        return screen;
    }

    /** The tappable row whose title (its first text) is the given string resource. */
    public View row(int title) {
        String text = activity.getString(title);
        ListView list = activity.findViewById(R.id.SettingsListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!adapter.isEnabled(i)) {
                continue; // a section header
            }
            View view = adapter.getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collect(view, texts);
            if (!texts.isEmpty() && texts.get(0).equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Clicks the row with the given title, as a tap on it would. */
    public void click(int title) {
        View row = row(title);
        assertNotNull("no row " + activity.getString(title), row);
        ListView list = activity.findViewById(R.id.SettingsListView);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getView(i, null, list) == row) {
                list.performItemClick(row, i, adapter.getItemId(i));
                Ui.waitFor(() -> true);
                return;
            }
        }
    }

    public boolean isChecked(int title) {
        return ((CheckBox) row(title).findViewById(R.id.CheckBox)).isChecked();
    }

    /** The small text under a row's title. */
    public String value(int title) {
        return ((TextView) row(title).findViewById(R.id.SmallTextView)).getText().toString();
    }

    /** The dialog on top (not a progress dialog), once it shows. */
    public static AlertDialog dialog() {
        Ui.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types into the dialog's field with the given id. */
    public static void type(Dialog dialog, int field, String text) {
        EditText edit = dialog.findViewById(field);
        edit.setText(text);
    }

    /** Presses the dialog's OK button. */
    public static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> true);
    }

    /** Waits for the app's answer: the progress dialog is gone or an OK dialog has come up. */
    public void waitForAnswer() {
        Ui.waitFor(() -> !progressShowing());
    }

    public boolean progressShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing();
    }

    /** The title and message of the dialog on top, e.g. "Username taken: ...". */
    public static String shown() {
        AlertDialog dialog = dialog();
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
