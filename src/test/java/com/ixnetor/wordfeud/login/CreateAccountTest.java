/*
 * Runs the e-mail sign-up from the log-in choice screen, through the welcome screen, to the game
 * list. It then logs in on the server directly to confirm the account exists and matches the
 * device's settings.
 */
package com.ixnetor.wordfeud.login;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WelcomeActivity;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;
import com.ixnetor.wordfeud.util.Utils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnetor.wordfeud.testing.LoginScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A new player signs up with a username and an e-mail address and reaches the game list. */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void signUpCreatesTheAccountAndOpensTheGameList() throws Exception {
        LoginChoiceActivity choice = openLoginChoice();
        click(choice, R.id.LoginOldMethodButton);
        WelcomeActivity welcome = Ui.follow(choice, WelcomeActivity.class);
        type(welcome, R.id.EmailEdit, "newbie@test.example");
        type(welcome, R.id.UsernameEdit, "newbie");
        click(welcome, R.id.SignupButton);
        // Hands the welcome screen's OK result back to the choice screen, which then opens the
        // game list.
        returnResult(welcome, choice, WelcomeActivity.RESULT_OK);
        gameListAfter(choice);

        // The server holds the account, with the device's id as its password.
        JSONObject login = Session.ok(TestServer.get().actAs(0, "/user/login/", new JSONObject()
                .put("username", "newbie").put("password", Utils.getHashedPassword(WordFeudConfig.UNIQUE_ID))
                .toString()));
        // The login reply must carry the typed address, the settings must hold the same user id
        // the server gave, and the first-login flag must be set.
        assertEquals("newbie@test.example", login.getString("email"));
        assertEquals(login.getLong("id"), WordFeudApplication.getInstance().getSettings().getUserId());
        assertTrue(WordFeudApplication.getInstance().getSettings().getInitialLoginSucceeded());
    }
}
