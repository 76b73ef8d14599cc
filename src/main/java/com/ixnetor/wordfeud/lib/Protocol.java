/*
 * Holds the string vocabulary of a JSON protocol as constants and converts its timestamps to Date.
 * The constants fall into groups by prefix: KEY_ names are object field names, while STATUS_,
 * MOVE_, INVITE_STATUS_, BOARD_TYPE_, NOTIFICATION_, BANNER_, RANDOM_REQUEST_ and ERROR_ hold
 * field values. Several names share the same text, so a string alone does not tell which constant
 * it came from. The two parseDate methods chain together: the JSON overload handles absent or
 * null-valued fields and passes numeric seconds to the Double overload, which scales them to
 * milliseconds.
 */
package com.ixnetor.wordfeud.lib;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and no instance state, so it is never instantiated for use.
 */
public class Protocol {
	/**
	 * Field names used as keys in JSON objects; org.json matches keys exactly and
	 * case-sensitively, so these strings must match the wire text character for character.
	 */
	public static final String KEY_RESULT				= "result";
	/**
	 * Same text as KEY_TYPE, and KEY_ERROR_MESSAGE has the same text as KEY_MESSAGE, so looking up
	 * either name of a pair reads the same field of a given object.
	 */
	public static final String KEY_ERROR_TYPE			= "type";
	public static final String KEY_ERROR_MESSAGE		= "message";
	public static final String KEY_REQUEST				= "request";
	public static final String KEY_COOKIES				= "cookies";
	public static final String KEY_CONTENT				= "content";
	public static final String KEY_AVATAR_UPDATED		= "avatar_updated";
	public static final String KEY_YOUR_TURN			= "your_turn";
	public static final String KEY_IS_RUNNING			= "is_running";
	public static final String KEY_MOVE_TYPE			= "move_type";
	public static final String KEY_GAME					= "game";
	public static final String KEY_GAMES				= "games";
	public static final String KEY_LAST_MOVE			= "last_move";
	public static final String KEY_ENTRIES				= "entries";
	public static final String KEY_MESSAGE				= "message";
	public static final String KEY_MESSAGES				= "messages";
	public static final String KEY_USERNAME				= "username";
	public static final String KEY_USERNAME_OR_EMAIL	= "username_or_email";
	public static final String KEY_PASSWORD				= "password";
	public static final String KEY_EMAIL				= "email";
	public static final String KEY_ID					= "id";
	public static final String KEY_USER_ID				= "user_id";
	public static final String KEY_GAME_ID				= "game_id";
	public static final String KEY_STATUS				= "status";
	public static final String KEY_INVITEE				= "invitee";
	public static final String KEY_INVITER				= "inviter";
	public static final String KEY_INVITATION			= "invitation";
	public static final String KEY_INVITES_RECEIVED		= "invites_received";
	public static final String KEY_INVITES_SENT			= "invites_sent";
	public static final String KEY_SUMMARY				= "summary";
	public static final String KEY_CUTOFF				= "cutoff";
	public static final String KEY_RULESET				= "ruleset";
	public static final String KEY_BOARD_TYPE			= "board_type";
	/**
	 * The Java name ends in IDX but the wire key is "current_player"; code must use the constant
	 * rather than a string built from the name.
	 */
	public static final String KEY_CURRENT_PLAYER_IDX	= "current_player";
	public static final String KEY_BAG_COUNT			= "bag_count";
	public static final String KEY_CHAT_COUNT			= "chat_count";
	public static final String KEY_REGISTRATION_ID		= "registration_id";
	public static final String KEY_DEVICE_TYPE			= "device_type";
	public static final String KEY_DEVICE_ID			= "device_id";
	public static final String KEY_IMAGE_DATA			= "image_data";
	public static final String KEY_RELATIONSHIP			= "relationship";
	public static final String KEY_RELATIONSHIPS		= "relationships";
	public static final String KEY_CREATED				= "created";
	public static final String KEY_UPDATED				= "updated";
	public static final String KEY_MAIN_WORD			= "main_word";
	public static final String KEY_NEW_TILES			= "new_tiles";
	public static final String KEY_POINTS				= "points";
	public static final String KEY_WORDS				= "words";
	public static final String KEY_RACK					= "rack";
	public static final String KEY_TILES				= "tiles";
	public static final String KEY_TILE_COUNT			= "tile_count";
	public static final String KEY_MOVE_COUNT			= "move_count";
	public static final String KEY_RANDOM_REQUESTS		= "random_requests";
	public static final String KEY_TITLE				= "title";
	public static final String KEY_BOARD				= "board";
	public static final String KEY_PLAYERS				= "players";
	public static final String KEY_SCORE				= "score";
	public static final String KEY_PASS_COUNT			= "pass_count";
	public static final String KEY_TIME_LEFT			= "time_left";
	public static final String KEY_END_GAME				= "end_game";
	public static final String KEY_MOVE					= "move";
	public static final String KEY_SENT					= "sent";
	public static final String KEY_SENDER				= "sender";
	public static final String KEY_BANNER				= "banner";
	public static final String KEY_GREYSTRIPE_WEIGHT	= "greystripe_weight";
	public static final String KEY_LANGUAGE_CODE		= "language_code";
	public static final String KEY_POSITION				= "position";
	public static final String KEY_OPENX_WEIGHT			= "openx_weight";
	public static final String KEY_MOBCLIX_WEIGHT		= "mobclix_weight";
	public static final String KEY_TILE_POINTS			= "tile_points";
	/**
	 * The wire key is "request_status", without the RANDOM prefix that the constant name carries.
	 */
	public static final String KEY_RANDOM_REQUEST_STATUS= "request_status";
	public static final String KEY_TYPE					= "type";

