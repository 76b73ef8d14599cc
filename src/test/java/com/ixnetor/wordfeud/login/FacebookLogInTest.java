/*
 * Each test marks a Facebook user id as signed in through LoginManager, starts at the log-in
 * choice screen, and follows the activities and their results to the game list. The server is then
 * asked directly, with an access token made of "fbtoken:" plus that id, which account the Facebook
 * user logs in as. The @After hook clears the signed-in id, so no test starts with one left over
 * from another.
 */
package com.ixnetor.wordfeud.login;

import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.FacebookUserNotFoundActivity;
import com.ixnetor.wordfeud.ui.WelcomeLoginActivity;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;
import com.ixnetor.wordfeud.util.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixnetor.wordfeud.testing.LoginScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * "Log in with Facebook" on the log-in choice, with a Facebook user signed in on the device: one
 * that has no account goes to the not-found screen and there makes a player or links an existing
 * one; one that has an account logs in straight to the game list.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLogInTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /**
     * Clears the signed-in Facebook user, so the next test sets its own.
     */
    @After
    public void signOut() {
        LoginManager.setSignedInUserId(null);
    }

    @Test
    public void unknownFacebookUserCreatesAnAccountFromTheNotFoundScreen() throws Exception {
        LoginManager.setSignedInUserId("1001");
        LoginChoiceActivity choice = openLoginChoice();
        FacebookUserNotFoundActivity notFound = facebookUserNotFound(choice);

        click(notFound, R.id.FacebookNewWordfeudPlayerButton);
        returnResult(notFound, choice, FacebookUserNotFoundActivity.RESULT_OK);
        gameListAfter(choice);

        // The server holds the new account, linked to that Facebook user.
        WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
        JSONObject login = Session.ok(TestServer.get().actAs(0, "/user/login/facebook/",
                new JSONObject().put("fb_access_token", "fbtoken:1001").toString()));
        // A new account made this way is expected to be named "_fb_" plus the Facebook id.
        assertEquals("_fb_1001", login.getString("username"));
        assertEquals(login.getLong("id"), settings.getUserId());
        assertTrue(settings.getInitialLoginSucceeded());
    }

    @Test
    public void unknownFacebookUserLinksAnExistingPlayer() throws Exception {
        // The password is the hashed device id, and only the username is typed on the log-in form
        // below.
        long id = TestServer.get().addUser("li_jack", "li_jack@test.example",
                Utils.getHashedPassword(WordFeudConfig.UNIQUE_ID));
        LoginManager.setSignedInUserId("3003");
        LoginChoiceActivity choice = openLoginChoice();
        FacebookUserNotFoundActivity notFound = facebookUserNotFound(choice);

        click(notFound, R.id.FacebookLinkToWordfeudPlayerButton);
        WelcomeLoginActivity login = Ui.follow(notFound, WelcomeLoginActivity.class);
        type(login, R.id.EmailOrUsernameEdit, "li_jack");
        click(login, R.id.LoginButton);
        // Results travel back down the stack: from the log-in screen to the not-found screen, then
        // from that one to the choice screen.
        returnResult(login, notFound, WelcomeLoginActivity.RESULT_OK);
        returnResult(notFound, choice, FacebookUserNotFoundActivity.RESULT_OK);
        gameListAfter(choice);

        // The Facebook user now logs in as jack.
        JSONObject linked = Session.ok(TestServer.get().actAs(0, "/user/login/facebook/",
                new JSONObject().put("fb_access_token", "fbtoken:3003").toString()));
        assertEquals(id, linked.getLong("id"));
    }

    @Test
    public void knownFacebookUserLogsIn() throws Exception {
        // The password is not the device's. The account is linked to Facebook id 2002 directly on
        // the server, and no password is ever typed.
        long id = TestServer.get().addUser("frank", "frank@test.example", Utils.getHashedPassword("secret"));
        Session.ok(TestServer.get().actAs(id, "/user/associate/facebook/",
                new JSONObject().put("fb_access_token", "fbtoken:2002").toString()));
        LoginManager.setSignedInUserId("2002");
        LoginChoiceActivity choice = openLoginChoice();
        click(choice, R.id.LoginWithFacebookButton);
        // No not-found screen appears; the choice screen finishes by itself once the Facebook
        // log-in succeeds.
        Ui.waitFor(choice::isFinishing);
        gameListAfter(choice);

        WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
        assertEquals(id, settings.getUserId());
        // The settings keep the Facebook token the log-in used.
        assertEquals("fbtoken:2002", settings.getFacebookAccessToken());
    }
}
