/*
 * Drives the sign-up and log-in screens into each refusal in turn and checks the dialog text,
 * built as title, colon and message. Each later check passes the dialog that was showing to
 * dialogAfter, so the earlier message is not read again. Every test ends with the screen still
 * open.
 */
package com.ixnetor.wordfeud.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WelcomeActivity;
import com.ixnetor.wordfeud.ui.WelcomeLoginActivity;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ixnetor.wordfeud.testing.LoginScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * What the server refuses on sign-up and log-in reaches the user as the matching message, and the
 * screen stays open for another try.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRefusalTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * Builds the expected dialog text from a title resource and a message resource.
     */
    private static String message(Activity activity, int title, int message) {
        return activity.getString(title) + ": " + activity.getString(message);
    }

    @Test
    public void signUpRefusals() {
        // An existing account, so the sign-up below finds its username taken.
        Session.addUser("li_kate");
        LoginChoiceActivity choice = openLoginChoice();
        click(choice, R.id.LoginOldMethodButton);
        WelcomeActivity welcome = Ui.follow(choice, WelcomeActivity.class);

        type(welcome, R.id.EmailEdit, "kate2@test.example");
        type(welcome, R.id.UsernameEdit, "li_kate");
        click(welcome, R.id.SignupButton);
        assertEquals(message(welcome, R.string.username_taken, R.string.username_taken_message), dialogAfter(null));

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The username is now free, but the address is the one expected to belong to that account,
        // so the refusal is for the e-mail instead.
        type(welcome, R.id.EmailEdit, "li_kate@test.example");
        type(welcome, R.id.UsernameEdit, "kate2");
        // This time with the keyboard's Go key on the username field.
        ((EditText) welcome.findViewById(R.id.UsernameEdit)).onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals(message(welcome, R.string.email_taken, R.string.email_taken_message), dialogAfter(shown));

        shown = ShadowAlertDialog.getLatestAlertDialog();
        // "kate2" in the e-mail field is refused as an invalid address, while the username stays
        // kate2.
        type(welcome, R.id.EmailEdit, "kate2");
        click(welcome, R.id.SignupButton);
        assertEquals(message(welcome, R.string.invalid_email, R.string.invalid_email_message), dialogAfter(shown));
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void logInWithAnUnknownUsernameOrEmail() {
        LoginChoiceActivity choice = openLoginChoice();
        click(choice, R.id.LoginOldMethodButton);
        WelcomeActivity welcome = Ui.follow(choice, WelcomeActivity.class);
        click(welcome, R.id.LoginButton);
        WelcomeLoginActivity login = Ui.follow(welcome, WelcomeLoginActivity.class);

        // The unknown-user refusal differs by input: one message for a username, another for an
        // address.
        type(login, R.id.EmailOrUsernameEdit, "nobody");
        click(login, R.id.LoginButton);
        assertEquals(message(login, R.string.unknown_user, R.string.unknown_username_message), dialogAfter(null));

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        type(login, R.id.EmailOrUsernameEdit, "nobody@test.example");
        click(login, R.id.LoginButton);
        assertEquals(message(login, R.string.unknown_user, R.string.unknown_email_message), dialogAfter(shown));
        // After both refusals the log-in screen is still open for another try.
        assertFalse(login.isFinishing());
    }
}