	/**
	 * The value groups from here on are plain strings, so compare them with equals; strings parsed
	 * from JSON are not guaranteed to be the same instances as these constants.
	 */
	public static final String STATUS_SUCCESS			= "success";
	public static final String STATUS_ERROR				= "error";
	public static final String STATUS_UNKNOWN			= "unknown";
	
	/**
	 * MOVE_MOVE has the same text "move" as KEY_MOVE and NOTIFICATION_MOVE, so which meaning
	 * applies depends on the field being read, not on the value.
	 */
	public static final String MOVE_MOVE				= "move";
	public static final String MOVE_PASS				= "pass";
	public static final String MOVE_SWAP				= "swap";
	public static final String MOVE_RESIGN				= "resign";
	
	public static final String INVITE_STATUS_ACCEPTED	= "accepted";
	public static final String INVITE_STATUS_PENDING	= "pending";
	public static final String INVITE_STATUS_REJECTED	= "rejected";
	public static final String INVITE_STATUS_TIMED_OUT	= "timed_out";
	
	public static final String BOARD_TYPE_NORMAL		= "normal";
	public static final String BOARD_TYPE_RANDOM		= "random";
	
	/**
	 * NOTIFICATION_COOKIES repeats the text of KEY_COOKIES.
	 */
	public static final String NOTIFICATION_INVITE_RECEIVED	= "invite_received";
	public static final String NOTIFICATION_NEW_GAME		= "new_game";
	public static final String NOTIFICATION_MOVE			= "move";
	public static final String NOTIFICATION_CHAT			= "chat";
	public static final String NOTIFICATION_REMINDER		= "reminder";
	public static final String NOTIFICATION_COOKIES			= "cookies";
	public static final String NOTIFICATION_GENERIC			= "generic";
	
	public static final String BANNER_MOBCLIX				= "mobclix";
	public static final String BANNER_ADMOB					= "admob";
	
	public static final String RANDOM_REQUEST_GAME_CREATED	= "game_created";
	public static final String RANDOM_REQUEST_SCHEDULED		= "request_scheduled";
	
