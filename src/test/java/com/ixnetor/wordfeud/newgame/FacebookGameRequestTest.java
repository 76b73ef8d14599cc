/*
 * Plays two phones in one Robolectric run against the test server. The sender invites a Facebook
 * friend who has no account, twice. The app's preferences and token are then wiped, and the same
 * process signs in to Facebook as that friend and becomes a new player. The friend's game list
 * shows one question dialog per request: one is declined and one accepted, which leaves exactly
 * one invite received by the sender. Static setters on GraphRequest, LoginManager and AccessToken
 * decide who each half acts as, so their order in the test matters.
 */
package com.ixnetor.wordfeud.newgame;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListView;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.DefaultWordFeudSettings;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.ui.ConfirmGameOptionsActivity;
import com.ixnetor.wordfeud.ui.FacebookUserNotFoundActivity;
import com.ixnetor.wordfeud.ui.WordFeudActivity;
import com.ixnetor.wordfeud.ui.loginchoice.LoginChoiceActivity;
import com.ixnetor.wordfeud.ui.newgame.NewGameActivity;
import com.ixnetor.wordfeud.ui.playwith.PlayWithFacebookFriendActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.ixnetor.wordfeud.testing.LoginScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Facebook game request: a player invites a Facebook friend who does not play yet; the friend
 * signs up from Facebook and answers the requests on the game list.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookGameRequestTest {
    /**
     * Runs once before the test, so the TestServer instance exists before Session or the screens
     * use it.
     */
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    private static JSONArray friend(String facebookId, String name) throws Exception {
        // One friend as a one-element array of {id, name}, the shape handed to
        // GraphRequest.setFriends.
        return new JSONArray().put(new JSONObject().put("id", facebookId).put("name", name));
    }

    /** The dialogs showing on the screen that ask the question. */
    private static List<AlertDialog> requestDialogs(String question) {
        // Keeps ShadowDialog's order and only dialogs still showing, so the list shrinks as
        // requests are answered.
        List<AlertDialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // contentEquals compares the question with the CharSequence message, which need not be
            // a String.
            if (dialog.isShowing() && dialog instanceof AlertDialog
                    && question.contentEquals(shadowOf((AlertDialog) dialog).getMessage())) {
                shown.add((AlertDialog) dialog);
            }
        }
        return shown;
    }

    private static JSONArray invitesReceived(long userId) {
        try {
            // Calls the server as the given user and returns the invites_received array from its
            // status.
            return Session.ok(TestServer.get().actAs(userId, "/user/status/", "[]")).getJSONArray("invites_received");
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers need not handle
            // it.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theFriendSignsUpAndPlaysOneRequestAndDeclinesTheOther() throws Exception {
        // The sender's phone: two requests to the Facebook friend.
        long sender = Session.logIn("gr_sam");
        // The sender's phone sees one friend, 7600, and is signed in to Facebook as 7500. The
        // friend's half below swaps these two ids.
        GraphRequest.setFriends(friend("7600", "Fay Face"));
        LoginManager.setSignedInUserId("7500");
        NewGameActivity newGame = NewGameScreens.openRow(R.string.facebook_friend_title);
        PlayWithFacebookFriendActivity friends = NewGameScreens.follow(newGame, PlayWithFacebookFriendActivity.class);
        ListView list = (ListView) friends.findViewById(R.id.PlayWithFriendListView);
        // Waits until the friend list holds four rows before tapping.
        Ui.waitFor(() -> list.getCount() == 4);
        // Tapped twice, so two separate requests reach the friend, and the friend's screen must
        // later show two dialogs.
        NewGameScreens.clickRow(friends, list, friends.getString(R.string.invite_fb_friends_to_wf_title));
        NewGameScreens.clickRow(friends, list, friends.getString(R.string.invite_fb_friends_to_wf_title));

        // The friend's phone: a fresh install, signed in to Facebook as the friend.
        Context app = WordFeudApplication.getInstance();
        // Clears the general preferences so the same process starts like a fresh install for the
        // friend's half.
        app.getSharedPreferences(DefaultWordFeudSettings.getGeneralPrefsName(app), Context.MODE_PRIVATE)
                .edit().clear().commit();
        // Drops the sender's token so the next Facebook sign-in is made as 7600.
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setFriends(friend("7500", "Sam Face"));
        LoginManager.setSignedInUserId("7600");
        LoginChoiceActivity choice = openLoginChoice();
        FacebookUserNotFoundActivity notFound = facebookUserNotFound(choice);
        click(notFound, R.id.FacebookNewWordfeudPlayerButton);
        // The friend chooses to be a new player. That result goes back to the log-in choice, which
        // then opens the game list.
        returnResult(notFound, choice, FacebookUserNotFoundActivity.RESULT_OK);
        WordFeudActivity gameList = gameListAfter(choice);

        // The question names the sender by the Facebook name given to setFriends above.
        String question = gameList.getString(R.string.would_you_like_to_play_against_fbuser_now, "Sam Face");
        Ui.waitFor(() -> requestDialogs(question).size() == 2);
        // Declining index 1 first keeps index 0 pointing at the other dialog. requestDialogs is
        // rebuilt on each call, and a dismissed dialog leaves it; declining index 0 first would
        // shift the second dialog to index 0.
        requestDialogs(question).get(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        requestDialogs(question).get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting opens the options screen, whose Invite result is handed back to the game list.
        ConfirmGameOptionsActivity options = NewGameScreens.follow(gameList, ConfirmGameOptionsActivity.class);
        NewGameScreens.returnResult(gameList, options, R.id.InviteButton);

        // The sender ends up with one invite from the friend's new account, whose server name is
        // _fb_ followed by the Facebook id.
        Ui.waitFor(() -> invitesReceived(sender).length() == 1);
        assertEquals("_fb_7600", invitesReceived(sender).getJSONObject(0).getString("inviter"));
        // Asks Graph for the friend's remaining app requests. Both were answered, so none may be
        // left.
        JSONObject left = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "me/apprequests", null)
                .executeAndWait().getJSONObject();
        assertEquals(0, left.getJSONArray("data").length());
    }
}
