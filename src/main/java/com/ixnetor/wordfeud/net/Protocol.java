/*
 * Holds the exact string keys and values of a JSON request and response protocol, together with
 * two helpers that turn epoch-second timestamps into java.util.Date objects. Each constant is a
 * fixed literal, and JSON field lookups and String.equals match text exactly and case-sensitively,
 * so changing a literal changes which field or value it matches. Several different constants share
 * one literal, so a value alone cannot tell which of them was meant. The JSONObject overload of
 * parseDate screens out absent and null-like values, then hands the number to the Double overload,
 * which scales seconds to milliseconds.
 */
package com.ixnetor.wordfeud.net;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Constants available in the Wordfeud JSON protocol
 */
public class Protocol {

    /**
     * A single "null" string. Is sometimes used by the server instead of a real null value.
     */
    public static final String NULL_VALUE = "null";

    /**
     * Parses a date value given as seconds since UNIX epoch and returns
     * a corresponding Date object.
     */
    public static Date parseDate(Double dateValue) {
        // Seconds are multiplied by 1000 before the cast, so fractional seconds survive as
        // milliseconds: 1.5 becomes 1500L. The cast truncates toward zero, so 1.0009 gives 1000
        // rather than 1001. A null argument throws NullPointerException when it is unboxed.
        long millis = ((long) (dateValue * 1000));
        // java.util.Date reads the long as milliseconds since the UNIX epoch, so 0 maps to the
        // epoch itself.
        return new Date(millis);
    }

    /**
     * Parses a date value extracted from the given JSONObject using the given key.
     * @return a Date object or {@code null} if no date could be found
     */
    public static Date parseDate(JSONObject object, String key) throws JSONException {
        // isNull is true for a missing key as well as a JSON null, and because && short-circuits,
        // getString is only reached once the key holds a non-null value; the second test then
        // rejects the literal text that NULL_VALUE holds.
        if (!object.isNull(key) && !object.getString(key).equals(NULL_VALUE)) {
            // getDouble reads the same field again as a number; a value it cannot read as one
            // makes it throw JSONException, which this method passes on to its caller.
            return parseDate(object.getDouble(key));
        } else {
            // A missing key, a JSON null and the text "null" all end here, so a caller sees one
            // null Date and cannot tell those three cases apart.
            return null;
        }
    }

    /**
     * Values for the {@link #KEY_STATUS} key.
     */
    public static final String STATUS_SUCCESS = "success";
    /**
     * STATUS_ERROR and STATUS_UNKNOWN complete the three values listed for KEY_STATUS; any other
     * status text matches none of them.
     */
    public static final String STATUS_ERROR = "error";
    public static final String STATUS_UNKNOWN = "unknown";

    /**
     * Keys that may show up in all requests and responses
     */
    public static final String KEY_COOKIES = "cookies";

    /**
     * Server response keys
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_RESULT = "result";
    public static final String KEY_CONTENT = "content";

    /**
     * Server request keys
     */
    public static final String KEY_REQUEST = "request";

