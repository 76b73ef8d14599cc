package com.ixnetor.wordfeud.testing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.ui.FacebookUserNotFoundActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the log-in tests do as a user on the log-in screens, and as Android between them: open the
 * log-in choice from the launcher, type, click, read the dialog shown, and hand a finished screen's
 * result back to the screen that started it.
 */
public final class LoginScreens {

    /** Starts the app from its launcher on a fresh install, up to the log-in choice. */
    public static LoginChoiceActivity openLoginChoice() {
        Activity launcher = Robolectric.buildActivity(com.ixnetor.wordfeud.lib.WordFeudActivity.class).setup().get();
        return Ui.follow(Ui.follow(launcher, WordFeudActivity.class), LoginChoiceActivity.class);
    }

    /** Taps "Log in with Facebook" for a Facebook user that no player is linked to. */
    public static FacebookUserNotFoundActivity facebookUserNotFound(LoginChoiceActivity choice) {
        click(choice, R.id.LoginWithFacebookButton);
        Ui.waitFor(() -> shadowOf(choice).peekNextStartedActivity() != null);
        return Ui.follow(choice, FacebookUserNotFoundActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        assertTrue("view not clickable", activity.findViewById(id).performClick());
    }

    /** Waits for the screen to finish and hands its result to the screen that started it. */
    public static void returnResult(Activity finished, Activity starter) {
        Ui.waitFor(finished::isFinishing);
        shadowOf(starter).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        Ui.waitFor(() -> true);
    }

    /** Waits for the screen to finish with the given result and hands it on to the screen that started it. */
    public static void returnResult(Activity finished, Activity starter, int expectedResult) {
        Ui.waitFor(finished::isFinishing);
        assertEquals(expectedResult, shadowOf(finished).getResultCode());
        returnResult(finished, starter);
    }

    /**
     * The title and message of the dialog shown last, once one other than the given one (and other
     * than a "please wait" dialog) is shown.
     */
    public static String dialogAfter(AlertDialog previous) {
        Ui.waitFor(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != null && latest != previous && !(latest instanceof ProgressDialog);
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
    }

    /** The game list that the log-in choice opens once the user is logged in. */
    public static WordFeudActivity gameListAfter(LoginChoiceActivity choice) {
        WordFeudActivity gameList = Ui.follow(choice, WordFeudActivity.class);
        assertTrue(choice.isFinishing());
        assertTrue(!gameList.isFinishing());
        return gameList;
    }

    public static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
