/*
 * Logs in through the choice, welcome and log-in screens by typing an e-mail address, then checks
 * that the device's settings hold the account.
 */
package com.ixnetor.wordfeud.login;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.WelcomeActivity;
import com.ixnetor.wordfeud.ui.WelcomeLoginActivity;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;
import com.ixnetor.wordfeud.util.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnetor.wordfeud.testing.LoginScreens.*;
import static org.junit.Assert.assertEquals;

/** A player who has an account (made on this device) logs in by e-mail and reaches the game list. */
@RunWith(RobolectricTestRunner.class)
public class LogInByEmailTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void logInByEmailOpensTheGameList() {
        LoginChoiceActivity choice = openLoginChoice();
        // The account is added after the choice screen is open, with the hashed device id as its
        // password, and only the address is typed below.
        long id = TestServer.get().addUser("li_bob", "li_bob@test.example",
                Utils.getHashedPassword(WordFeudConfig.UNIQUE_ID));
        click(choice, R.id.LoginOldMethodButton);
        WelcomeActivity welcome = Ui.follow(choice, WelcomeActivity.class);
        click(welcome, R.id.LoginButton);
        WelcomeLoginActivity login = Ui.follow(welcome, WelcomeLoginActivity.class);
        type(login, R.id.EmailOrUsernameEdit, "li_bob@test.example");
        click(login, R.id.LoginButton);
        // Each screen's OK result is returned to the one below it (log-in to welcome, then welcome
        // to choice) before the game list opens.
        returnResult(login, welcome, WelcomeActivity.RESULT_OK);
        returnResult(welcome, choice, WelcomeActivity.RESULT_OK);
        gameListAfter(choice);

        assertEquals(id, WordFeudApplication.getInstance().getSettings().getUserId());
        // The settings hold the account's username, even though the address was typed.
        assertEquals("li_bob", WordFeudApplication.getInstance().getSettings().getUsername());
    }
}
