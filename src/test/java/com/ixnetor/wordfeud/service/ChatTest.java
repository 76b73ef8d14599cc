package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.testing.ServiceCalls;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A game's chat as the chat screen runs it: the messages fetched when it opens, a message sent,
 * and one that the service's status update brings in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    private static void chat(long userId, long gameId, String message) throws Exception {
        Session.ok(TestServer.get().actAs(userId, "/game/" + gameId + "/chat/send/",
                new JSONObject().put("message", message).toString()));
    }

    @Test
    public void receivesAndSendsMessages() throws Exception {
        ServiceCalls calls = new ServiceCalls();
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        service.setChatListener(calls.of(WordFeudService.ChatListener.class));
        service.setProtocolListener(calls.of(WordFeudService.ProtocolListener.class));
        service.setConnectionListener(calls.of(WordFeudService.ConnectionListener.class));
        String name = ServiceCalls.uniqueName("chat");
        String opponentName = ServiceCalls.uniqueName("chatopp");
        long me = Session.addUser(name);
        long opponent = Session.addUser(opponentName);
        long gameId = Session.newGame(opponent, me, name);
        chat(opponent, gameId, "Good luck!");
        service.loginByUsername(name, Session.PASSWORD);

        service.requestChats(gameId);
        Game game = (Game) calls.next("onChatMessagesReceived")[0];
        assertEquals("Good luck!", game.getChatMessages().get(0).getMessage());
        assertEquals(opponent, game.getChatMessages().get(0).getSenderId());

        service.sendChatMessage(gameId, "Thanks");
        ChatMessage sent = (ChatMessage) calls.next("onChatMessageSent")[0];
        assertEquals(me, sent.getSenderId());
        JSONArray onServer = Session.ok(TestServer.get().actAs(opponent, "/game/" + gameId + "/chat/", "[]"))
                .getJSONArray("messages");
        assertEquals("Thanks", onServer.getJSONObject(1).getString("message"));

        chat(opponent, gameId, "You too");
        service.requestImmediateUpdate();
        List<ChatMessage> messages = ((Game) calls.next("onChatMessagesReceived")[0]).getChatMessages();
        assertEquals(3, messages.size());
        assertEquals("You too", messages.get(2).getMessage());
    }
}