    /**
     * Server response error keys
     */
    public static final String KEY_ERROR_TYPE = "type";
    /**
     * The literal "message" is shared with KEY_MESSAGE, so both constants name the same JSON field
     * text and are interchangeable when looking up a field.
     */
    public static final String KEY_ERROR_MESSAGE = "message";
    /**
     * From here to ERROR_GAME_LIMIT_EXCEEDED each constant is a lowercase code with underscores;
     * several constant names differ from their literal, so search by the literal when tracing a
     * value seen on the wire.
     */
    public static final String ERROR_PROTOCOL = "protocol";
    public static final String ERROR_INVALID_EMAIL = "invalid_email";
    public static final String ERROR_UNKNOWN_EMAIL = "unknown_email";
    public static final String ERROR_EMAIL_TAKEN = "email_taken";
    public static final String ERROR_UNKNOWN_ID = "unknown_id";
    public static final String ERROR_INVALID_ID = "invalid_id";
    public static final String ERROR_ILLEGAL_TILES = "illegal_tiles";
    public static final String ERROR_NOT_YOUR_TURN = "not_your_turn";
    public static final String ERROR_GAME_OVER = "game_over";
    public static final String ERROR_ILLEGAL_MOVE = "illegal_move";
    public static final String ERROR_FILE_SIZE = "file_size";
    public static final String ERROR_IMAGE_SIZE = "image_size";
    public static final String ERROR_INVALID_IMAGE = "invalid_image";
    public static final String ERROR_UNKNOWN_USERNAME = "unknown_username";
    public static final String ERROR_INVALID_USERNAME = "invalid_username";
    public static final String ERROR_INVALID_PASSWORD = "invalid_password";
    public static final String ERROR_USERNAME_TAKEN = "username_taken";
    public static final String ERROR_ACCOUNT_INACTIVE = "account_inactive";
    public static final String ERROR_WRONG_PASSWORD = "wrong_password";
    public static final String ERROR_NOT_FOUND = "not_found";
    /**
     * ERROR_NOT_FOUND and ERROR_USER_NOT_FOUND are distinct codes, so an equality check for one
     * misses the other.
     */
    public static final String ERROR_USER_NOT_FOUND = "user_not_found";
    public static final String ERROR_ACCESS_DENIED = "access_denied";
    public static final String ERROR_LOGIN_REQUIRED = "login_required";
    public static final String ERROR_MESSAGE_LENGTH = "message_length";
    public static final String ERROR_MESSAGE_COUNT = "message_count";
    public static final String ERROR_INVALID_RULESET = "invalid_ruleset";
    public static final String ERROR_DUPLICATE_INVITE = "duplicate_invite";
    public static final String ERROR_ALREADY_EXISTS = "already_exists";
    public static final String ERROR_ILLEGAL_WORD = "illegal_word";
    public static final String ERROR_ILLEGAL_GAME_STATE = "illegal_game_state";
    public static final String ERROR_INVALID_BOARD_TYPE = "invalid_board_type";
    public static final String ERROR_RANDOM_REQUEST_LIMIT_EXCEEDED = "random_request_limit_exceeded";
    public static final String ERROR_UNABLE_TO_SWAP_TILES = "unable_to_swap_tiles";
    public static final String ERROR_ILLEGAL_TILE_COMBINATION = "illegal_tile_combination";
    public static final String ERROR_BLACKLISTED = "blacklisted";
    /**
     * The literals of the Facebook error codes end in _error and abbreviate communication to comm,
     * unlike their constant names.
     */
    public static final String ERROR_FACEBOOK_COMMUNICATION = "facebook_comm_error";
    public static final String ERROR_FACEBOOK_OTHER_ACCOUNT = "facebook_other_account_error";
    public static final String ERROR_FACEBOOK_OVERRIDE_ATTEMPT = "facebook_override_attempt_error";
    /**
     * The literal is "illegal_status", with no mention of invitations, so a search for
     * "invitation" in wire data will not find it.
     */
    public static final String ERROR_ILLEGAL_INVITATION_STATUS = "illegal_status";
    /**
     * Three limit codes exist: ERROR_RANDOM_REQUEST_LIMIT_EXCEEDED, this one and
     * ERROR_GAME_LIMIT_EXCEEDED; an equality test on one never matches the others.
     */
    public static final String ERROR_LIMIT_EXCEEDED = "limit_exceeded";
    public static final String ERROR_GAME_LIMIT_EXCEEDED = "game_limit_exceeded";

    /**
     * Player game keys
     */
    public static final String KEY_ID = "id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_FULL_NAME = "full_name";
    public static final String KEY_GAME = "game";
    public static final String KEY_GAMES_COUNT = "games_count";
    public static final String KEY_GAMES = "games";
    public static final String KEY_INVITES_RECEIVED = "invites_received";

