package com.ixnetor.wordfeud.newgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the new-game tests do as a user: open the new-game screen from the game list, tap rows of
 * lists, pick from list dialogs, read and answer dialogs, and hand a finished screen's result back.
 */
final class NewGameScreens {

    /** The game list, then its "New game" menu item; returns the new-game screen it starts. */
    static NewGameActivity open() {
        WordFeudActivity gameList = Robolectric.buildActivity(WordFeudActivity.class).setup().get();
        assertTrue(shadowOf(gameList).clickMenuItem(R.id.MenuNewGameButton));
        return Ui.follow(gameList, NewGameActivity.class);
    }

    /** Opens the new-game screen and taps the row with the given title; returns the new-game screen. */
    static NewGameActivity openRow(int titleId) {
        NewGameActivity newGame = open();
        clickRow(newGame, titleId);
        return newGame;
    }

    /** Waits until the activity starts another, then starts that one as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Ui.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Ui.follow(from, expected);
    }

    /** The position of the list's row whose text is the given string, or -1. */
    static int rowOf(ListView list, String text) {
        for (int position = 0; position < list.getCount(); position++) {
            if (contains(list.getAdapter().getView(position, null, list), text)) {
                return position;
            }
        }
        return -1;
    }

    /** Taps the row of the list whose text is the given string. */
    static void clickRow(Activity activity, ListView list, String text) {
        int position = rowOf(list, text);
        assertTrue("no row \"" + text + "\" in " + list.getCount() + " rows of " + activity, position >= 0);
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getItemIdAtPosition(position));
        Ui.waitFor(() -> true);
    }

    static void clickRow(NewGameActivity newGame, int titleId) {
        clickRow(newGame, (ListView) newGame.findViewById(R.id.NewGameListView), newGame.getString(titleId));
    }

    /** The dialog on top of the screen: the last one shown, if it shows and is no progress dialog. */
    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                ? (AlertDialog) dialog : null;
    }

    /** Waits for a dialog and returns its texts (title, message, buttons). */
    static List<String> dialogTexts() {
        Ui.waitFor(() -> dialog() != null);
        List<String> texts = new ArrayList<>();
        collect(dialog().getWindow().getDecorView(), texts);
        return texts;
    }

    /** Waits for a dialog and taps one of its buttons (DialogInterface.BUTTON_*). */
    static void answer(int which) {
        Ui.waitFor(() -> dialog() != null);
        dialog().getButton(which).performClick();
        Ui.waitFor(() -> true);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && !(view instanceof EditText)
                && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the button that opens a list dialog, then the dialog's row with the given text. */
    static void pick(FragmentActivity activity, int buttonId, String dialogTag, String text) {
        activity.findViewById(buttonId).performClick();
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(dialogTag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        clickRow(activity, (ListView) dialog.getView(), text);
        Ui.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(dialogTag) == null);
    }

    /**
     * Taps the button that closes the started screen with a result, and hands that result to the
     * screen that started it, as Android does.
     */
    static void returnResult(Activity caller, Activity started, int buttonId) {
        started.findViewById(buttonId).performClick();
        returnResult(caller, started);
    }

    /** Hands the result of the started screen, which has finished, to the one that started it. */
    static void returnResult(Activity caller, Activity started) {
        assertTrue(started.isFinishing());
        shadowOf(caller).receiveResult(started.getIntent(), shadowOf(started).getResultCode(),
                shadowOf(started).getResultIntent());
        Ui.waitFor(() -> true);
    }
}
