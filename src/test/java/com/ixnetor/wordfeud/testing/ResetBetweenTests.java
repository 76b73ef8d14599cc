package com.ixnetor.wordfeud.testing;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.lib.WordFeudApplication;

import org.json.JSONArray;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates a new Application for each test, but the previous one's service keeps
 * polling on its own threads, every client shares the process-wide cookie jar, and the Facebook
 * stand-in keeps its signed-in user in static fields. Before each test this stops the previous
 * test's service, as leaving the app would, signs the Facebook user out and empties the stand-in
 * server, so that each test starts from a fresh install against a fresh server.
 */
public class ResetBetweenTests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        WordFeudApplication previous = WordFeudApplication.getInstance();
        if (previous != null && previous.getWordFeudService() != null) {
            previous.getWordFeudService().stop();
        }
        LoginManager.setSignedInUserId(null);
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setFriends(new JSONArray());
        TestServer.get().reset();
    }
}