	/**
	 * Error code strings; ERROR_ILLEGAL_INVITATION_STATUS has the text "illegal_status", so its
	 * Java name and its text differ.
	 */
	public static final String ERROR_PROTOCOL						= "protocol";
	public static final String ERROR_EMAIL_TAKEN					= "email_taken";
	public static final String ERROR_USERNAME_TAKEN					= "username_taken";
	public static final String ERROR_INVALID_USERNAME				= "invalid_username";
	public static final String ERROR_INVALID_PASSWORD				= "invalid_password";
	public static final String ERROR_INVALID_EMAIL					= "invalid_email";
	public static final String ERROR_INVALID_ID						= "invalid_id";
	public static final String ERROR_UNKNOWN_USERNAME				= "unknown_username";
	public static final String ERROR_UNKNOWN_EMAIL					= "unknown_email";
	public static final String ERROR_UNKNOWN_ID						= "unknown_id";
	public static final String ERROR_WRONG_PASSWORD					= "wrong_password";
	public static final String ERROR_GAME_OVER						= "game_over";
	public static final String ERROR_ILLEGAL_MOVE					= "illegal_move";
	public static final String ERROR_ILLEGAL_TILE_COMBINATION		= "illegal_tile_combination";
	public static final String ERROR_ILLEGAL_WORD					= "illegal_word";
	public static final String ERROR_USER_NOT_FOUND					= "user_not_found";
	public static final String ERROR_FILE_SIZE						= "file_size";
	public static final String ERROR_ILLEGAL_INVITATION_STATUS		= "illegal_status";
	public static final String ERROR_ALREADY_EXISTS					= "already_exists";
	public static final String ERROR_LIMIT_EXCEEDED					= "limit_exceeded";
	public static final String ERROR_GAME_LIMIT_EXCEEDED			= "game_limit_exceeded";
	public static final String ERROR_INVALID_BOARD_TYPE				= "invalid_board_type";
	public static final String ERROR_INVALID_RULESET				= "invalid_ruleset";
	public static final String ERROR_DUPLICATE_INVITE				= "duplicate_invite";
	public static final String ERROR_RANDOM_REQUEST_LIMIT_EXCEEDED	= "random_request_limit_exceeded";
	public static final String ERROR_INVALID_IMAGE					= "invalid_image";
	public static final String ERROR_IMAGE_SIZE						= "image_size";
	public static final String ERROR_NOT_FOUND						= "not_found";
	public static final String ERROR_ILLEGAL_TILES					= "illegal_tiles";
	public static final String ERROR_ILLEGAL_GAME_STATE				= "illegal_game_state";
	public static final String ERROR_ACCESS_DENIED					= "access_denied";
	public static final String ERROR_BLACKLISTED					= "blacklisted";
	public static final String ERROR_UNABLE_TO_SWAP_TILES			= "unable_to_swap_tiles";
	public static final String ERROR_NOT_YOUR_TURN					= "not_your_turn";
	public static final String ERROR_MESSAGE_LENGTH					= "message_length";
	public static final String ERROR_MESSAGE_COUNT					= "message_count";
	public static final String ERROR_ACCOUNT_INACTIVE				= "account_inactive";
	public static final String ERROR_LOGIN_REQUIRED					= "login_required";
	
	/**
	 * Text that parseDate(JSONObject, String) treats as absent, in the same way as a real JSON
	 * null.
	 */
	public static final String NULL_VALUE							= "null";

	/**
	 * Converts seconds to milliseconds by multiplying by 1000 and casting to long, which truncates
	 * toward zero: 1.5 becomes 1500 ms and 1.2345 becomes 1234 ms. The argument is unboxed, so
	 * passing null throws NullPointerException instead of returning null.
	 */
	public static Date parseDate(Double seconds) {
		return new Date((long)(seconds * 1000));
	}

	/**
	 * Returns null when the key is missing or holds JSON null, since isNull covers both, or when
	 * its text equals NULL_VALUE. Otherwise getDouble reads the value and the other overload
	 * converts it, so {"created": 2.5} gives a Date 2500 ms after the epoch.
	 */
	public static Date parseDate(JSONObject jsonGame, String key)
			throws JSONException {
		// isNull is tested first because getString and getDouble throw JSONException for a missing
		// key; the short-circuit || keeps them from running in that case.
		return jsonGame.isNull(key) || jsonGame.getString(key).equals(
				Protocol.NULL_VALUE) ? null : Protocol.parseDate(jsonGame
				.getDouble(key));
	}
}
