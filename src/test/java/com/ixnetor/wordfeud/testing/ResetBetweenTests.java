package com.ixnetor.wordfeud.testing;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.WordFeudService;

import org.json.JSONArray;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Robolectric creates a new Application for each test, but the previous one's service keeps
 * working on its own threads (and would report to the previous test's screens), every client
 * shares the process-wide cookie jar, and the Facebook stand-in keeps its signed-in user and game
 * requests in static fields. Before each test this ends the previous test's service and lets its
 * running task finish, signs the Facebook user out, drops the game requests and empties the
 * stand-in server, so that each test starts from a fresh install against a fresh server.
 */
public class ResetBetweenTests implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        WordFeudApplication previous = WordFeudApplication.getInstance();
        if (previous != null && previous.getWordFeudService() != null) {
            end(previous.getWordFeudService());
        }
        LoginManager.setSignedInUserId(null);
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setFriends(new JSONArray());
        GraphRequest.clearAppRequests();
        TestServer.get().reset();
    }

    /** Stops the service's polling and its task threads, as the process ending would. */
    private static void end(WordFeudService service) {
        service.stop();
        try {
            for (ExecutorService executor : Ui.executors(service)) {
                executor.shutdownNow();
                executor.awaitTermination(30, TimeUnit.SECONDS);
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
