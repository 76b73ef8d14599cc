// Stands in for the game's server: a plain HTTP server on 127.0.0.1 (a free port) that keeps users,
// sessions, games, chats, invitations and the rest in memory and answers every call of
// net/WebFeudClient in the client's JSON envelope. It reaches no outside address.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory game server for runs and tests. Start it with {@link #start()}, point the client at
 * {@link #rootUrl()} and call {@link #stop()} when done. All state is guarded by this object's lock.
 */
public class StubGameServer {

    /** The standard 15x15 board, row by row: 0 plain, 1 DL, 2 TL, 3 DW, 4 TW (as model/Board). */
    private static final String STANDARD_LAYOUT = "200040010040002010002000200010003000101000300000200030002000400030101030004020002000200020001010000010100100300000003001001010000010100020002000200020400030101030004000200030002000003000101000300010002000200010200040010040002";
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final int[] POINTS = {1, 3, 3, 2, 1, 4, 2, 4, 1, 8, 5, 1, 3, 1, 1, 3, 10, 1, 1, 1, 1, 4, 4, 8, 4, 10};
    /** The server's own bag: 102 letters and 2 blanks. */
    private static final int[] COUNTS = {10, 2, 2, 5, 12, 2, 3, 3, 9, 1, 1, 4, 2, 6, 7, 2, 1, 6, 5, 7, 4, 2, 2, 1, 2, 1};
    private static final int BLANKS = 2;
    private static final int RACK_SIZE = 7;
    private static final int BINGO_BONUS = 40;
    private static final int PASSES_TO_END = 3;
    private static final int MAX_RULESET = 12;
    private static final int MAX_RUNNING_GAMES = 30;
    private static final int CHAT_MAX_LENGTH = 200;
    private static final int CHAT_MAX_MESSAGES = 100;
    private static final int AVATAR_MAX_BYTES = 1 << 20;
    private static final int START_RATING = 1200;
    private static final String SESSION_COOKIE = "sessionid";
    private static final String FB_TOKEN_PREFIX = "fbtoken:";
    private static final String OTHER_FB_ACCOUNT = "That Facebook account belongs to another user";

    private final HttpServer mServer;
    private final String mHost;
    private final Map<Long, User> mUsers = new LinkedHashMap<>();
    private final Map<String, User> mSessions = new HashMap<>();
    private final Map<Long, Game> mGames = new LinkedHashMap<>();
    private final Map<Long, Invite> mInvites = new LinkedHashMap<>();
    private final List<RandomRequest> mRandomRequests = new ArrayList<>();
    /** user id -> (related user id -> type 0 friend / 1 blacklisted) */
    private final Map<Long, Map<Long, Integer>> mRelationships = new HashMap<>();
    private final Set<String> mRejectedWords = new HashSet<>();
    private JSONObject mMaintenanceMessage;
    private long mNextId = 1;

    private static final class User {
        final long id;
        final long created = System.currentTimeMillis() / 1000;
        String username, email, password, fbId;
        byte[] avatar;
        long avatarUpdated;
        boolean publicStats = true, cookies;
        int rating = START_RATING;
        final List<JSONObject> entries = new ArrayList<>();
        /** Push registrations: device id -> registration id. */
        final Map<String, String> devices = new LinkedHashMap<>();

        User(long id, String username, String email, String password) {
            this.id = id;
            this.username = username;
            this.email = email;
            this.password = password;
        }
    }

    private record Invite(long id, User inviter, User invitee, int ruleset, String boardType) {
    }

    private record RandomRequest(long id, User user, int ruleset, String boardType, double created) {
    }

    /** One scoring move, kept for the statistics. */
    private record Play(int position, int points, List<String> words, List<Integer> wordScores, boolean bingo) {
    }

    private static final class Game {
        long id;
        int boardId, ruleset, moveCount, current, passCount, endGame, resigner = -1;
        int[][] layout;
        String[][] letters;
        boolean[][] blanks;
        User[] players;
        int[] scores, readChat, ratingAfter, ratingDelta;
        boolean[] seenFinished;
        List<List<String>> racks = new ArrayList<>();
        List<String> bag = new ArrayList<>();
        Random random;
        boolean running = true;
        double created, updated, finished;
        JSONArray chat = new JSONArray();
        JSONObject lastMove;
        List<Play> plays = new ArrayList<>();
    }

    /** An answer with an error type; extra keys go into the error content. */
    private static final class Fail extends Exception {
        final String type;
        final JSONObject extra;

        Fail(String type, String message, JSONObject extra) {
            super(message);
            this.type = type;
            this.extra = extra;
        }
    }

    /** One API call: route with numeric segments as "#", their values in args. */
    private static final class Call {
        String route = "";
        final List<String> args = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        JSONObject body;
        User user;
        String newSession;

        Call(String path, String rawQuery, JSONObject body) {
            for (String segment : path.split("/")) {
                if (segment.isEmpty()) {
                    continue;
                }
                if (segment.matches("[0-9][0-9,]*") || route.equals("user/profiles/facebook")) {
                    args.add(segment);
                    segment = "#";
                }
                route = route.isEmpty() ? segment : route + "/" + segment;
            }
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            this.body = body;
        }

        long id(int index) {
            return Long.parseLong(args.get(index));
        }
    }

    private StubGameServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", this::handle);
        mHost = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static StubGameServer start() throws IOException {
        StubGameServer server = new StubGameServer();
        server.mServer.start();
        return server;
    }

    /** The API root, e.g. http://127.0.0.1:PORT/wf, for the system property server_root. */
    public String rootUrl() {
        return mHost + "/wf";
    }

    /** The avatar root that login replies hand to the client. */
    public String avatarRootUrl() {
        return mHost + "/avatars";
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Posts the message that /latest_maintenance_message/ returns from now on. */
    public synchronized void postMaintenanceMessage(String text, String type, String androidVersion)
            throws JSONException {
        mMaintenanceMessage = new JSONObject().put("id", nextId()).put("text", text)
                .put("sent", System.currentTimeMillis()).put("android_version", androidVersion).put("type", type);
    }

    /** Forgets every user, session, game, invitation and message, as a freshly started server has none. */
    public synchronized void reset() {
        mUsers.clear();
        mSessions.clear();
        mGames.clear();
        mInvites.clear();
        mRandomRequests.clear();
        mRelationships.clear();
        mRejectedWords.clear();
        mMaintenanceMessage = null;
    }

    /** Adds a user directly (e.g. an opponent for a test) and returns its id. */
    public synchronized long addUser(String username, String email, String password) {
        User user = new User(nextId(), username, email, password);
        mUsers.put(user.id, user);
        return user.id;
    }

    /** Answers a call as if the given user sent it with a valid session; path is relative to the root. */
    public synchronized JSONObject actAs(long userId, String path, String body) throws JSONException {
        String[] parts = path.split("\\?", 2);
        Call call = new Call(parts[0], parts.length > 1 ? parts[1] : null, parseBody(body));
        call.user = mUsers.get(userId);
        return dispatch(call);
    }

    /** The user's push registrations (device id -> registration id), as the devices made them. */
    public synchronized Map<String, String> registeredDevices(long userId) {
        return new LinkedHashMap<>(mUsers.get(userId).devices);
    }

    /**
     * Makes the user ad-free from the next log-in on (the login reply's cookies flag), as a purchase
     * would, and queues a "cookies" notification entry that tells a device already logged in.
     */
    public synchronized void grantCookies(long userId) {
        mUsers.get(userId).cookies = true;
        mUsers.get(userId).entries.add(new JSONObject(Collections.singletonMap("type", "cookies")));
    }

    /** Moves a finished game's end the given number of days back, as if it had ended then (rating history). */
    public synchronized void backdate(long gameId, int days) {
        mGames.get(gameId).finished -= days * 86400.0;
    }

    /** Makes the server refuse a word from now on (it has no dictionary and accepts every other word). */
    public synchronized void rejectWord(String word) {
        mRejectedWords.add(word.toUpperCase(Locale.ROOT));
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/avatars/")) {
                byte[] image = avatar(path);
                if (image == null) {
                    // No Content-Length: the client reads that as "no avatar here" and moves on.
                    exchange.sendResponseHeaders(404, 0);
                } else {
                    send(exchange, "image/" + (image.length > 0 && image[0] == (byte) 0x89 ? "png" : "jpeg"), image);
                }
                return;
            }
            if (path.equals("/wf/tournaments/")) {
                send(exchange, "text/html; charset=utf-8", tournamentsPage().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String reply;
            String apiPath = path.startsWith("/wf/") ? path.substring(3) : "-";
            Call call = new Call(apiPath, exchange.getRequestURI().getRawQuery(), null);
            try {
                call.body = parseBody(body);
                call.user = sessionUser(exchange.getRequestHeaders().get("Cookie"));
                reply = dispatch(call).toString();
            } catch (JSONException e) {
                reply = "{\"status\":\"error\",\"content\":"
                        + "{\"type\":\"protocol\",\"message\":\"Malformed request body\"}}";
            }
            if (call.newSession != null) {
                exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + call.newSession + "; Path=/");
            }
            send(exchange, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
    }

    private static JSONObject parseBody(String body) throws JSONException {
        String text = body == null ? "" : body.trim();
        // Calls without parameters send "[]".
        return text.startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private synchronized User sessionUser(List<String> cookieHeaders) {
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String cookie : header.split(";")) {
                    String[] kv = cookie.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && mSessions.containsKey(kv[1])) {
                        return mSessions.get(kv[1]);
                    }
                }
            }
        }
        return null;
    }

    private synchronized byte[] avatar(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[3].matches("[0-9]+")) {
            return null;
        }
        User user = mUsers.get(Long.parseLong(parts[3]));
        return user == null ? null : user.avatar;
    }

    private String tournamentsPage() {
        return "<html><head><title>Tournaments</title></head><body><h1>Tournaments</h1>"
                + "<p>No tournaments are running on this server.</p></body></html>";
    }

    private synchronized JSONObject dispatch(Call call) throws JSONException {
        try {
            JSONObject content = route(call);
            return new JSONObject().put("status", "success").put("content", content);
        } catch (Fail fail) {
            return envelope(fail);
        } catch (Exception e) {
            return envelope(new Fail("protocol", "Bad request: " + e, null));
        }
    }

    private static JSONObject envelope(Fail fail) throws JSONException {
        JSONObject content = fail.extra != null ? fail.extra : new JSONObject();
        content.put("type", fail.type).put("message", fail.getMessage());
        return new JSONObject().put("status", "error").put("content", content);
    }

    private static Fail fail(String type, String message) {
        return new Fail(type, message, null);
    }

    /** Answers with the given error when the condition holds. */
    private static void failIf(boolean condition, String type, String message) throws Fail {
        if (condition) {
            throw fail(type, message);
        }
    }

    // ---- Routes ----

    private JSONObject route(Call c) throws Exception {
        JSONObject b = c.body;
        switch (c.route) {
            case "user/login":
                return login(c, userByName(b.optString("username")), "unknown_username");
            case "user/login/email":
                return login(c, userByEmail(b.optString("email")), "unknown_email");
            case "user/login/id":
                return login(c, mUsers.get(b.optLong("id", -1)), "unknown_id");
            case "user/login/facebook":
                return loginByFacebook(c);
            case "user/create":
                return createUser(c);
            case "user/create/facebook":
                return createFacebookUser(c);
            case "user/password/reset":
            case "user/password/reset/by_username":
                return new JSONObject();
            case "board/#":
                JSONArray rows = new JSONArray();
                for (int[] row : layout((int) c.id(0))) {
                    JSONArray codes = new JSONArray();
                    for (int code : row) {
                        codes.put(code);
                    }
                    rows.put(codes);
                }
                return new JSONObject().put("board", rows);
            case "tile_points/#":
                return tilePoints();
            case "latest_maintenance_message":
                failIf(mMaintenanceMessage == null, "not_found", "No maintenance message");
                return new JSONObject().put("message", new JSONObject(mMaintenanceMessage.toString()));
            default:
                failIf(c.user == null, "login_required", "Login required");
                return userRoute(c);
        }
    }

    private JSONObject userRoute(Call c) throws Exception {
        JSONObject b = c.body;
        User u = c.user;
        switch (c.route) {
            case "user/associate/facebook":
                return associateFacebook(c);
            case "user/username/set":
                checkUsername(b.optString("username"), u);
                u.username = b.optString("username");
                return new JSONObject();
            case "user/email/set":
                checkEmail(b.optString("email"), u);
                u.email = b.optString("email");
                return new JSONObject();
            case "user/password/set":
                checkPassword(b.optString("password"));
                u.password = b.optString("password");
                return new JSONObject();
            case "user/avatar/upload":
                return uploadAvatar(u, b.optString("image_data"));
            case "user/games/detail_some":
                return new JSONObject().put("games", gamesJson(u, gamesOf(u)));
            case "game/#":
                return new JSONObject().put("game", gameJson(game(c), u));
            case "games/#":
                List<Game> games = new ArrayList<>();
                for (String id : c.args.get(0).split(",")) {
                    Game g = id.isEmpty() ? null : mGames.get(Long.parseLong(id));
                    if (g != null && position(g, u) >= 0) {
                        games.add(g);
                    }
                }
                return new JSONObject().put("games", gamesJson(u, games));
            case "game/#/move":
                return move(c, game(c));
            case "game/#/swap":
                return swap(c, game(c));
            case "game/#/pass":
                return pass(c, game(c));
            case "game/#/resign":
                return resign(c, game(c));
            case "game/#/seen_finished/set":
                Game seen = game(c);
                seen.seenFinished[member(seen, u)] = true;
                return new JSONObject();
            case "game/#/read_chat_count":
                Game read = game(c);
                read.readChat[member(read, u)] = Math.max(0, Math.min(b.optInt("read_chat_count"), read.chat.length()));
                return new JSONObject();
            case "game/#/share_fb_params":
                return shareParams(game(c), u);
            case "game/#/chat":
                return new JSONObject().put("messages", new JSONArray(game(c).chat.toString()));
            case "game/#/chat/send":
                return sendChat(c, game(c));
            case "user/status":
                return status(u);
            case "user/notifications":
                JSONArray entries = new JSONArray(u.entries);
                u.entries.clear();
                return new JSONObject().put("entries", entries);
            case "user/notifications/resume":
                return new JSONObject();
            case "user/c2dm/register":
                u.devices.put(b.optString("device_id"), b.optString("registration_id"));
                return new JSONObject();
            case "user/c2dm/unregister":
                failIf(u.devices.remove(b.optString("device_id")) == null, "invalid_id", "No such device");
                return new JSONObject();
            case "random_request/create":
                return randomRequest(c);
            case "invite/new":
                return invite(c, userByNameOrEmail(b.optString("invitee")));
            case "invite/new/facebook":
                return invite(c, userByFacebook(b.optString("invitee")));
            case "invite/#/accept":
                return acceptInvite(c);
            case "invite/#/reject":
                pendingInvite(c);
                mInvites.remove(c.id(0));
                return new JSONObject();
            case "user/relationships":
                JSONArray list = new JSONArray();
                for (Map.Entry<Long, Integer> e : relationsOf(u).entrySet()) {
                    list.put(relationshipJson(u, mUsers.get(e.getKey()), e.getValue()));
                }
                return new JSONObject().put("relationships", list);
            case "relationship/create":
                return createRelationship(c);
            case "relationship/#/delete":
                failIf(relationsOf(u).remove(c.id(0)) == null, "not_found", "No such relationship");
                return new JSONObject();
            case "user/search":
                return search(u, b.optString("username_or_email"));
            case "user/#/profile":
                return profile(u, existingUser(c.id(0)));
            case "user/profiles/facebook/#":
                return facebookProfiles(u, c.args.get(0));
            case "user/personal_stats":
                return stats(u, c.query.get("ruleset"), c.query.get("board_type"));
            case "user/personal_stats_list":
                return statsList(u);
            case "user/#/public_statistics":
                return stats(publicStatsUser(c), c.query.get("ruleset"), c.query.get("board_type"));
            case "user/#/public_statistics_list":
                return statsList(publicStatsUser(c));
            case "user/public_statistics":
                return new JSONObject().put("enable", u.publicStats ? 1 : 0);
            case "user/public_statistics/set":
                u.publicStats = b.optInt("enable", 1) != 0;
                return new JSONObject();
            default:
                throw fail("not_found", "Unknown call: " + c.route);
        }
    }

    // ---- Users and sessions ----

    private long nextId() {
        return mNextId++;
    }

    private static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    private JSONObject login(Call c, User user, String unknownType) throws Exception {
        failIf(user == null, unknownType, "No such user");
        failIf(!user.password.equals(c.body.optString("password")), "wrong_password", "Wrong password");
        return startSession(c, user);
    }

    private JSONObject startSession(Call c, User user) throws JSONException {
        c.newSession = UUID.randomUUID().toString();
        mSessions.put(c.newSession, user);
        c.user = user;
        return new JSONObject().put("id", user.id).put("username", user.username).put("email", user.email)
                .put("cookies", user.cookies).put("tournaments_enabled", true).put("created", user.created)
                .put("avatar_root", avatarRootUrl()).put("avatar_updated", user.avatarUpdated);
    }

    private JSONObject createUser(Call c) throws Exception {
        String username = c.body.optString("username");
        String email = c.body.optString("email");
        checkUsername(username, null);
        checkEmail(email, null);
        checkPassword(c.body.optString("password"));
        User user = new User(nextId(), username, email, c.body.optString("password"));
        mUsers.put(user.id, user);
        startSession(c, user);
        return new JSONObject().put("id", user.id);
    }

    private void checkUsername(String username, User self) throws Fail {
        failIf(username.contains("@") || !username.matches("[\\p{L}\\p{N}_.\\-]{3,18}"), "invalid_username",
                "A username has 3 to 18 letters, digits, '.', '_' or '-'.");
        User other = userByName(username);
        failIf(other != null && other != self, "username_taken", "That username is taken");
    }

    private void checkEmail(String email, User self) throws Fail {
        failIf(!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), "invalid_email", "That is not a valid e-mail address.");
        User other = userByEmail(email);
        failIf(other != null && other != self, "email_taken", "That e-mail address is in use");
    }

    private static void checkPassword(String password) throws Fail {
        failIf(password.isEmpty(), "invalid_password", "The password must not be empty.");
    }

    private User findUser(Predicate<User> test) {
        for (User user : mUsers.values()) {
            if (test.test(user)) {
                return user;
            }
        }
        return null;
    }

    private User userByName(String username) {
        return findUser(user -> user.username.equalsIgnoreCase(username.trim()));
    }

    private User userByEmail(String email) {
        return email.isEmpty() ? null : findUser(user -> user.email.equalsIgnoreCase(email.trim()));
    }

    private User userByNameOrEmail(String text) {
        User user = userByName(text);
        return user != null ? user : userByEmail(text);
    }

    private User userByFacebook(String fbId) {
        return findUser(user -> fbId.equals(user.fbId));
    }

    private User existingUser(long id) throws Fail {
        User user = mUsers.get(id);
        failIf(user == null, "not_found", "No such user");
        return user;
    }

    /** The Facebook user id that a token names: tokens are "fbtoken:<fb user id>". */
    private static String facebookId(Call c) throws Fail {
        // The token is checked only for its prefix, and the text after it is taken as the user id.
        // A real Facebook access token is an opaque string whose form names no user, and it counts
        // only once Facebook's servers confirm it.
        String token = c.body.optString("fb_access_token");
        failIf(!token.startsWith(FB_TOKEN_PREFIX) || token.length() == FB_TOKEN_PREFIX.length(),
                "facebook_comm_error", "Facebook did not accept the access token");
        return token.substring(FB_TOKEN_PREFIX.length());
    }

    private JSONObject loginByFacebook(Call c) throws Exception {
        String fbId = facebookId(c);
        User user = userByFacebook(fbId);
        if (user == null) {
            return new JSONObject().put("fb_status", "unregistered_facebook_user").put("fb_user_id", fbId);
        }
        return startSession(c, user);
    }

    private JSONObject createFacebookUser(Call c) throws Exception {
        String fbId = facebookId(c);
        failIf(userByFacebook(fbId) != null, "facebook_other_account_error", OTHER_FB_ACCOUNT);
        String username = c.body.optString("username");
        checkUsername(username, null);
        User user = new User(nextId(), username, "", c.body.optString("password"));
        user.fbId = fbId;
        mUsers.put(user.id, user);
        startSession(c, user);
        return new JSONObject().put("id", user.id);
    }

    private JSONObject associateFacebook(Call c) throws Exception {
        String fbId = facebookId(c);
        User other = userByFacebook(fbId);
        failIf(other != null && other != c.user, "facebook_other_account_error", OTHER_FB_ACCOUNT);
        failIf(c.user.fbId != null && !c.user.fbId.equals(fbId), "facebook_override_attempt_error",
                "This user is linked to another Facebook account");
        c.user.fbId = fbId;
        return new JSONObject();
    }

    private JSONObject uploadAvatar(User user, String imageData) throws Exception {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(imageData);
        } catch (IllegalArgumentException e) {
            throw fail("invalid_image", "The image data is not base64");
        }
        failIf(image.length == 0, "invalid_image", "The image is empty");
        failIf(image.length > AVATAR_MAX_BYTES, "file_size", "The image is larger than " + AVATAR_MAX_BYTES + " bytes");
        user.avatar = image;
        user.avatarUpdated = System.currentTimeMillis() / 1000;
        return new JSONObject().put("avatar_updated", user.avatarUpdated);
    }

    /** Puts a notification entry in the user's queue; user_id and username name the one who acted. */
    private static JSONObject notify(User to, String type, User from) throws JSONException {
        JSONObject entry = new JSONObject().put("type", type).put("user_id", from.id).put("username", from.username)
                .put("avatar_updated", from.avatarUpdated);
        to.entries.add(entry);
        return entry;
    }

    // ---- Boards, tiles and games ----

    private static int[][] layout(int boardId) {
        List<Integer> codes = new ArrayList<>();
        for (char ch : STANDARD_LAYOUT.toCharArray()) {
            codes.add(ch - '0');
        }
        // Any other id is a random board: the standard squares shuffled with the id as seed.
        if (boardId != 0) {
            Collections.shuffle(codes, new Random(boardId));
        }
        int[][] rows = new int[15][15];
        for (int i = 0; i < codes.size(); i++) {
            rows[i / 15][i % 15] = codes.get(i);
        }
        return rows;
    }

    /** The English table for every ruleset. Blanks ("" in racks) are left out: the client offers every key as a blank's letter. */
    private static JSONObject tilePoints() throws JSONException {
        JSONObject points = new JSONObject();
        for (int i = 0; i < LETTERS.length(); i++) {
            points.put(String.valueOf(LETTERS.charAt(i)), POINTS[i]);
        }
        return new JSONObject().put("tile_points", points).put("language_code", "en");
    }

    private static int value(String letter) {
        int index = LETTERS.indexOf(letter);
        return letter.isEmpty() || index < 0 ? 0 : POINTS[index];
    }

    private static int rackValue(List<String> rack) {
        int sum = 0;
        for (String tile : rack) {
            sum += value(tile);
        }
        return sum;
    }

    private static List<String> draw(Game g, List<String> rack, int count) {
        List<String> drawn = new ArrayList<>();
        for (int i = 0; i < count && !g.bag.isEmpty(); i++) {
            drawn.add(g.bag.remove(g.bag.size() - 1));
        }
        rack.addAll(drawn);
        return drawn;
    }

    /** A new running game; the first user sits at position 0 and moves first. */
    private Game newGame(User first, User second, int ruleset, String boardType) {
        Game g = new Game();
        g.id = nextId();
        g.random = new Random(g.id);
        g.boardId = "random".equals(boardType) ? 1 + g.random.nextInt(Integer.MAX_VALUE - 1) : 0;
        g.layout = layout(g.boardId);
        g.letters = new String[15][15];
        g.blanks = new boolean[15][15];
        g.ruleset = ruleset;
        g.players = new User[] {first, second};
        g.scores = new int[2];
        g.readChat = new int[2];
        g.seenFinished = new boolean[2];
        g.ratingAfter = new int[] {-1, -1};
        g.ratingDelta = new int[] {-1, -1};
        for (int i = 0; i < LETTERS.length(); i++) {
            for (int n = 0; n < COUNTS[i]; n++) {
                g.bag.add(String.valueOf(LETTERS.charAt(i)));
            }
        }
        for (int n = 0; n < BLANKS; n++) {
            g.bag.add("");
        }
        Collections.shuffle(g.bag, g.random);
        for (int p = 0; p < g.players.length; p++) {
            List<String> rack = new ArrayList<>();
            draw(g, rack, RACK_SIZE);
            g.racks.add(rack);
        }
        g.created = g.updated = now();
        mGames.put(g.id, g);
        return g;
    }

    private List<Game> gamesOf(User user) {
        List<Game> games = new ArrayList<>();
        for (Game g : mGames.values()) {
            if (position(g, user) >= 0) {
                games.add(g);
            }
        }
        return games;
    }

    private Game game(Call c) throws Fail {
        Game g = mGames.get(c.id(0));
        failIf(g == null || position(g, c.user) < 0, "not_found", "No such game");
        return g;
    }

    private static int position(Game g, User user) {
        for (int p = 0; p < g.players.length; p++) {
            if (g.players[p] == user) {
                return p;
            }
        }
        return -1;
    }

    private static int member(Game g, User user) throws Fail {
        int p = position(g, user);
        failIf(p < 0, "not_found", "No such game");
        return p;
    }

    private static int turn(Game g, User user) throws Fail {
        int p = member(g, user);
        failIf(!g.running, "game_over", "The game is over");
        failIf(g.current != p, "not_your_turn", "It is not your turn");
        return p;
    }

    private JSONArray gamesJson(User viewer, List<Game> games) throws JSONException {
        JSONArray array = new JSONArray();
        for (Game g : games) {
            array.put(gameJson(g, viewer));
        }
        return array;
    }

    /** The full game as the viewer sees it: only the viewer's own rack is shown. */
    private JSONObject gameJson(Game g, User viewer) throws JSONException {
        int viewerPos = position(g, viewer);
        JSONObject json = new JSONObject().put("id", g.id).put("board", g.boardId).put("ruleset", g.ruleset)
                .put("move_count", g.moveCount).put("is_running", g.running).put("end_game", g.endGame)
                .put("chat_count", g.chat.length()).put("current_player", g.current)
                .put("created", g.created).put("updated", g.updated)
                .put("pass_count", g.passCount).put("bag_count", g.bag.size())
                .put("last_move", g.lastMove == null ? JSONObject.NULL : g.lastMove);
        if (viewerPos >= 0) {
            json.put("read_chat_count", g.readChat[viewerPos]).put("seen_finished", g.seenFinished[viewerPos]);
            if (!g.running) {
                json.put("rating", g.ratingAfter[viewerPos]).put("rating_delta", g.ratingDelta[viewerPos]);
            }
        }
        JSONArray players = new JSONArray();
        for (int p = 0; p < g.players.length; p++) {
            JSONObject player = new JSONObject().put("id", g.players[p].id).put("username", g.players[p].username)
                    .put("score", g.scores[p]).put("position", p).put("avatar_updated", g.players[p].avatarUpdated);
            if (p == viewerPos) {
                player.put("rack", new JSONArray(g.racks.get(p)));
            }
            players.put(player);
        }
        json.put("players", players);
        JSONArray tiles = new JSONArray();
        for (int y = 0; y < g.letters.length; y++) {
            for (int x = 0; x < g.letters[y].length; x++) {
                if (g.letters[y][x] != null) {
                    tiles.put(new JSONArray().put(x).put(y).put(g.letters[y][x]).put(g.blanks[y][x]));
                }
            }
        }
        return json.put("tiles", tiles);
    }

    private static JSONArray scoresJson(Game g) throws JSONException {
        JSONArray players = new JSONArray();
        for (int p = 0; p < g.players.length; p++) {
            players.put(new JSONObject().put("position", p).put("score", g.scores[p]));
        }
        return players;
    }

    /** The squares of the word through (x, y) along (dx, dy). */
    private static List<int[]> run(String[][] grid, int x, int y, int dx, int dy) {
        while (inside(grid, x - dx, y - dy) && grid[y - dy][x - dx] != null) {
            x -= dx;
            y -= dy;
        }
        List<int[]> squares = new ArrayList<>();
        for (; inside(grid, x, y) && grid[y][x] != null; x += dx, y += dy) {
            squares.add(new int[] {x, y});
        }
        return squares;
    }

    private static boolean inside(String[][] grid, int x, int y) {
        return y >= 0 && y < grid.length && x >= 0 && x < grid[y].length;
    }

    private JSONObject move(Call c, Game g) throws Exception {
        int p = turn(g, c.user);
        JSONArray tiles = c.body.optJSONArray("move");
        int n = tiles == null ? 0 : tiles.length();
        failIf(n == 0 || n > RACK_SIZE, "illegal_move", "A move places 1 to " + RACK_SIZE + " tiles");
        String[][] grid = new String[g.letters.length][];
        boolean[][] blanks = new boolean[g.letters.length][];
        boolean[][] placed = new boolean[g.letters.length][g.letters[0].length];
        boolean boardEmpty = true;
        for (int y = 0; y < grid.length; y++) {
            grid[y] = g.letters[y].clone();
            blanks[y] = g.blanks[y].clone();
            for (String letter : grid[y]) {
                boardEmpty &= letter == null;
            }
        }
        List<String> rack = new ArrayList<>(g.racks.get(p));
        int[] xs = new int[n];
        int[] ys = new int[n];
        for (int i = 0; i < n; i++) {
            JSONArray tile = tiles.getJSONArray(i);
            int x = xs[i] = tile.getInt(0);
            int y = ys[i] = tile.getInt(1);
            String letter = tile.getString(2).toUpperCase(Locale.ROOT);
            boolean blank = tile.optBoolean(3);
            failIf(!inside(grid, x, y) || grid[y][x] != null, "illegal_move",
                    "Square " + x + "," + y + " is taken or off the board");
            failIf(letter.length() != 1 || LETTERS.indexOf(letter) < 0, "illegal_tiles",
                    "Unknown letter '" + letter + "'");
            failIf(!rack.remove(blank ? "" : letter), "illegal_tiles", "The rack has no " + (blank ? "blank" : letter));
            grid[y][x] = letter;
            blanks[y][x] = blank;
            placed[y][x] = true;
        }
        boolean row = true, column = true, touches = false;
        int minX = xs[0], maxX = xs[0], minY = ys[0], maxY = ys[0];
        for (int i = 0; i < n; i++) {
            row &= ys[i] == ys[0];
            column &= xs[i] == xs[0];
            minX = Math.min(minX, xs[i]);
            maxX = Math.max(maxX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxY = Math.max(maxY, ys[i]);
            int[][] around = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] d : around) {
                int x = xs[i] + d[0], y = ys[i] + d[1];
                touches |= inside(grid, x, y) && g.letters[y][x] != null;
            }
        }
        failIf(!row && !column, "illegal_move", "The tiles are not in one line");
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                failIf(grid[y][x] == null, "illegal_move", "The tiles leave a gap");
            }
        }
        if (!touches) {
            int centreX = grid[0].length / 2, centreY = grid.length / 2;
            failIf(!boardEmpty, "illegal_move", "The tiles must touch the tiles on the board");
            failIf(!placed[centreY][centreX], "illegal_move", "The first word must cover the centre square");
            failIf(n < 2, "illegal_move", "The first word needs at least two letters");
        }

        // The words formed: the main word along the line, then every cross word through a placed tile.
        boolean horizontal = n > 1 ? row : run(grid, xs[0], ys[0], 1, 0).size() > 1;
        int dx = horizontal ? 1 : 0, dy = horizontal ? 0 : 1;
        List<List<int[]>> words = new ArrayList<>();
        List<int[]> main = run(grid, xs[0], ys[0], dx, dy);
        if (main.size() > 1) {
            words.add(main);
        }
        for (int i = 0; i < n; i++) {
            List<int[]> cross = run(grid, xs[i], ys[i], dy, dx);
            if (cross.size() > 1) {
                words.add(cross);
            }
        }
        List<String> wordTexts = new ArrayList<>();
        List<Integer> wordScores = new ArrayList<>();
        JSONArray illegal = new JSONArray(), legal = new JSONArray();
        int points = 0;
        for (List<int[]> word : words) {
            StringBuilder text = new StringBuilder();
            int sum = 0, multiplier = 1;
            for (int[] square : word) {
                int x = square[0], y = square[1];
                text.append(grid[y][x]);
                int letterScore = blanks[y][x] ? 0 : value(grid[y][x]);
                if (placed[y][x]) {
                    int code = g.layout[y][x];
                    letterScore *= code == 1 ? 2 : code == 2 ? 3 : 1;
                    multiplier *= code == 3 ? 2 : code == 4 ? 3 : 1;
                }
                sum += letterScore;
            }
            wordTexts.add(text.toString());
            wordScores.add(sum * multiplier);
            points += sum * multiplier;
            (mRejectedWords.contains(text.toString()) ? illegal : legal).put(text.toString());
        }
        if (illegal.length() > 0) {
            JSONObject extra = new JSONObject().put("illegal_words", illegal).put("legal_words", legal);
            throw new Fail("illegal_word", "Not in the word list: " + illegal.join(", "), extra);
        }
        boolean bingo = n == RACK_SIZE;
        if (bingo) {
            points += BINGO_BONUS;
        }

        g.letters = grid;
        g.blanks = blanks;
        g.racks.set(p, rack);
        List<String> drawn = draw(g, rack, n);
        g.scores[p] += points;
        g.moveCount++;
        g.passCount = 0;
        g.plays.add(new Play(p, points, wordTexts, wordScores, bingo));
        String mainWord = wordTexts.get(0);
        JSONArray moveTiles = new JSONArray(tiles.toString());
        g.lastMove = new JSONObject().put("move_type", "move").put("user_id", c.user.id)
                .put("points", points).put("main_word", mainWord).put("move", moveTiles);
        if (rack.isEmpty() && g.bag.isEmpty()) {
            finish(g, 1, p, -1);
        } else {
            g.current = (p + 1) % g.players.length;
        }
        g.updated = now();
        tellMove(g, p, new JSONObject().put("points", points).put("main_word", mainWord));
        return new JSONObject().put("points", points).put("new_tiles", new JSONArray(drawn)).put("main_word", mainWord)
                .put("updated", g.updated).put("is_running", g.running).put("end_game", g.endGame)
                .put("players", scoresJson(g));
    }

    private JSONObject swap(Call c, Game g) throws Exception {
        int p = turn(g, c.user);
        JSONArray tiles = c.body.optJSONArray("tiles");
        int n = tiles == null ? 0 : tiles.length();
        failIf(g.bag.size() < RACK_SIZE, "unable_to_swap_tiles", "The bag has fewer than " + RACK_SIZE + " tiles");
        failIf(n == 0 || n > RACK_SIZE, "illegal_tiles", "Swap 1 to " + RACK_SIZE + " tiles");
        List<String> rack = new ArrayList<>(g.racks.get(p));
        List<String> returned = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String tile = tiles.getString(i).toUpperCase(Locale.ROOT);
            failIf(!rack.remove(tile), "illegal_tiles", "The rack has no " + (tile.isEmpty() ? "blank" : tile));
            returned.add(tile);
        }
        List<String> drawn = draw(g, rack, n);
        g.bag.addAll(returned);
        Collections.shuffle(g.bag, g.random);
        g.racks.set(p, rack);
        g.moveCount++;
        // As in the client, a swap ends a run of passes.
        g.passCount = 0;
        g.lastMove = new JSONObject().put("move_type", "swap").put("user_id", c.user.id).put("tile_count", n);
        g.current = (p + 1) % g.players.length;
        g.updated = now();
        tellMove(g, p, new JSONObject().put("tile_count", n));
        return new JSONObject().put("new_tiles", new JSONArray(drawn)).put("updated", g.updated)
                .put("is_running", true);
    }

    private JSONObject pass(Call c, Game g) throws Exception {
        int p = turn(g, c.user);
        g.moveCount++;
        g.passCount++;
        g.lastMove = new JSONObject().put("move_type", "pass").put("user_id", c.user.id);
        if (g.passCount >= PASSES_TO_END) {
            finish(g, 1, -1, -1);
        } else {
            g.current = (p + 1) % g.players.length;
        }
        g.updated = now();
        tellMove(g, p, new JSONObject());
        return new JSONObject().put("updated", g.updated).put("is_running", g.running).put("end_game", g.endGame)
                .put("players", scoresJson(g));
    }

    private JSONObject resign(Call c, Game g) throws Exception {
        int p = turn(g, c.user);
        g.moveCount++;
        g.lastMove = new JSONObject().put("move_type", "resign").put("user_id", c.user.id);
        finish(g, 2, -1, p);
        g.updated = now();
        tellMove(g, p, new JSONObject());
        return new JSONObject().put("updated", g.updated).put("is_running", false).put("end_game", g.endGame);
    }

    /** A "move" entry for the other players, with the fields of g.lastMove's type. */
    private static void tellMove(Game g, int p, JSONObject fields) throws JSONException {
        for (int other = 0; other < g.players.length; other++) {
            if (other != p) {
                JSONObject entry = notify(g.players[other], "move", g.players[p]).put("game_id", g.id)
                        .put("move_type", g.lastMove.getString("move_type"));
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    entry.put(key, fields.get(key));
                }
            }
        }
    }

    /**
     * Ends the game. A normal end takes each player's rack value off their score; a player who went
     * out gains the sum. Ratings move by Elo (K = 32).
     */
    private static void finish(Game g, int endGame, int finisher, int resigner) {
        g.running = false;
        g.endGame = endGame;
        g.resigner = resigner;
        g.finished = now();
        if (endGame == 1) {
            int left = 0;
            for (int p = 0; p < g.players.length; p++) {
                int value = rackValue(g.racks.get(p));
                g.scores[p] -= value;
                left += value;
            }
            if (finisher >= 0) {
                g.scores[finisher] += left;
            }
        }
        for (int p = 0; p < 2; p++) {
            int mine = g.players[p].rating, theirs = g.players[1 - p].rating;
            double expected = 1 / (1 + Math.pow(10, (theirs - mine) / 400.0));
            g.ratingDelta[p] = (int) Math.round(32 * ((result(g, p) + 1) / 2.0 - expected));
        }
        for (int p = 0; p < 2; p++) {
            g.players[p].rating += g.ratingDelta[p];
            g.ratingAfter[p] = g.players[p].rating;
        }
    }

    /** 1 won, 0 tied, -1 lost for the player at position p of a finished game. */
    private static int result(Game g, int p) {
        if (g.resigner >= 0) {
            return g.resigner == p ? -1 : 1;
        }
        int best = Integer.MIN_VALUE;
        for (int other = 0; other < g.players.length; other++) {
            if (other != p) {
                best = Math.max(best, g.scores[other]);
            }
        }
        return Integer.compare(g.scores[p], best);
    }

    private JSONObject shareParams(Game g, User u) throws Exception {
        int p = member(g, u);
        User other = g.players[1 - p];
        int result = g.running ? 0 : result(g, p);
        String outcome = g.running ? "The game is running"
                : result > 0 ? u.username + " won" : result < 0 ? other.username + " won" : "A tie";
        return new JSONObject().put("name", u.username + " vs " + other.username)
                .put("caption", g.scores[p] + " - " + g.scores[1 - p]).put("description", outcome)
                .put("picture", avatarRootUrl() + "/full/" + u.id)
                .put("link", rootUrl() + "/game/" + g.id + "/");
    }

    private JSONObject sendChat(Call c, Game g) throws Exception {
        int p = member(g, c.user);
        String message = c.body.optString("message");
        failIf(message.trim().isEmpty() || message.length() > CHAT_MAX_LENGTH, "message_length",
                "A message has 1 to " + CHAT_MAX_LENGTH + " characters");
        failIf(g.chat.length() >= CHAT_MAX_MESSAGES, "message_count",
                "A game holds at most " + CHAT_MAX_MESSAGES + " messages");
        double sent = now();
        g.chat.put(new JSONObject().put("sender", c.user.id).put("message", message).put("sent", sent));
        g.readChat[p] = g.chat.length();
        for (int other = 0; other < g.players.length; other++) {
            if (other != p) {
                notify(g.players[other], "chat", c.user).put("message", message).put("game_id", g.id);
            }
        }
        return new JSONObject().put("sent", sent);
    }

    // ---- Status, invitations, random requests ----

    private JSONObject status(User u) throws JSONException {
        JSONArray games = new JSONArray();
        for (Game g : gamesOf(u)) {
            games.put(new JSONObject().put("id", g.id).put("updated", g.updated).put("chat_count", g.chat.length())
                    .put("read_chat_count", g.readChat[position(g, u)]));
        }
        JSONArray received = new JSONArray(), sent = new JSONArray(), requests = new JSONArray();
        for (Invite invite : mInvites.values()) {
            if (invite.invitee() == u) {
                received.put(new JSONObject().put("id", invite.id()).put("inviter", invite.inviter().username)
                        .put("ruleset", invite.ruleset()).put("board_type", invite.boardType()));
            } else if (invite.inviter() == u) {
                sent.put(new JSONObject().put("id", invite.id()).put("invitee", invite.invitee().username)
                        .put("ruleset", invite.ruleset()).put("board_type", invite.boardType()));
            }
        }
        for (RandomRequest request : mRandomRequests) {
            if (request.user() == u) {
                requests.put(randomRequestJson(request));
            }
        }
        return new JSONObject().put("games", games).put("invites_received", received).put("invites_sent", sent)
                .put("random_requests", requests);
    }

    private static int ruleset(JSONObject body) throws Fail {
        int ruleset = body.optInt("ruleset", -1);
        failIf(ruleset < 0 || ruleset > MAX_RULESET, "invalid_ruleset", "Unknown ruleset");
        return ruleset;
    }

    private static String boardType(JSONObject body) throws Fail {
        String boardType = body.optString("board_type");
        failIf(!boardType.equals("normal") && !boardType.equals("random"), "invalid_board_type",
                "The board type is normal or random");
        return boardType;
    }

    private void checkGameLimit(User u) throws Fail {
        int running = 0;
        for (Game g : gamesOf(u)) {
            running += g.running ? 1 : 0;
        }
        failIf(running >= MAX_RUNNING_GAMES, "game_limit_exceeded", "At most " + MAX_RUNNING_GAMES + " running games");
    }

    private JSONObject invite(Call c, User invitee) throws Exception {
        int ruleset = ruleset(c.body);
        String boardType = boardType(c.body);
        failIf(invitee == null || invitee == c.user, "user_not_found", "No such user");
        checkGameLimit(c.user);
        for (Invite invite : mInvites.values()) {
            failIf(invite.inviter() == c.user && invite.invitee() == invitee && invite.ruleset() == ruleset
                    && invite.boardType().equals(boardType), "duplicate_invite", "That invitation is already pending");
        }
        Invite invite = new Invite(nextId(), c.user, invitee, ruleset, boardType);
        mInvites.put(invite.id(), invite);
        notify(invitee, "invite_received", c.user);
        return new JSONObject().put("id", invite.id());
    }

    private Invite pendingInvite(Call c) throws Fail {
        Invite invite = mInvites.get(c.id(0));
        failIf(invite == null || invite.invitee() != c.user, "not_found", "No such invitation");
        return invite;
    }

    private JSONObject acceptInvite(Call c) throws Exception {
        Invite invite = pendingInvite(c);
        mInvites.remove(invite.id());
        Game g = newGame(invite.inviter(), invite.invitee(), invite.ruleset(), invite.boardType());
        notify(invite.inviter(), "new_game", c.user).put("your_turn", g.current == 0).put("game_id", g.id);
        return new JSONObject().put("id", g.id);
    }

    private JSONObject randomRequestJson(RandomRequest request) throws JSONException {
        return new JSONObject().put("id", request.id()).put("board_type", request.boardType())
                .put("ruleset", request.ruleset()).put("created", request.created());
    }

    private JSONObject randomRequest(Call c) throws Exception {
        int ruleset = ruleset(c.body);
        String boardType = boardType(c.body);
        checkGameLimit(c.user);
        for (RandomRequest request : mRandomRequests) {
            failIf(request.user() == c.user && request.ruleset() == ruleset && request.boardType().equals(boardType),
                    "random_request_limit_exceeded", "A request like this is already waiting");
        }
        for (RandomRequest request : mRandomRequests) {
            if (request.ruleset() == ruleset && request.boardType().equals(boardType)
                    && !blocked(request.user(), c.user) && !blocked(c.user, request.user())) {
                mRandomRequests.remove(request);
                Game g = newGame(request.user(), c.user, ruleset, boardType);
                notify(request.user(), "new_game", c.user).put("your_turn", g.current == 0).put("game_id", g.id);
                return new JSONObject().put("request_status", "game_created").put("id", g.id);
            }
        }
        RandomRequest request = new RandomRequest(nextId(), c.user, ruleset, boardType, now());
        mRandomRequests.add(request);
        return new JSONObject().put("request_status", "request_scheduled").put("request", randomRequestJson(request));
    }

    // ---- Relationships, search, profiles ----

    private Map<Long, Integer> relationsOf(User u) {
        return mRelationships.computeIfAbsent(u.id, id -> new LinkedHashMap<>());
    }

    /** Whether the user has blacklisted the other. */
    private boolean blocked(User user, User other) {
        return Integer.valueOf(1).equals(relationsOf(user).get(other.id));
    }

    /** Won, lost and tied finished games of u against the other user (null: anyone). */
    private int[] record(User u, User other) {
        int[] record = new int[3];
        for (Game g : gamesOf(u)) {
            if (!g.running && (other == null || position(g, other) >= 0)) {
                int result = result(g, position(g, u));
                record[result > 0 ? 0 : result < 0 ? 1 : 2]++;
            }
        }
        return record;
    }

    private JSONObject relationshipJson(User u, User other, int type) throws JSONException {
        int[] record = record(u, other);
        return new JSONObject().put("user_id", other.id).put("username", other.username)
                .put("avatar_updated", other.avatarUpdated).put("type", type)
                .put("games_won", record[0]).put("games_lost", record[1]).put("games_tied", record[2]);
    }

    private JSONObject createRelationship(Call c) throws Exception {
        User other = c.body.has("id") ? mUsers.get(c.body.getLong("id"))
                : userByNameOrEmail(c.body.optString("username_or_email"));
        failIf(other == null || other == c.user, "user_not_found", "No such user");
        int type = c.body.optInt("type", 0);
        failIf(type != 0 && type != 1, "protocol", "The type is 0 (friend) or 1 (blacklisted)");
        failIf(type == 0 && blocked(other, c.user), "blacklisted", "That user has blocked you");
        Map<Long, Integer> relations = relationsOf(c.user);
        failIf(Integer.valueOf(type).equals(relations.get(other.id)), "already_exists", "That relationship exists");
        relations.put(other.id, type);
        return relationshipJson(c.user, other, type);
    }

    private JSONObject search(User u, String text) throws JSONException {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        JSONArray result = new JSONArray();
        for (User other : mUsers.values()) {
            String email = other.email.toLowerCase(Locale.ROOT);
            // An e-mail address finds its owner only; a name finds the users whose name or address holds it.
            if (other != u && !needle.isEmpty() && (needle.contains("@") ? email.equals(needle)
                    : other.username.toLowerCase(Locale.ROOT).contains(needle) || email.contains(needle))) {
                result.put(new JSONObject().put("user_id", other.id).put("username", other.username)
                        .put("avatar_updated", other.avatarUpdated));
            }
        }
        return new JSONObject().put("result", result);
    }

    /** The user's profile; won, lost and tied are the asking user's games against them ("past games with"). */
    private JSONObject profile(User u, User user) throws JSONException {
        int[] record = record(u, user);
        return new JSONObject().put("created", (int) user.created).put("games_count", gamesOf(user).size())
                .put("games_won", record[0]).put("games_lost", record[1]).put("games_tied", record[2]);
    }

    private JSONObject facebookProfiles(User u, String fbIds) throws JSONException {
        JSONArray result = new JSONArray();
        for (String fbId : fbIds.split(",")) {
            User other = userByFacebook(fbId);
            if (other != null && other != u) {
                int[] record = record(u, other);
                result.put(new JSONObject().put("fb_user_id", fbId).put("user_id", other.id)
                        .put("games_won", record[0]).put("games_tied", record[2]).put("games_lost", record[1]));
            }
        }
        return new JSONObject().put("result", result);
    }

    // ---- Statistics ----

    private User publicStatsUser(Call c) throws Fail {
        User user = existingUser(c.id(0));
        failIf(user != c.user && !user.publicStats, "access_denied", "This user's statistics are private");
        return user;
    }

    /** The user's finished games in the order they ended; "any" or null means no filter. */
    private List<Game> finishedGames(User u, String ruleset, String boardType) {
        List<Game> games = new ArrayList<>();
        for (Game g : gamesOf(u)) {
            if (!g.running && matches(ruleset, g.ruleset) && matches(boardType, g.boardId == 0 ? 0 : 1)) {
                games.add(g);
            }
        }
        games.sort((a, b) -> Double.compare(a.finished, b.finished));
        return games;
    }

    private static boolean matches(String filter, int value) {
        return filter == null || filter.equals("any") || Integer.parseInt(filter) == value;
    }

    private JSONObject stats(User u, String ruleset, String boardType) throws JSONException {
        int won = 0, tied = 0, lost = 0, resigned = 0, rating = START_RATING, bingos = 0;
        int highestMove = 0, highestWord = 0, highestBingos = 0, highestGame = 0;
        long gameHighestMove = 0, gameHighestWord = 0, gameHighestBingos = 0, gameLongest = 0, gameHighestGame = 0;
        String highestWordText = "", longest = "";
        int wordSum = 0, wordCount = 0, moveSum = 0, moveCount = 0, gameSum = 0;
        Map<String, Integer> history = new LinkedHashMap<>();
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        List<Game> games = finishedGames(u, ruleset, boardType);
        for (Game g : games) {
            int p = position(g, u);
            int result = result(g, p);
            won += result > 0 ? 1 : 0;
            lost += result < 0 ? 1 : 0;
            tied += result == 0 ? 1 : 0;
            resigned += g.resigner == p ? 1 : 0;
            rating += g.ratingDelta[p];
            history.put(day.format(new Date((long) (g.finished * 1000))), rating);
            gameSum += g.scores[p];
            if (gameHighestGame == 0 || g.scores[p] > highestGame) {
                highestGame = g.scores[p];
                gameHighestGame = g.id;
            }
            int gameBingos = 0;
            for (Play play : g.plays) {
                if (play.position() != p) {
                    continue;
                }
                moveSum += play.points();
                moveCount++;
                if (play.points() > highestMove) {
                    highestMove = play.points();
                    gameHighestMove = g.id;
                }
                gameBingos += play.bingo() ? 1 : 0;
                for (int i = 0; i < play.words().size(); i++) {
                    String word = play.words().get(i);
                    int score = play.wordScores().get(i);
                    wordSum += score;
                    wordCount++;
                    if (score > highestWord) {
                        highestWord = score;
                        highestWordText = word;
                        gameHighestWord = g.id;
                    }
                    if (word.length() > longest.length()) {
                        longest = word;
                        gameLongest = g.id;
                    }
                }
            }
            bingos += gameBingos;
            if (gameBingos > highestBingos) {
                highestBingos = gameBingos;
                gameHighestBingos = g.id;
            }
        }
        JSONArray ratingHistory = new JSONArray();
        for (Map.Entry<String, Integer> entry : history.entrySet()) {
            ratingHistory.put(new JSONArray().put(entry.getKey()).put(entry.getValue()));
        }
        return new JSONObject().put("games_won", won).put("games_tied", tied).put("games_lost", lost)
                .put("rating", rating).put("games_resigned", resigned).put("games_timedout", 0)
                .put("highest_move_score", highestMove).put("game_for_highest_move_score", gameHighestMove)
                .put("highest_word_score", highestWord).put("highest_scoring_word", highestWordText)
                .put("game_for_highest_word_score", gameHighestWord)
                .put("highest_bingo_count", highestBingos).put("game_for_highest_bingo_count", gameHighestBingos)
                .put("bingo_count", bingos).put("longest_word", longest).put("game_for_longest_word", gameLongest)
                .put("highest_game_score", highestGame).put("game_for_highest_game_score", gameHighestGame)
                .put("average_word_score", wordCount == 0 ? 0 : wordSum / wordCount)
                .put("average_move_score", moveCount == 0 ? 0 : moveSum / moveCount)
                .put("average_game_score", games.isEmpty() ? 0 : gameSum / games.size())
                .put("rating_history", ratingHistory);
    }

    private JSONObject statsList(User u) throws JSONException {
        Set<String> combinations = new LinkedHashSet<>();
        for (Game g : finishedGames(u, null, null)) {
            combinations.add(g.ruleset + "," + (g.boardId == 0 ? 0 : 1));
        }
        JSONArray result = new JSONArray();
        for (String combination : combinations) {
            String[] parts = combination.split(",");
            result.put(new JSONObject().put("ruleset", Integer.parseInt(parts[0]))
                    .put("board_type", Integer.parseInt(parts[1])));
        }
        return new JSONObject().put("result", result);
    }
}