    /**
     * Board keys
     */
    public static final String KEY_BOARD = "board";
    /**
     * The board_type field is separate from board; BOARD_TYPE_NORMAL and BOARD_TYPE_RANDOM hold
     * the two board-type literals defined here.
     */
    public static final String KEY_BOARD_TYPE = "board_type";
    public static final String KEY_RULESET = "ruleset";
    public static final String KEY_RACK = "rack";
    public static final String KEY_LEGAL_WORDS = "legal_words";

    /**
     * User status keys
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_YOUR_TURN = "your_turn";
    public static final String KEY_AVATAR_ROOT = "avatar_root";
    public static final String KEY_AVATAR_UPDATED = "avatar_updated";
    public static final String KEY_IMAGE_DATA = "image_data";

    /**
     * Chat message keys
     */
    public static final String KEY_MESSAGE = "message";
    /**
     * KEY_MESSAGES differs from KEY_MESSAGE only by a trailing s, so mixing them up looks up a
     * different field without any compile-time warning.
     */
    public static final String KEY_MESSAGES = "messages";
    public static final String KEY_TEXT = "text";
    public static final String KEY_SENT = "sent";
    public static final String KEY_SENDER = "sender";
    public static final String KEY_CHAT_COUNT = "chat_count";
    public static final String KEY_READ_CHAT_COUNT = "read_chat_count";
    public static final String KEY_LAST_MOVE = "last_move";

    /**
     * Account creation keys
     */
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_REGISTRATION_ID = "registration_id";
    public static final String KEY_TOURNAMENTS_ENABLED = "tournaments_enabled";
    public static final String KEY_LANGUAGE_CODE = "language_code";

    /**
     * User status request keys
     */
    public static final String KEY_USERNAME_OR_EMAIL = "username_or_email";

    /**
     * Game creation keys
     */
    public static final String KEY_INVITEE = "invitee";
    public static final String KEY_INVITER = "inviter";

    /**
     * Game state keys
     */
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_IS_RUNNING = "is_running";
    public static final String KEY_END_GAME = "end_game";
    public static final String KEY_PLAYERS = "players";
    public static final String KEY_BAG_COUNT = "bag_count";
    /**
     * The constant name ends in _IDX, but the literal is plain "current_player".
     */
    public static final String KEY_CURRENT_PLAYER_IDX = "current_player";
    public static final String KEY_BINGO_COUNT = "bingo_count";
    public static final String KEY_PASS_COUNT = "pass_count";
    public static final String KEY_MOVE_COUNT = "move_count";
    public static final String KEY_CREATED = "created";
    public static final String KEY_UPDATED = "updated";
    public static final String KEY_TIME_LEFT = "time_left";
    public static final String KEY_TILE_COUNT = "tile_count";
    public static final String KEY_TILE_POINTS = "tile_points";

    /**
     * A player as seen from the game
     */
    public static final String KEY_POSITION = "position";
    public static final String KEY_SEEN_FINISHED = "seen_finished";
    public static final String KEY_POINTS = "points";
    public static final String KEY_TILES = "tiles";
    public static final String KEY_SCORE = "score";
    public static final String KEY_NEW_TILES = "new_tiles";
    public static final String KEY_MOVE_TYPE = "move_type";

    public static final String KEY_WORDS = "words";
    public static final String KEY_MAIN_WORD = "main_word";
    public static final String KEY_ILLEGAL_WORDS = "illegal_words";

    /**
     * Types of game moves
     */
    public static final String MOVE_MOVE = "move";
    public static final String MOVE_RESIGN = "resign";
    public static final String MOVE_SWAP = "swap";
    public static final String MOVE_PASS = "pass";

    /**
     * A stored user relationship
     */
    public static final String KEY_RELATIONSHIPS = "relationships";
    public static final String KEY_RELATIONSHIP = "relationship";

