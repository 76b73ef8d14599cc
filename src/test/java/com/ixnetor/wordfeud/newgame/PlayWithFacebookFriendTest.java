/*
 * Tests the Facebook friend row of the new-game screen. The Facebook sign-in and friend list are
 * set through static setters on LoginManager and GraphRequest and reset after each test.
 * facebookFriend creates a server user, links it to a Facebook id unless asked not to, uploads a
 * small avatar and returns a friend entry whose picture URL points at that avatar. One test
 * invites a linked friend. The other first signs in with a Facebook account already linked to
 * another user, which is refused, then invites a friend whose user has no Facebook link.
 */
package com.ixnetor.wordfeud.newgame;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;
import com.ixnetor.wordfeud.ui.playwith.PlayWithFacebookFriendActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * New game -> Facebook friend: signs in to Facebook (the sign-in stand-in), links the account,
 * lists the Facebook friends and invites one who plays.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayWithFacebookFriendTest {
    /**
     * Runs once before the tests, so the TestServer instance exists before Session or the screens
     * use it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @After
    public void signOut() {
        // Resets the static Facebook state so the next test starts signed out with no friends.
        LoginManager.setSignedInUserId(null);
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setFriends(new JSONArray());
    }

    /** A server user linked to the Facebook user, with an avatar that the friend list shows. */
    private static JSONObject facebookFriend(String username, String facebookId) throws Exception {
        return facebookFriend(username, facebookId, true);
    }

    /** As above; a friend who is not linked is the server user whose avatar the Facebook picture shows. */
    private static JSONObject facebookFriend(String username, String facebookId, boolean linked) throws Exception {
        long id = Session.addUser(username);
        // With linked false, the server holds no tie between this user and the Facebook id. The
        // second test relies on this to get user_not_found.
        if (linked) {
            Session.ok(TestServer.get().actAs(id, "/user/associate/facebook/",
                    new JSONObject().put("fb_access_token", "fbtoken:" + facebookId).toString()));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Builds an 8 by 8 ARGB bitmap compressed as PNG, which ignores the quality value of 100.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Uploads the PNG as base64 under image_data, calling the server as the new user.
        Session.ok(TestServer.get().actAs(id, "/user/avatar/upload/", new JSONObject()
                .put("image_data", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)).toString()));
        // The picture URL is built from the server's avatar root, "/60/" and the user id.
        String picture = TestServer.get().avatarRootUrl() + "/60/" + id;
        // Returns the Graph fields id, name and picture.data.url. The name is the username plus "
        // Face", the text the tests tap on.
        return new JSONObject().put("id", facebookId).put("name", username + " Face")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", picture)));
    }

    @Test
    public void aFacebookFriendWhoPlaysIsInvited() throws Exception {
        long me = Session.logIn("ng_facey");
        // There is one friend, 7200, and the player signs in to Facebook as 7100.
        GraphRequest.setFriends(new JSONArray().put(facebookFriend("ng_frida", "7200")));
        LoginManager.setSignedInUserId("7100");
        NewGameActivity newGame = NewGameScreens.openRow(R.string.facebook_friend_title);
        PlayWithFacebookFriendActivity friends = NewGameScreens.follow(newGame, PlayWithFacebookFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.PlayWithFriendListView);
        // Waits for four list rows and for 7200's picture to be in the service's cache before
        // tapping.
        Ui.waitFor(() -> list.getCount() == 4 && WordFeudApplication.getInstance().getWordFeudService()
                .getFacebookPictureIfCached("7200") != null);

        NewGameScreens.clickRow(friends, list, "ng_frida Face");
        ConfirmGameOptionsActivity options = Ui.follow(friends, ConfirmGameOptionsActivity.class);
        // Taps Invite, and the options result goes back to the friends screen, which shows the
        // sent dialog.
        NewGameScreens.returnResult(friends, options, R.id.InviteButton);
        assertTrue(NewGameScreens.dialogTexts().contains(friends.getString(R.string.invite_sent)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // Dismissing that dialog finishes the friends screen, and its result then finishes the
        // new-game screen.
        NewGameScreens.returnResult(newGame, friends);
        assertTrue(newGame.isFinishing());
        JSONArray sent = Session.ok(TestServer.get().actAs(me, "/user/status/", "[]")).getJSONArray("invites_sent");
        assertEquals("ng_frida", sent.getJSONObject(0).getString("invitee"));
    }

    @Test
    public void aFacebookAccountOfAnotherUserAndAFriendWhoDoesNotPlayAreShown() throws Exception {
        Session.logIn("ng_facey2");
        // ng_owner is linked to 7110, and this player signs in with that same id, so the new-game
        // screen shows the linked-to-another-user dialog.
        facebookFriend("ng_owner", "7110");
        LoginManager.setSignedInUserId("7110");
        NewGameActivity newGame = NewGameScreens.openRow(R.string.facebook_friend_title);
        assertTrue(NewGameScreens.dialogTexts().contains(newGame.getString(R.string.linked_to_another_user_message)));
        NewGameScreens.answer(DialogInterface.BUTTON_POSITIVE);
        // After that refusal the access token is cleared.
        assertTrue(AccessToken.getCurrentAccessToken() == null);

        // Signs in again with a fresh id, 7111, whose one friend, 7300, belongs to a user with no
        // Facebook link.
        GraphRequest.setFriends(new JSONArray().put(facebookFriend("ng_ghost", "7300", false)));
        LoginManager.setSignedInUserId("7111");
        NewGameScreens.clickRow(newGame, R.string.facebook_friend_title);
        PlayWithFacebookFriendActivity friends = NewGameScreens.follow(newGame, PlayWithFacebookFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.PlayWithFriendListView);
        Ui.waitFor(() -> list.getCount() == 4 && WordFeudApplication.getInstance().getWordFeudService()
                .getFacebookPictureIfCached("7300") != null);
        NewGameScreens.clickRow(friends, list, "ng_ghost Face");
        // Inviting that user fails with user_not_found, and the friends screen stays open.
        NewGameScreens.returnResult(friends, Ui.follow(friends, ConfirmGameOptionsActivity.class), R.id.InviteButton);
        assertTrue(NewGameScreens.dialogTexts().contains(friends.getString(R.string.user_not_found)));
        assertTrue(!friends.isFinishing());
    }
}
