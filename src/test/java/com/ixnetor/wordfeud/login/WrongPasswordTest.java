/*
 * Drives the old-method log-in flow for the user carol through Robolectric screens and checks what
 * a failed password and a reset request show. tryToLogIn walks from the log-in choice through the
 * welcome screen to the log-in screen, enters a name and waits until the password field appears,
 * and both tests start from the screen it returns. Dialog texts are read through dialogAfter,
 * which is given the dialog shown before the step, or null when there was none.
 */
package com.ixnetor.wordfeud.login;

import android.app.AlertDialog;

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
import static org.junit.Assert.assertTrue;

/**
 * A player whose account has a password of its own (not this device's id) logs in: the first try
 * reveals the password field and the reset choice; a reset goes out by username or by e-mail.
 */
@RunWith(RobolectricTestRunner.class)
public class WrongPasswordTest {
    /**
     * Runs once before this class's tests, so the TestServer instance exists before any screen or
     * Session call uses it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** The log-in screen reached from the log-in choice, after a first try with the given name. */
    private static WelcomeLoginActivity tryToLogIn(String emailOrUsername) {
        LoginChoiceActivity choice = openLoginChoice();
        Session.addUser("carol");
        click(choice, R.id.LoginOldMethodButton);
        WelcomeActivity welcome = Ui.follow(choice, WelcomeActivity.class);
        click(welcome, R.id.LoginButton);
        WelcomeLoginActivity login = Ui.follow(welcome, WelcomeLoginActivity.class);
        // The password field starts hidden, and only a first try with a name reveals it.
        assertFalse(visible(login, R.id.PasswordEdit));
        type(login, R.id.EmailOrUsernameEdit, emailOrUsername);
        click(login, R.id.LoginButton);
        // Blocks until the answer to the name-only try has made the password field visible, so
        // every caller starts with the field showing.
        Ui.waitFor(() -> visible(login, R.id.PasswordEdit));
        return login;
    }

    @Test
    public void wrongPasswordShowsThePasswordFieldAndResetByUsername() {
        WelcomeLoginActivity login = tryToLogIn("carol");
        assertTrue(visible(login, R.id.ResetPasswordText) && visible(login, R.id.ResetPasswordButton));

        // A wrong password gives the incorrect-password dialog, its title and message joined by ":
        // ", and the log-in screen stays open.
        type(login, R.id.PasswordEdit, "wrong");
        click(login, R.id.LoginButton);
        assertEquals(login.getString(R.string.incorrect_password) + ": "
                + login.getString(R.string.incorrect_password_message), dialogAfter(null));
        assertFalse(login.isFinishing());

        // Keeps the incorrect-password dialog so the reset check reads the dialog that follows it,
        // not this one again.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        click(login, R.id.ResetPasswordButton);
        assertEquals(login.getString(R.string.password_recovery) + ": "
                + login.getString(R.string.password_recovery_message), dialogAfter(shown));
        // One reset request leaves the reset button disabled.
        assertFalse(login.findViewById(R.id.ResetPasswordButton).isEnabled());
    }

    @Test
    public void resetByEmail() {
        // The first try uses carol's e-mail address instead of the username, and the reset by that
        // address shows the same recovery dialog.
        WelcomeLoginActivity login = tryToLogIn("carol@test.example");
        click(login, R.id.ResetPasswordButton);
        assertEquals(login.getString(R.string.password_recovery) + ": "
                + login.getString(R.string.password_recovery_message), dialogAfter(null));
    }
}
