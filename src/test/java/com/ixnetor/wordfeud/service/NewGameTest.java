package com.ixnetor.wordfeud.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Invitation;
import com.ixnetor.wordfeud.testing.ServerGames;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Starting games as the new-game, player-search and invitation screens do: invitations sent and
 * accepted, and random opponents.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
    private final ServiceCalls mCalls = new ServiceCalls();
    private WordFeudService mService;
    private String mName;
    private long mMe;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        mService = WordFeudApplication.getInstance().getWordFeudService();
        mService.setProtocolListener(mCalls.of(WordFeudService.ProtocolListener.class));
        mService.setConnectionListener(mCalls.of(WordFeudService.ConnectionListener.class));
        mService.setGameRequestListener(mCalls.of(WordFeudService.GameRequestListener.class));
        mName = ServiceCalls.uniqueName("new");
        mMe = Session.logIn(mName);
    }

    @Test
    public void invitesAndAcceptsInvitations() throws Exception {
        mService.setInviteListener(mCalls.of(WordFeudService.InviteListener.class));
        String friendName = ServiceCalls.uniqueName("friend");
        long friend = Session.addUser(friendName);

        mService.newInvitation(friendName, 0, 5, "PlayerSearch_Invite");
        mCalls.next("onInviteSent");
        JSONObject received = Session.ok(TestServer.get().actAs(friend, "/user/status/", "[]"))
                .getJSONArray("invites_received").getJSONObject(0);
        assertEquals(mName, received.getString("inviter"));
        assertEquals(5, received.getInt("ruleset"));
        mService.newInvitation("no-" + friendName, 0, 5, "PlayerSearch_Invite");
        mCalls.next("onUserNotFound");

        // The friend invites back; the status update hands the invitation to the screens.
        Session.ok(TestServer.get().actAs(friend, "/invite/new/", new JSONObject().put("invitee", mName)
                .put("board_type", "random").put("ruleset", 0).toString()));
        List<Invitation> invitations = new ArrayList<>();
        LocalBroadcastManager.getInstance(WordFeudApplication.getInstance()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                invitations.addAll(intent.<Invitation>getParcelableArrayListExtra(InviteRepository.INVITES_NAME));
            }
        }, new IntentFilter(InviteRepository.RECEIVE_INVITES));
        mService.requestImmediateUpdate();
        Ui.waitFor(() -> !invitations.isEmpty());
        assertEquals(friendName, invitations.get(0).getInviter());

        mService.acceptInvitation(invitations.get(0).getId());
        long gameId = (Long) mCalls.next("onAcceptInviteDone")[0];
        Game game = (Game) mCalls.next("onGameRequestDone")[0];
        assertEquals(gameId, game.getId());
        assertEquals(friendName, game.getRemotePlayer().getUsername());
        assertEquals(0, Session.ok(TestServer.get().actAs(friend, "/user/status/", "[]"))
                .getJSONArray("invites_sent").length());
    }

    @Test
    public void pairsRandomOpponents() throws Exception {
        mService.setRandomRequestListener(mCalls.of(WordFeudService.RandomRequestListener.class));
        // A ruleset and board type of their own, so that no other test's request waits there.
        JSONObject request = new JSONObject().put("board_type", "random").put("ruleset", 11);
        long waiting = Session.addUser(ServiceCalls.uniqueName("waiting"));
        Session.ok(TestServer.get().actAs(waiting, "/random_request/create/", request.toString()));

        mService.createRandomRequest(11, 1);
        long gameId = (Long) mCalls.next("onGameCreated")[0];
        assertEquals(waiting, mService.getGame(gameId).getRemotePlayer().getId());

        mService.createRandomRequest(11, 1);
        mCalls.next("onRandomRequestCreated");
        long later = Session.addUser(ServiceCalls.uniqueName("later"));
        JSONObject paired = Session.ok(TestServer.get().actAs(later, "/random_request/create/", request.toString()));
        assertEquals("game_created", paired.getString("request_status"));
        assertEquals(mName, ServerGames.game(mMe, paired.getLong("id")).getJSONArray("players")
                .getJSONObject(0).getString("username"));
    }
}
