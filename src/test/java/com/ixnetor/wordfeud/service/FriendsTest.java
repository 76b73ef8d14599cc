package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.model.User;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Friends, blocked players and the player search, as the player-info, friend-list and search
 * screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private final ServiceCalls mCalls = new ServiceCalls();
    private WordFeudService mService;

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        mService = WordFeudApplication.getInstance().getWordFeudService();
        mService.setProtocolListener(mCalls.of(WordFeudService.ProtocolListener.class));
        mService.setConnectionListener(mCalls.of(WordFeudService.ConnectionListener.class));
        Session.logIn(ServiceCalls.uniqueName("social"));
    }

    @Test
    public void createsListsAndDeletesRelationships() {
        String friendName = ServiceCalls.uniqueName("pal");
        long friend = Session.addUser(friendName);
        String blockedName = ServiceCalls.uniqueName("troll");
        long blocked = Session.addUser(blockedName);

        mService.createRelationship(friend, Relationship.RELATION_FRIEND,
                mCalls.of(WordFeudService.CreateRelationshipCallback.class));
        assertEquals(friendName, ((Relationship) mCalls.next("onCreated")[0]).getUsername());
        mService.createRelationship(friend, Relationship.RELATION_FRIEND,
                mCalls.of(WordFeudService.CreateRelationshipCallback.class));
        mCalls.next("onAlreadyExists");
        mService.createRelationship(blockedName + "@test.example", Relationship.RELATION_BLACKLISTED,
                mCalls.of(WordFeudService.CreateRelationshipCallback.class));
        assertEquals(blocked, ((Relationship) mCalls.next("onCreated")[0]).getId());

        mService.listRelationships(mCalls.of(WordFeudService.ListRelationshipsCallback.class));
        Relationship[] relationships = (Relationship[]) mCalls.next("onSuccess")[0];
        assertEquals(friendName, Relationship.filterFriendsSorted(relationships, Relationship.RELATION_FRIEND)[0].getUsername());
        assertEquals(blocked, Relationship.filterFriendsSorted(relationships, Relationship.RELATION_BLACKLISTED)[0].getId());

        mService.deleteRelationship(friend, mCalls.of(WordFeudService.DeleteRelationshipCallback.class));
        assertEquals(friend, mCalls.next("onDeleted")[0]);
        mService.deleteRelationship(friend, mCalls.of(WordFeudService.DeleteRelationshipCallback.class));
        mCalls.next("onRelationshipNotFound");
    }

    @Test
    public void searchesPlayers() {
        String name = ServiceCalls.uniqueName("findme");
        long id = Session.addUser(name);

        mService.userSearch(name, mCalls.of(WordFeudService.UserSearchCallback.class));
        @SuppressWarnings("unchecked")
        List<User> users = (List<User>) mCalls.next("onUsersFound")[0];
        assertEquals(1, users.size());
        assertEquals(id, users.get(0).getId());

        mService.userSearch("nobody-" + name, mCalls.of(WordFeudService.UserSearchCallback.class));
        mCalls.next("onNoMatch");
    }
}
