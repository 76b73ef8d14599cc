/*
 * Tests open the settings screen for a new user and change a value through its dialog. Each edit
 * helper clicks the row, types into the dialog, confirms, and waits for the server's answer. A
 * change is then checked in the row's shown value, in the stored WordFeudSettings, and in a log-in
 * sent straight to the test server with serverLogIn. Error cases read the shown message and
 * dismiss it with ok(dialog()) before the next edit. Facebook tests set a signed-in id on
 * LoginManager, which the @After method clears.
 */
package com.ixnetor.wordfeud.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.SettingsScreen;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.util.Utils;

import java.net.CookieHandler;
import java.net.CookieManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.ixnetor.wordfeud.testing.SettingsScreen.dialog;
import static com.ixnetor.wordfeud.testing.SettingsScreen.ok;
import static com.ixnetor.wordfeud.testing.SettingsScreen.shown;
import static com.ixnetor.wordfeud.testing.SettingsScreen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings, account part: username, e-mail, password and the link to Facebook. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @After
    public void signOutOfFacebook() {
        // Without this reset, one test's Facebook sign-in would carry into the next, and
        // noFacebookSignInConnectsNothing needs none.
        LoginManager.setSignedInUserId(null);
    }

    /**
     * Logs in as the server sees it, with user id 0 and the password hashed the way the app stores
     * it. It returns the raw answer so that callers can check failures as well as successes.
     */
    private static JSONObject serverLogIn(String username, String password) throws Exception {
        return TestServer.get().actAs(0, "/user/login/", new JSONObject().put("username", username)
                .put("password", Utils.getHashedPassword(password)).toString());
    }

    private static void editUsername(SettingsScreen screen, String username) {
        screen.click(R.string.change_username);
        AlertDialog dialog = dialog();
        type(dialog, R.id.UsernameEdit, username);
        ok(dialog);
        // Waiting for the answer ensures the assertions see the result of the server round trip,
        // not the state before it.
        screen.waitForAnswer();
    }

    private static void editEmail(SettingsScreen screen, String email) {
        screen.click(R.string.change_email);
        AlertDialog dialog = dialog();
        type(dialog, R.id.EmailEdit, email);
        ok(dialog);
        screen.waitForAnswer();
    }

    private static void editPassword(SettingsScreen screen, String password, String repeat) {
        screen.click(R.string.set_password);
        AlertDialog dialog = dialog();
        type(dialog, R.id.PasswordEdit, password);
        // The repeat is typed separately so that a mismatch between the two fields can be tested.
        type(dialog, R.id.RepeatPasswordEdit, repeat);
        ok(dialog);
        screen.waitForAnswer();
    }

    @Test
    public void changeUsername() throws Exception {
        SettingsScreen screen = SettingsScreen.open("acct_name");
        editUsername(screen, "acct_renamed");

        assertEquals("acct_renamed", screen.value(R.string.change_username));
        assertEquals("acct_renamed", WordFeudApplication.getInstance().getSettings().getUsername());
        // A log-in with the new name returns the same id, so the account was renamed rather than
        // replaced.
        assertEquals(screen.userId, Session.ok(serverLogIn("acct_renamed", Session.PASSWORD)).getLong("id"));
    }

    @Test
    public void usernameTakenOrInvalidIsShownAndKeepsTheOldName() throws Exception {
        Session.addUser("acct_other");
        SettingsScreen screen = SettingsScreen.open("acct_keep");

        editUsername(screen, "acct_other");
        assertEquals("Username taken: This username is already in use. Please choose another.", shown());
        // Dismisses the error so the next edit starts from the settings screen.
        ok(dialog());

        editUsername(screen, "x@");
        // Only the start of the message is checked.
        assertTrue(shown(), shown().startsWith("Invalid username: A username has 3 to 18"));

        // After both refusals, the old name stays on the screen, in the settings and on the
        // server.
        assertEquals("acct_keep", screen.value(R.string.change_username));
        assertEquals("acct_keep", WordFeudApplication.getInstance().getSettings().getUsername());
        assertEquals(screen.userId, Session.ok(serverLogIn("acct_keep", Session.PASSWORD)).getLong("id"));
    }

    @Test
    public void changeUsernameAfterTheSessionEndedLogsInAgain() throws Exception {
        SettingsScreen screen = SettingsScreen.open("acct_expired");
        ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        // The cookies were cleared just before, so the session has ended; the edit still succeeds,
        // which shows the app logs in again before retrying.
        editUsername(screen, "acct_relogged");

        assertEquals("acct_relogged", screen.value(R.string.change_username));
        assertEquals(screen.userId, Session.ok(serverLogIn("acct_relogged", Session.PASSWORD)).getLong("id"));
    }

    @Test
    public void changeEmail() throws Exception {
        SettingsScreen screen = SettingsScreen.open("acct_mail");
        editEmail(screen, "new.mail@test.example");

        assertEquals("new.mail@test.example", screen.value(R.string.change_email));
        assertEquals("new.mail@test.example", WordFeudApplication.getInstance().getSettings().getEmail());
        // A log-in by e-mail with the new address returns this user, so the server stored it.
        JSONObject login = TestServer.get().actAs(0, "/user/login/email/", new JSONObject()
                .put("email", "new.mail@test.example").put("password", Utils.getHashedPassword(Session.PASSWORD))
                .toString());
        assertEquals(screen.userId, Session.ok(login).getLong("id"));
    }

    @Test
    public void emailTakenOrInvalidIsShown() throws Exception {
        Session.addUser("acct_mailother");
        SettingsScreen screen = SettingsScreen.open("acct_mailkeep");

        // The other user's address follows the same pattern as this user's own, which the last
        // assertion shows.
        editEmail(screen, "acct_mailother@test.example");
        assertEquals("E-mail address taken: This e-mail address is already used by another player.", shown());
        ok(dialog());

        editEmail(screen, "not-an-address");
        assertEquals("Invalid e-mail address: That is not a valid e-mail address.", shown());
        // The row keeps the address the account was made with.
        assertEquals("acct_mailkeep@test.example", screen.value(R.string.change_email));
    }

    @Test
    public void changePasswordAndLogInWithIt() throws Exception {
        SettingsScreen screen = SettingsScreen.open("acct_pw");
        editPassword(screen, "n3w-secret", "n3w-secret");

        WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
        // The settings keep the hashed password, not the typed one.
        assertEquals(Utils.getHashedPassword("n3w-secret"), settings.getPassword());
        // The app's next log-in (by id, with the stored password) and a log-in by name both pass.
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        assertTrue(WordFeudService.performLoginById(service.getClient(), settings).isSuccess());
        assertEquals("success", serverLogIn("acct_pw", "n3w-secret").getString("status"));
        // The old password is now refused, with the failure type inside the answer's content.
        assertEquals("wrong_password",
                serverLogIn("acct_pw", Session.PASSWORD).getJSONObject("content").getString("type"));
    }

    @Test
    public void shortOrMismatchedPasswordIsRefusedBeforeTheServer() throws Exception {
        SettingsScreen screen = SettingsScreen.open("acct_pwbad");

        editPassword(screen, "abc", "abc");
        // Both refusals come from the dialog's own checks; the final log-in with the old password
        // shows the server's password was not changed.
        assertEquals("Invalid password: The password must be at least 6 characters long.", shown());
        ok(dialog());

        editPassword(screen, "abcdef", "abcdeg");
        assertEquals("Passwords do not match: The two passwords are not the same. Please try again.", shown());

        assertEquals("success", serverLogIn("acct_pwbad", Session.PASSWORD).getString("status"));
    }

    @Test
    public void connectToFacebook() throws Exception {
        LoginManager.setSignedInUserId("4711");
        SettingsScreen screen = SettingsScreen.open("acct_fb");
        screen.click(R.string.connect_account_to_facebook);
        // The connect row disappears once the link is made, so the test waits for that before
        // checking.
        Ui.waitFor(() -> screen.row(R.string.connect_account_to_facebook) == null);

        assertTrue(WordFeudApplication.getInstance().getSettings().isConnectedToFacebook());
        JSONObject login = TestServer.get().actAs(0, "/user/login/facebook/",
                new JSONObject().put("fb_access_token", "fbtoken:4711").toString());
        assertEquals(screen.userId, Session.ok(login).getLong("id"));
    }

    @Test
    public void facebookAccountOfAnotherPlayerIsRefused() throws Exception {
        long other = Session.addUser("acct_fbother");
        // The other player claims the Facebook account first, so this user's attempt is refused.
        Session.ok(TestServer.get().actAs(other, "/user/associate/facebook/",
                new JSONObject().put("fb_access_token", "fbtoken:4712").toString()));
        LoginManager.setSignedInUserId("4712");
        SettingsScreen screen = SettingsScreen.open("acct_fbkeep");
        screen.click(R.string.connect_account_to_facebook);

        assertTrue(shown(), shown().startsWith("Linked to another player: "));
        assertFalse(WordFeudApplication.getInstance().getSettings().isConnectedToFacebook());
        // The connect row stays, so the user can try again.
        assertNotNull(screen.row(R.string.connect_account_to_facebook));
    }

    @Test
    public void noFacebookSignInConnectsNothing() {
        SettingsScreen screen = SettingsScreen.open("acct_fbnone");
        screen.click(R.string.connect_account_to_facebook);

        assertFalse(WordFeudApplication.getInstance().getSettings().isConnectedToFacebook());
        assertNotNull(screen.row(R.string.connect_account_to_facebook));
        // No message, and no progress left spinning.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
        assertFalse(screen.progressShowing());
    }
}
