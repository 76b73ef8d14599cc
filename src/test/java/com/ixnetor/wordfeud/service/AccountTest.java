package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Sign-up and log-in as the welcome screens run them: WordFeudService's create and log-in tasks
 * against the stand-in server, answered through the screens' login listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final ServiceCalls mCalls = new ServiceCalls();
    private WordFeudService mService;
    private WordFeudSettings mSettings;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        mService = WordFeudApplication.getInstance().getWordFeudService();
        mSettings = WordFeudApplication.getInstance().getSettings();
        mService.setLoginListener(mCalls.of(WordFeudService.LoginListener.class));
        mService.setProtocolListener(mCalls.of(WordFeudService.ProtocolListener.class));
        mService.setConnectionListener(mCalls.of(WordFeudService.ConnectionListener.class));
    }

    @Test
    public void createsUserAndRefusesATakenUsername() throws Exception {
        String name = ServiceCalls.uniqueName("new");
        mService.createUser(name, name + "@test.example", "device-id");
        mCalls.next("onUserCreated");
        long id = mSettings.getUserId();
        JSONObject profile = Session.ok(TestServer.get().actAs(id, "/user/" + id + "/profile/", "[]"));
        assertEquals(0, profile.getInt("games_count"));

        mService.createUser(name, "other-" + name + "@test.example", "device-id");
        mCalls.next("onUsernameTaken");
    }

    @Test
    public void logsInByUsernameEmailAndId() {
        String name = ServiceCalls.uniqueName("ann");
        long id = Session.addUser(name);

        mService.loginByUsername(name, Session.PASSWORD);
        mCalls.next("onLoggedIn");
        assertEquals(id, mSettings.getUserId());

        mSettings.setUsername("");
        mService.loginByEmail(name + "@test.example", Session.PASSWORD);
        mCalls.next("onLoggedIn");
        assertEquals(name, mSettings.getUsername());

        // The game list's start logs in by the stored id.
        mSettings.setInitialLoginSucceeded(true);
        mService.start();
        mCalls.next("onLoggedIn");
        mService.stop();
        assertEquals(id, mSettings.getUserId());
    }

    @Test
    public void reportsWrongPasswordAndUnknownUser() {
        String name = ServiceCalls.uniqueName("bob");
        Session.addUser(name);

        mService.loginByUsername(name, "not-" + Session.PASSWORD);
        mCalls.next("onWrongPassword");
        mService.loginByUsername("no-" + name, Session.PASSWORD);
        mCalls.next("onUnknownUsername");
        mService.loginByEmail("no-" + name + "@test.example", Session.PASSWORD);
        mCalls.next("onUnknownEmail");
    }
}