    /**
     * User statistics keys
     */
    public static final String KEY_AVERAGE_GAME_SCORE = "average_game_score";
    public static final String KEY_AVERAGE_MOVE_SCORE = "average_move_score";
    public static final String KEY_AVERAGE_WORD_SCORE = "average_word_score";
    public static final String KEY_HIGHEST_BINGO_COUNT = "highest_bingo_count";
    public static final String KEY_HIGHEST_SCORING_WORD = "highest_scoring_word";
    public static final String KEY_HIGHEST_WORD_SCORE = "highest_word_score";
    public static final String KEY_HIGHEST_GAME_SCORE = "highest_game_score";
    public static final String KEY_HIGHEST_MOVE_SCORE = "highest_move_score";
    public static final String KEY_LONGEST_WORD = "longest_word";
    public static final String KEY_GAME_FOR_LONGEST_WORD = "game_for_longest_word";
    public static final String KEY_GAME_FOR_HIGHEST_GAME_SCORE = "game_for_highest_game_score";
    public static final String KEY_GAME_FOR_HIGHEST_MOVE_SCORE = "game_for_highest_move_score";
    public static final String KEY_GAME_FOR_HIGHEST_WORD_SCORE = "game_for_highest_word_score";
    public static final String KEY_GAME_FOR_HIGHEST_BINGO_COUNT = "game_for_highest_bingo_count";
    public static final String KEY_GAMES_RESIGNED = "games_resigned";
    public static final String KEY_GAMES_WON = "games_won";
    public static final String KEY_GAMES_LOST = "games_lost";
    /**
     * The literal "games_timedout" has no underscore between timed and out, unlike the "timed_out"
     * of INVITE_STATUS_TIMED_OUT.
     */
    public static final String KEY_GAMES_TIMEDOUT = "games_timedout";
    public static final String KEY_GAMES_TIED = "games_tied";

    /**
     * The various board types
     */
    public static final String BOARD_TYPE_NORMAL = "normal";
    public static final String BOARD_TYPE_RANDOM = "random";

    /**
     * Random opponent request keys
     */
    public static final String KEY_RANDOM_REQUESTS = "random_requests";
    /**
     * The literal is "request_status", without the random prefix the constant name carries.
     */
    public static final String KEY_RANDOM_REQUEST_STATUS = "request_status";

    /**
     * Values for the {@link #KEY_RANDOM_REQUEST_STATUS} key.
     */
    public static final String RANDOM_REQUEST_SCHEDULED = "request_scheduled";
    /**
     * "game_created" has no request_ prefix, unlike the "request_scheduled" of
     * RANDOM_REQUEST_SCHEDULED.
     */
    public static final String RANDOM_REQUEST_GAME_CREATED = "game_created";

    /**
     * Values for various timestamp cut-off keys
     */
    public static final String KEY_CUTOFF = "cutoff";
    /**
     * KEY_MOVE holds "move", the same text as MOVE_MOVE and NOTIFICATION_MOVE, so String.equals
     * treats all three as equal and only the field being read decides which meaning applies.
     */
    public static final String KEY_MOVE = "move";

    /**
     * Device information
     */
    public static final String KEY_ANDROID_VERSION = "android_version";

    /**
     * Invitation keys and values
     */
    public static final String KEY_INVITATION = "invitation";
    /**
     * The four INVITE_STATUS_ literals are the invitation states defined here;
     * ERROR_ILLEGAL_INVITATION_STATUS is a separate error code, not one of them.
     */
    public static final String INVITE_STATUS_ACCEPTED = "accepted";
    public static final String INVITE_STATUS_REJECTED = "rejected";
    public static final String INVITE_STATUS_PENDING = "pending";
    public static final String INVITE_STATUS_TIMED_OUT = "timed_out";

    /**
     * Device registration
     */
    public static final String KEY_ENABLE = "enable";

