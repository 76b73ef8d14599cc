/*
 * Tests the service directly, with no screen. Every listener and callback is a recorder from
 * ServiceCalls. The relationship is created and then deleted through the server as the user, so
 * the service's own delete request finds nothing. The test expects onRelationshipNotFound with the
 * friend's id.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * DeleteRelationshipTask's not_found branch (onRelationshipNotFound), which no screen test reaches
 * (players/BlockTest reaches its success branch): the relationship was removed on another device.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Test
    public void removingARelationshipAlreadyGoneIsReportedAsNotFound() throws Exception {
        ServiceCalls calls = new ServiceCalls();
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        service.setProtocolListener(calls.of(WordFeudService.ProtocolListener.class));
        service.setConnectionListener(calls.of(WordFeudService.ConnectionListener.class));
        // Names from uniqueName keep these users apart from those of other tests on the same
        // server.
        long me = Session.logIn(ServiceCalls.uniqueName("social"));
        long friend = Session.addUser(ServiceCalls.uniqueName("pal"));
        Session.ok(TestServer.get().actAs(me, "/relationship/create/", "{\"id\":" + friend + ",\"type\":0}"));
        Session.ok(TestServer.get().actAs(me, "/relationship/" + friend + "/delete/", "[]"));

        service.deleteRelationship(friend, calls.of(WordFeudService.DeleteRelationshipCallback.class));
        // The first argument of the recorded onRelationshipNotFound call must be the friend's id.
        assertEquals(friend, calls.next("onRelationshipNotFound")[0]);
    }
}
