/*
 * Tests NotificationFactory.fromJson and MessagingService.onMessageReceived with payloads that
 * should not become a status-bar notification. receive builds a fresh MessagingService and hands
 * it a RemoteMessage whose data map carries the notification JSON as a string under the key
 * notification. move builds the JSON for a move push. The tests expect null for unknown types and
 * a JSONException when type is missing. They also expect nothing posted for pushes that cannot be
 * read, move texts that follow move_type, and no pushes posted while a game list is open or
 * background notifications are off.
 */
package com.ixnetor.wordfeud.notifications;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.notifications.MessagingService;
import com.ixnetor.wordfeud.service.notifications.NotificationFactory;
import com.ixnetor.wordfeud.service.notifications.WordFeudNotification;
import com.ixnetor.wordfeud.testing.Notifications;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.ui.WordFeudActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What the factory and MessagingService make of messages they cannot use: unknown types, missing
 * fields, data that is no notification, and pushes that arrive while the user can see the app.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFactoryTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    private static NotificationFactory factory() {
        return new NotificationFactory(WordFeudApplication.getInstance());
    }

    private static void receive(Map<String, String> data) {
        // create runs the service's onCreate before onMessageReceived is called on it.
        Robolectric.buildService(MessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage("push-sender", data));
    }

    private static void receive(JSONObject notification) {
        receive(Collections.singletonMap("notification", notification.toString()));
    }

    private static JSONObject move(String moveType) throws JSONException {
        // Only move_type varies; user 7, ann and game 9 are the same in every test.
        return new JSONObject().put("type", "move").put("user_id", 7).put("username", "ann").put("game_id", 9)
                .put("move_type", moveType);
    }

    @Test
    public void unknownTypesAndCookiesGiveNoNotification() throws Exception {
        assertNull(factory().fromJson(new JSONObject().put("type", "tournament_started")));
        // cookies also yields null.
        assertNull(factory().fromJson(new JSONObject().put("type", "cookies")));
    }

    @Test(expected = JSONException.class)
    public void aPayloadWithoutTypeIsRejected() throws Exception {
        factory().fromJson(new JSONObject().put("username", "ann"));
    }

    @Test
    public void pushesThatCannotBeReadPostNothing() throws Exception {
        // Each push below is expected to post nothing: one without a notification key, text that
        // is not JSON, no type, an unknown type, a move whose user_id is removed, and a chat push.
        receive(Collections.singletonMap("message", "hello"));
        receive(Collections.singletonMap("notification", "not json"));
        receive(new JSONObject().put("username", "ann"));
        receive(new JSONObject().put("type", "tournament_started"));
        // The (Object) cast picks put(String, Object), and putting null there removes user_id from
        // the object.
        receive(move("pass").put("user_id", (Object) null));
        receive(new JSONObject().put("type", "chat").put("user_id", 7).put("username", "ann").put("message", "hi"));

        assertEquals(0, Notifications.statusBar().size());
    }

    @Test
    public void moveTextsFollowTheMoveType() throws Exception {
        NotificationFactory factory = factory();
        WordFeudNotification swap = factory.fromJson(move("swap").put("tile_count", 3));
        // The ticker names the opponent and the count, while the message says only "Your
        // opponent".
        assertEquals("ann swapped 3 tiles", swap.tickerText());
        assertEquals("Your opponent swapped 3 tiles", swap.message());
        assertEquals("Your opponent passed", factory.fromJson(move("pass")).message());
        assertEquals("Your opponent resigned", factory.fromJson(move("resign")).message());
        // An unknown move_type still yields a notification object, with empty texts, whereas an
        // unknown type yields null.
        WordFeudNotification unknown = factory.fromJson(move("teleport"));
        assertEquals("", unknown.tickerText());
        assertEquals("", unknown.message());
    }

    @Test
    public void pushesAreNotPostedWhileTheAppIsOpenOrNotificationsAreOff() throws Exception {
        // The first push is dropped because background notifications are off. They are then
        // switched on and a game list is opened, and the second push is expected to be dropped
        // because the app is in view.
        WordFeudApplication.getInstance().getSettings().setBackgroundNotificationsEnabled(false);
        receive(move("pass"));
        WordFeudApplication.getInstance().getSettings().setBackgroundNotificationsEnabled(true);
        Robolectric.buildActivity(WordFeudActivity.class).setup();
        receive(move("pass"));

        assertEquals(0, Notifications.statusBar().size());
    }
}
