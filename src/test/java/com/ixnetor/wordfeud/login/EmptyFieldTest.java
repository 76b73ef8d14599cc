/*
 * Checks that empty username and password fields end in a dialog whose text is a title, a colon
 * and a message, and that the screen stays open afterwards. It covers the sign-up form and both
 * steps of the log-in form.
 */
package com.ixnetor.wordfeud.login;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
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

/** Empty fields on the sign-up and log-in screens are refused on the device, with a message. */
@RunWith(RobolectricTestRunner.class)
public class EmptyFieldTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * Builds the username title plus the length rule formatted with bounds 3 and 18; an empty
     * username falls below that range.
     */
    private static String usernameLengthMessage(Activity activity) {
        return activity.getString(R.string.invalid_username) + ": "
                + activity.getString(R.string.invalid_username_length, 3, 18);
    }

    @Test
    public void signUpWithoutAUsername() {
        LoginChoiceActivity choice = openLoginChoice();
        click(choice, R.id.LoginOldMethodButton);
        WelcomeActivity welcome = Ui.follow(choice, WelcomeActivity.class);
        type(welcome, R.id.EmailEdit, "nameless@test.example");
        click(welcome, R.id.SignupButton);
        assertEquals(usernameLengthMessage(welcome), dialogAfter(null));
        // The screen is not finishing, and no first login has been recorded.
        assertFalse(welcome.isFinishing());
        assertFalse(WordFeudApplication.getInstance().getSettings().getInitialLoginSucceeded());
    }

    @Test
    public void logInWithoutAUsernameOrAPassword() {
        LoginChoiceActivity choice = openLoginChoice();
        // The account exists so the username typed later gets past the first step and the password
        // field appears.
        Session.addUser("erin");
        click(choice, R.id.LoginOldMethodButton);
        WelcomeActivity welcome = Ui.follow(choice, WelcomeActivity.class);
        click(welcome, R.id.LoginButton);
        WelcomeLoginActivity login = Ui.follow(welcome, WelcomeLoginActivity.class);
        click(login, R.id.LoginButton);
        assertEquals(usernameLengthMessage(login), dialogAfter(null));

        // The password field shows after the first try fails; left empty, it is refused.
        type(login, R.id.EmailOrUsernameEdit, "erin");
        click(login, R.id.LoginButton);
        Ui.waitFor(() -> visible(login, R.id.PasswordEdit));
        // The dialog showing now is passed to dialogAfter, so the earlier message cannot satisfy
        // the next check.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        click(login, R.id.LoginButton);
        assertEquals(login.getString(R.string.invalid_password) + ": "
                + login.getString(R.string.empty_password_message), dialogAfter(shown));
        assertFalse(login.isFinishing());
    }
}
