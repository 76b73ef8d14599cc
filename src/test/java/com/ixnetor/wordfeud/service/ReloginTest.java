package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.util.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tasks' automatic log-in when the server answers login_required: the session cookie is gone
 * (the background notification service builds its own client, which starts a new cookie jar).
 * The branches are TaskBase.maybeLogin's, which no screen test reaches (settings/AccountSettingsTest
 * reaches CallbackTask's).
 */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {
    private final ServiceCalls mCalls = new ServiceCalls();
    private WordFeudService mService;
    private long mMe;
    private long mGameId;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void setUp() throws Exception {
        mService = WordFeudApplication.getInstance().getWordFeudService();
        mService.setLoginListener(mCalls.of(WordFeudService.LoginListener.class));
        mService.setProtocolListener(mCalls.of(WordFeudService.ProtocolListener.class));
        mService.setConnectionListener(mCalls.of(WordFeudService.ConnectionListener.class));
        mService.setGameRequestListener(mCalls.of(WordFeudService.GameRequestListener.class));
        String name = ServiceCalls.uniqueName("again");
        mMe = Session.logIn(name);
        mCalls.next("onLoggedIn");
        String opponentName = ServiceCalls.uniqueName("againopp");
        mGameId = Session.newGame(mMe, Session.addUser(opponentName), opponentName);
    }

    /** Drops the session as a new client of the app does: it installs a new, empty cookie jar. */
    private static void newCookieJar() {
        new WebFeudClient(WordFeudApplication.getInstance().getSettings());
        assertTrue(cookies().isEmpty());
    }

    private static List<HttpCookie> cookies() {
        return ((CookieManager) CookieHandler.getDefault()).getCookieStore().getCookies();
    }

    @Test
    public void logsInAgainAndRetries() {
        newCookieJar();
        mService.requestFullGame(mGameId, true);
        assertEquals(mGameId, ((Game) mCalls.next("onGameRequestDone")[0]).getId());
        assertEquals(1, cookies().size());
    }

    @Test
    public void reportsAFailedAutomaticLogIn() throws Exception {
        // The password was changed on another device.
        Session.ok(TestServer.get().actAs(mMe, "/user/password/set/",
                new JSONObject().put("password", Utils.getHashedPassword("changed")).toString()));
        newCookieJar();

        mService.requestFullGame(mGameId, true);
        assertEquals(AutoLoginFailureCause.WRONG_PASSWORD, mCalls.next("onAutoLoginFailed")[0]);
    }
}