    /**
     * Push notification constants
     */
    public static final String KEY_SUMMARY = "summary";
    /**
     * KEY_TYPE and KEY_ERROR_TYPE share the literal "type", so both constants look up the same
     * field name in any JSONObject.
     */
    public static final String KEY_TYPE = "type";
    public static final String KEY_TITLE = "title";
    /**
     * The NOTIFICATION_ values are plain lowercase codes; NOTIFICATION_COOKIES equals KEY_COOKIES
     * and NOTIFICATION_MOVE equals MOVE_MOVE by text.
     */
    public static final String NOTIFICATION_GENERIC = "generic";
    public static final String NOTIFICATION_NEW_GAME = "new_game";
    public static final String NOTIFICATION_MOVE = "move";
    public static final String NOTIFICATION_CHAT = "chat";
    public static final String NOTIFICATION_REMINDER = "reminder";
    public static final String NOTIFICATION_WAITING_GAMES = "waiting_games";
    /**
     * The literal "invite_received" is singular, unlike the "invites_received" of
     * KEY_INVITES_RECEIVED, so the two never compare equal.
     */
    public static final String NOTIFICATION_INVITE_RECEIVED = "invite_received";
    public static final String NOTIFICATION_COOKIES = "cookies";
    public static final String NOTIFICATION_FB_FRIEND_JOINED = "fb_friend_joined";

    /**
     * Ratings
     */
    public static final String KEY_RATING_DELTA = "rating_delta";
    public static final String KEY_RATING_HISTORY = "rating_history";
    public static final String KEY_ENTRIES = "entries";
    public static final String KEY_RATING = "rating";

    /**
     * Banners
     */
    public static final String BANNER_ADMOB = "admob";
    public static final String BANNER_MOBCLIX = "mobclix";

    /**
     * Facebook integration
     */
    public static final String KEY_FACEBOOK_ACCESS_TOKEN = "fb_access_token";
    /**
     * The Facebook account keys share an fb_ prefix, unlike the share keys further down.
     */
    public static final String KEY_FACEBOOK_FIRST_NAME = "fb_first_name";
    public static final String KEY_FACEBOOK_MIDDLE_NAME = "fb_middle_name";
    public static final String KEY_FACEBOOK_LAST_NAME = "fb_last_name";
    public static final String KEY_FACEBOOK_USER_ID = "fb_user_id";
    public static final String KEY_FACEBOOK_STATUS = "fb_status";
    public static final String UNREGISTERD_FACEBOOK_USER = "unregistered_facebook_user";

    /**
     * The share keys drop the fb_ prefix, so their literals are generic names such as "name" and
     * "link".
     */
    public static final String KEY_FACEBOOK_SHARE_CAPTION = "caption";
    public static final String KEY_FACEBOOK_SHARE_NAME = "name";
    public static final String KEY_FACEBOOK_SHARE_LINK = "link";
    public static final String KEY_FACEBOOK_SHARE_DESCRIPTION = "description";
    public static final String KEY_FACEBOOK_SHARE_PICTURE = "picture";

    /*
     * MoPub specific keys
     */
    public static final String KEY_MOPUB_ANDROID_BANNER_ID = "mopub_android_banner_id";
    /**
     * These literals follow one pattern: a shared prefix, then a placement name, then _id; the
     * landscape and portrait pair split the interstitial ids by tablet orientation.
     */
    public static final String KEY_MOPUB_ANDROID_LEADERBOARD_ID = "mopub_android_leaderboard_id";
    public static final String KEY_MOPUB_ANDROID_INTERSTITIAL_ID = "mopub_android_interstitial_id";
    public static final String KEY_MOPUB_ANDROID_TABLET_LANDSCAPE_INTERSTITIAL_ID = "mopub_android_tablet_landscape_interstitial_id";
    public static final String KEY_MOPUB_ANDROID_TABLET_PORTRAIT_INTERSTITIAL_ID = "mopub_android_tablet_portrait_interstitial_id";

}
