/*
 * Brings the service's games, chat messages and received invites in line with the server.
 * performTask first runs a cheap notifications check, skipped when mIgnoreNotifications is set,
 * and fetches the full user status only when that check finds entries. The status decides which
 * games and chats to download; these are merged into the service while holding its monitor, and
 * then the invites are parsed. Results wait in fields until notifyListeners publishes them.
 * mResponse holds the response that decides between success and error. mFetchedGames stays null
 * unless the merge completed, and that null gates every game, chat and invite notification.
 */
package com.ixnetor.wordfeud.service;

import android.util.Log;

import com.ixnetor.wordfeud.model.ChatMessage;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Invitation;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.Protocol;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.util.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UserStatusTask extends TaskBase {

    /**
     * Replaced by each request in turn (notifications, user status, or a failed games request), so
     * it always holds the last response that matters to notifyListeners.
     */
    private WebFeudClient.WebFeudResponse mResponse;
    /**
     * When true, the notifications check is skipped and the full status is always requested.
     */
    private boolean mIgnoreNotifications;
    /**
     * Games whose chats were downloaded and merged in this run; assigned before mFetchedGames, so
     * it is non-null whenever mFetchedGames is.
     */
    private List<Game> mChatsUpdated;
    private List<Game> mFetchedGames;
    /**
     * Filled only by processInviteStatuses, which runs only after a successful games step.
     */
    private List<Invitation> mReceivedInvites;
    private InviteRepository mInviteRepository;

    public UserStatusTask(boolean ignoreNotifications, WordFeudService service, InviteRepository inviteRepository) {
        super(service); // No callback

        mIgnoreNotifications = ignoreNotifications;
        mInviteRepository = inviteRepository;
    }

    /**
     * On success with mFetchedGames still null (no new notifications, or status skipped), only
     * onUserStatusTaskCompleted runs. A "login_required" error is reported as an auto-login
     * failure, and every other error type goes to notifyUnexpectedErrorType.
     */
    @Override
    protected void notifyListeners() {
        if (mResponse.isSuccess()) {
            mService.onUserStatusTaskCompleted();
            if (mFetchedGames != null) {
                // If nothing changed there will be no games here.
                if (!mFetchedGames.isEmpty()) {
                    mService.notifyGamesUpdated(mFetchedGames);
                }
                for (Game game : mChatsUpdated) {
                    mService.notifyChatMessagesReceived(game);
                }
                // Reached only after a completed merge, so invites are never published from a
                // partial run.
                mInviteRepository.addInvites(mReceivedInvites);
            }
        } else {
            String error = mResponse.getErrorType();
            String message = mResponse.getErrorMessage();
            if (error.equals("login_required")) {
                mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
            } else {
                notifyUnexpectedErrorType(error, message);
            }
        }
    }


    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {
        // The || short-circuits, so with mIgnoreNotifications set no notifications request is
        // sent.
        boolean doGetUseStatus = mIgnoreNotifications || hasNewNotifications();
        if (doGetUseStatus) {
            doGetUserStatus();
        }
    }

    /**
     * Does an inexpensive check to determine if we need to do a fully-fledged one.
     */
    private boolean hasNewNotifications() throws ConnectionException, JSONException {
        // Loops while maybeLogin returns true, leaving the last response in mResponse.
        do {
            mResponse = mService.getClient().getNotifications();
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            JSONArray entries = mResponse.getContent().getJSONArray("entries");
            checkForCookies(entries);
            mService.onNotificationCheckCompleted();
            // An entry of any type counts, a cookies entry included. A failed check returns false
            // and leaves the failed response for notifyListeners to report.
            return entries.length() > 0;
        }
        return false;
    }

    /**
     * Enables the cookies setting at the first entry whose type is "cookies" and stops scanning
     * there. An entry without "type" throws JSONException.
     */
    private void checkForCookies(JSONArray entries) throws JSONException {
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            String notificationType = entry.getString("type");
            if (notificationType.equals("cookies")) {
                mService.getSettings().setCookies(true);
                break;
            }
        }
    }

    /**
     * Invites are processed only if the games step did not replace mResponse with a failure. JSON
     * and protocol errors are passed to Utils.debugFail with the raw status content and then
     * rethrown to the caller.
     */
    private void doGetUserStatus() throws ConnectionException, JSONException, ProtocolException {
        do {
            mResponse = mService.getClient().getUserStatus();
        } while (maybeLogin(mResponse));

        if (mResponse.isSuccess()) {
            try {
                processGameStatuses();
                // A failed games request replaces mResponse; invites then wait for the next status.
                if (mResponse.isSuccess()) {
                    processInviteStatuses();
                }
            } catch (JSONException ex) {
                Utils.debugFail("userStatus", mResponse.getContent().toString(), ex);
                throw ex;
            } catch (ProtocolException ex) {
                Utils.debugFail("userStatusProto", mResponse.getContent().toString(), ex);
                throw ex;
            }
        }
    }

    /**
     * Each status entry is compared with the local game. Unknown ids and changed update times go
     * into gamesToFetch, and a chat_count that differs from the local count goes into
     * chatsToFetch. For example, a known game with a matching time and chat_count 5 against a
     * local 4 gets only a chat fetch. Read counts are copied straight into the local game.
     */
    private void processGameStatuses() throws JSONException, ConnectionException, ProtocolException {
        final JSONObject content = mResponse.getContent();
        final JSONArray gameStatuses = content.getJSONArray("games");

        // Holds every id the server listed, used later to drop local games the server no longer
        // returns.
        Set<Long> gameIdSet = new HashSet<>();
        List<Long> gamesToFetch = new ArrayList<>();
        List<Long> chatsToFetch = new ArrayList<>();
        for (int i = 0; i < gameStatuses.length(); i++) {
            final JSONObject status = gameStatuses.getJSONObject(i);
            final long gameId = status.getLong("id");
            gameIdSet.add(gameId);
            final Game game = mService.getGame(gameId);
            if (game == null) {
                gamesToFetch.add(gameId);
            } else {
                final Date updated = Protocol.parseDate(status, "updated");
                // Update timestamps are compared with a tolerance of 10 ms.
                if (!Utils.datesEqualDeltaMs(game.getUpdated(), updated, 10))
                    gamesToFetch.add(gameId);
                final int chatCount = status.getInt("chat_count");
                if (chatCount != game.getChatCount())
                    chatsToFetch.add(gameId);
                // optInt gives 0 when read_chat_count is absent.
                game.setReadChatCount(status.optInt("read_chat_count"));
            }
        }

        // Fetch new/updated games and chat messages
        List<Game> fetchedGames = fetchGames(gamesToFetch);
        // A failed games request returns here, leaving mChatsUpdated and mFetchedGames null so
        // that notifyListeners reports the error now in mResponse.
        if (fetchedGames == null) {
            return;
        }
        // Chats are downloaded before the lock is taken, so no network call runs while holding the
        // service's monitor.
        Map<Long, List<ChatMessage>> chatMessages = fetchChats(chatsToFetch);

        mChatsUpdated = new ArrayList<Game>();

        synchronized (mService) {
            // Note: Important to add games first; we could receive chat msgs for new games
            // that are not yet added.
            for (final Game game : fetchedGames) {
                // A refreshed game replaces the stored one, so the old game's chat list is carried
                // over or it would be lost.
                final Game old = mService.getGame(game.getId());
                if (old != null) {
                    // Copy chats over from the old game
                    game.setChatMessages(old.getChatMessages());
                }
                mService.addGame(game);
            }
            for (Map.Entry<Long, List<ChatMessage>> entry : chatMessages.entrySet()) {
                final Game game = mService.getGame(entry.getKey());
                if (game == null) {
                    Utils.debugFail("UserStatusTask", "Downloaded chats for nonexistant game! " + entry.getKey());
                    continue;
                }
                final List<ChatMessage> chats = entry.getValue();
                for (ChatMessage chatMessage : chats) {
                    // Skips messages the game already holds, so overlapping downloads add no
                    // duplicates.
                    if (!game.containsChatMessage(chatMessage)) {
                        game.addChatMessage(chatMessage);
                    }
                }
                // Keeps the local count equal to the downloaded list, which is what the next
                // status is compared against.
                game.setChatCount(chats.size());
                mChatsUpdated.add(game);
            }

            // Games not returned in this request are removed.
            Game[] games = mService.getGames();
            // Local games 1, 2 and 3 with a status listing 1 and 3 leave game 2 removed; games
            // just fetched always came from the status, so they stay.
            for (int i = 0; i < games.length; i++) {
                final long id = games[i].getId();
                if (!gameIdSet.contains(id))
                    mService.removeGame(id);
            }
        }

        // Assigned last, so it stays null if anything above threw or the game request failed.
        mFetchedGames = fetchedGames;
    }

    /**
     * Sends one request per game with no login retry. A failed request is logged and its game left
     * out of the map, so its chat count stays unchanged and it is tried again on the next status.
     * Errors while parsing messages propagate.
     */
    private Map<Long, List<ChatMessage>> fetchChats(List<Long> chatsToFetch) throws ConnectionException,
            JSONException, ProtocolException {
        Map<Long, List<ChatMessage>> fetched = new HashMap<>();
        for (long gameId : chatsToFetch) {
            WebFeudClient.WebFeudResponse res = mService.getClient().getChatMessages(gameId);
            if (!res.isSuccess()) {
                Log.i(getClass().getName(), "Failed to fetch chats for game: " + gameId);
                continue;
            }
            JSONArray jsonMessages = res.getContent().getJSONArray("messages");
            List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();
            for (int i = 0; i < jsonMessages.length(); i++) {
                JSONObject jsonMessage = jsonMessages.getJSONObject(i);
                ChatMessage msg = ChatMessage.fromJson(jsonMessage);
                chatMessages.add(msg);
            }
            fetched.put(gameId, chatMessages);
        }
        return fetched;
    }

    /**
     * An empty id list returns an empty list without any request. Otherwise one request covers all
     * ids and is retried while maybeLogin returns true. A failure is stored in mResponse and
     * returns null, which callers tell apart from the empty no-change list.
     */
    private List<Game> fetchGames(List<Long> gamesToFetch) throws ConnectionException, JSONException,
            ProtocolException {
        List<Game> fetched = new ArrayList<Game>();

        if (!gamesToFetch.isEmpty()) {
            WebFeudClient.WebFeudResponse res;
            do {
                res = mService.getClient().getGames(gamesToFetch);
            } while (maybeLogin(res));
            if (!res.isSuccess()) {
                mResponse = res;
                return null;
            }
            JSONArray jsonGames = res.getContent().getJSONArray("games");
            for (int i = 0; i < jsonGames.length(); i++) {
                Game game = mService.createGameFromJson(jsonGames.getJSONObject(i));
                fetched.add(game);
            }
        }

        return fetched;
    }

    /**
     * Builds a fresh list on each run. Any entry missing id, inviter, ruleset or board_type throws
     * JSONException and aborts the whole list.
     */
    private void processInviteStatuses() throws JSONException, ProtocolException {
        mReceivedInvites = new ArrayList<Invitation>();
        JSONArray invitesReceived = mResponse.getContent().getJSONArray("invites_received");
        for (int i = 0; i < invitesReceived.length(); i++) {
            JSONObject inviteReceived = invitesReceived.getJSONObject(i);
            long id = inviteReceived.getLong("id");
            // Appending "" forces a copy of the string.
            String inviter = "" + inviteReceived.getString("inviter");
            int ruleset = inviteReceived.getInt("ruleset");
            String boardType = inviteReceived.getString("board_type");
            Invitation receivedInvite =
                    Invitation.createReceivedInvite(id, inviter, ruleset, boardType);
            mReceivedInvites.add(receivedInvite);
        }
    }

}
