/*
 * Wraps the game server's HTTP JSON API for the app. Each public method builds a URL from
 * SERVER_ROOT and a path template, adds an optional JSON body, and sends it through getJson or
 * doPostJson. Those two set the headers and timeouts, read the body (unwrapping gzip over HTTPS)
 * and turn the server's status/content envelope into a WebFeudResponse. Two pieces of state are
 * shared across calls: the process-wide cookie manager installed by the constructor, and the
 * phone/server clock offset refreshed from each JSON response's Date header. Avatar and raw
 * downloads go through getByteArray instead, trying fallback URLs in order, and every transport or
 * parse failure reaches callers as ConnectionException.
 */
package com.ixnetor.wordfeud.net;

import android.os.Build;
import android.util.Log;

import com.ixnetor.wordfeud.lib.WordFeudConfig;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.model.Game;
import com.ixnetor.wordfeud.model.Move;
import com.ixnetor.wordfeud.model.RulesetBoardTypeCombination;
import com.ixnetor.wordfeud.model.Tile;
import com.ixnetor.wordfeud.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebFeudClient {
	
	/**
	 * Result of one JSON call: a success flag plus the envelope's content object. Only an
	 * unsuccessful result carries an error type and message. Instances are made only through the
	 * static factories, so mSuccess is fixed at construction.
	 */
	public static class WebFeudResponse {
		
		/**
		 * Set to true only by the single-argument constructor; error results keep it false.
		 */
		boolean mSuccess;
		JSONObject mContent;
		String mErrorType;
		String mErrorMessage;
		
		private WebFeudResponse(JSONObject content) {
			mContent = content;
			mSuccess = true;
		}
		
		private WebFeudResponse(JSONObject content, String errorType, String errorMessage) {
			mContent = content;
			mSuccess = false;
			mErrorType = errorType;
			mErrorMessage = errorMessage;
		}
		
		public boolean isSuccess() {
			return mSuccess;
		}
		
		public JSONObject getContent() {
			return mContent;
		}
		
		public String getErrorType() {
			return mErrorType;
		}
		
		public String getErrorMessage() {
			return mErrorMessage;
		}
		
		public static WebFeudResponse success(JSONObject content) {
			return new WebFeudResponse(content);
		}
		
		public static WebFeudResponse error(JSONObject content, String errorType, String errorMessage) {
			return new WebFeudResponse(content, errorType, errorMessage);
		}
		
		/**
		 * Reads the server envelope: "status" must be present, or getString throws JSONException.
		 * "content" is optional, so getContent may return null. Any status other than "success"
		 * yields an error result whose type and message come from the content object's "type" and
		 * "message" keys.
		 */
		public static WebFeudResponse fromResponse(JSONObject response) throws JSONException {
			String status = getStatusCode(response);
			JSONObject content = getResponseObject(response);
			
			WebFeudResponse result;
			// Only the exact string "success" counts as success; for example "error" or "Success"
			// both go to the error branch.
			if (status.equals("success")) {
				result = success(content);
			} else {
				// On this path the content object must hold both "type" and "message"; a missing
				// key throws JSONException, which the callers wrap in ConnectionException.
				String error = WebFeudClient.getErrorType(content);
				String message = WebFeudClient.getErrorMessage(content);
				result = error(content, error, message);				
			}
			return result;
		}
		
	}
	
	private static final String TAG = "WebFeudClient";

	/**
	 * Sent as the device_type field by registerDevice.
	 */
	private static final int DEVICE_TYPE_GCM = 5;

	/**
	 * Applied separately as connect timeout and read timeout; the read timeout limits each
	 * blocking read, not the whole request.
	 */
	public static final int NETWORK_TIMEOUT_MS = 30000;
	
	// The system property server_root, when set before this class loads, replaces the
	// built-in root, e.g. with a local stand-in server.
	private static final String SERVER_ROOT = System.getProperty("server_root", "https://api.wordfeud.com/wf");
	private static final String URL_LOGIN_BY_USERNAME = "/user/login/";
	private static final String URL_LOGIN_BY_EMAIL = "/user/login/email/";
	private static final String URL_LOGIN_BY_ID = "/user/login/id/";
	private static final String URL_LOGIN_BY_FACEBOOK = "/user/login/facebook/";
	private static final String URL_CREATE_USER = "/user/create/";
	private static final String URL_LIST_RECENT_GAMES = "/user/games/detail_some/";
	private static final String URL_GET_GAME = "/game/";
	private static final String URL_CREATE_RANDOM_REQUEST = "/random_request/create/";
	private static final String URL_MOVE = "/game/%d/move/";
	private static final String URL_SWAP = "/game/%d/swap/";
	private static final String URL_PASS = "/game/%d/pass/";
	private static final String URL_RESIGN = "/game/%d/resign/";
	private static final String URL_GET_MESSAGES = "/game/%d/chat/";
	private static final String URL_SEND_MESSAGE = "/game/%d/chat/send/";
	private static final String URL_GET_GAMES = "/games/";
	private static final String URL_USER_STATUS = "/user/status/";
	private static final String URL_NEW_INVITATION = "/invite/new/";
	private static final String URL_NEW_INVITATION_TO_FACEBOOK_USER = "/invite/new/facebook/";
	private static final String URL_ACCEPT_INVITATION = "/invite/%d/accept/";
	private static final String URL_REJECT_INVITATION = "/invite/%d/reject/";
	private static final String URL_UPLOAD_AVATAR = "/user/avatar/upload/";
	private static final String URL_NOTIFICATIONS = "/user/notifications/";
	private static final String URL_BOARD_SQUARES = "/board/%d/";
	private static final String URL_TILE_POINTS = "/tile_points/%d/";
	private static final String URL_INIT_PASSWORD_RESET_BY_EMAIL = "/user/password/reset/";
	private static final String URL_INIT_PASSWORD_RESET_BY_USERNAME = "/user/password/reset/by_username/";
	private static final String URL_SET_USERNAME = "/user/username/set/";
	private static final String URL_SET_EMAIL = "/user/email/set/";
	private static final String URL_SET_PASSWORD = "/user/password/set/";
	private static final String URL_REGISTER_DEVICE = "/user/c2dm/register/";
	private static final String URL_UNREGISTER_DEVICE = "/user/c2dm/unregister/";
	private static final String URL_RESUME_NOTIFICATIONS = "/user/notifications/resume/";
	private static final String URL_LIST_RELATIONSHIPS = "/user/relationships/";
	private static final String URL_CREATE_RELATIONSHIP = "/relationship/create/";
	private static final String URL_DELETE_RELATIONSHIP = "/relationship/%d/delete/";
	private static final String URL_USER_SEARCH = "/user/search/";
	private static final String URL_ASSOCIATE_FACEBOOK_USER = "/user/associate/facebook/";
	private static final String URL_CREATE_USER_FROM_FACEBOOK_TOKEN_USER = "/user/create/facebook/";
	private static final String URL_LIST_TOURNAMENTS = "/tournaments/";
	
	private static final String URL_GET_PUBLIC_PROFILE = "/user/%d/profile/";
	private static final String URL_GET_FACEBOOK_PROFILE_STATS = "/user/profiles/facebook/%s/";
	private static final String URL_SET_READ_CHAT_COUNT = "/game/%d/read_chat_count/";
	private static final String URL_SET_GAME_SEEN_FINISHED = "/game/%d/seen_finished/set/";
	private static final String URL_SHARE_FB_PARAMS = "/game/%d/share_fb_params/";
	private static final String URL_PERSONAL_STATS = "/user/personal_stats/";
	private static final String URL_PERSONAL_STATS_LIST = "/user/personal_stats_list/";
	private static final String URL_GET_LATEST_MAINTENANCE_MESSAGE = "/latest_maintenance_message/";
	private static final String URL_PUBLIC_STATS_LIST = "/user/%d/public_statistics_list/";
	/**
	 * Unlike the other templates this one already carries its query string, so its three
	 * placeholders fill the user id, ruleset and board type in that order.
	 */
	private static final String URL_PUBLIC_STATS = "/user/%d/public_statistics/?ruleset=%s&board_type=%s";

	private static final String URL_GET_PUBLIC_STATISTICS_ALLOWED = "/user/public_statistics/";
	private static final String URL_SET_PUBLIC_STATISTICS_ALLOWED = "/user/public_statistics/set/";
	
	/**
	 * Supplies the avatar root host; read on every avatar URL build, so a change in settings takes
	 * effect on the next download.
	 */
	private WordFeudSettings mSettings;
	
	/**
	 * Built once per instance from the app version and the Android release, and sent as User-Agent
	 * on every request.
	 */
	private String mUserAgent = "WebFeudClient/" + WordFeudConfig.VERSION_NAME + " (Android " + android.os.Build.VERSION.RELEASE + ")";

	/**
	 * Milliseconds the phone clock is ahead of the server (negative when behind); stays 0 until a
	 * JSON response with a Date header arrives, and each later response overwrites it.
	 */
	private long mPhoneServerTimestampDelta;
	
	public WebFeudClient(WordFeudSettings settings) {
		mSettings = settings;
		// Replaces the JVM-wide default cookie handler with a fresh, empty manager that accepts
		// all cookies. Cookies set by responses, for example after a login call, are then sent on
		// later HttpURLConnection requests. Creating a second client discards the cookies stored
		// so far.
		CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
	}
	
	private String getHttpUserAgent() {
		return mUserAgent;
	}
	
	public WebFeudResponse loginByUsername(String username, String password) throws ConnectionException, JSONException {
		JSONObject json = new JSONObject();
		json.put("username", username);
		json.put("password", password);
		return postJson(getLoginByUsernameUrl(), json);
	}
	
	public WebFeudResponse loginByEmail(String email, String password) throws ConnectionException, JSONException {
		JSONObject json = new JSONObject();
		json.put("email", email);
		json.put("password", password);
		return postJson(getLoginByEmailUrl(), json);
	}
	
	public WebFeudResponse loginById(long id, String password, String languageCode) throws ConnectionException, JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("password", password);
		json.put("language_code", languageCode);
		return postJson(getLoginByIdUrl(), json);
	}
	
	public WebFeudResponse loginByFacebook(String accessToken, String languageCode) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("fb_access_token", accessToken);
		json.put("language_code", languageCode);
		return postJson(getLoginByFacebookUrl(), json);
	}

	public WebFeudResponse createUser(String username, String email, String password) throws ConnectionException,
			JSONException {
		JSONObject json = new JSONObject();
		json.put("username", username);
		json.put("email", email);
		json.put("password", password);
		return postJson(getCreateUserUrl(), json);
	}
	
	/**
	 * boardType is sent as a string and ruleset as a number, matching the JSON types the other
	 * game-creation calls use.
	 */
	public WebFeudResponse createRandomRequest(String boardType, int ruleset) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("board_type", boardType);
		json.put("ruleset", ruleset);
		return postJson(getCreateRandomRequestUrl(), json);
	}
	
	public WebFeudResponse listRecentGames() throws JSONException, ConnectionException {
		return getJson(listRecentGamesUrl());
	}
	
	public WebFeudResponse getGame(long id) throws JSONException, ConnectionException {
		return getJson(getGameUrl(id));
	}
	
	/**
	 * All ids go in one GET; see getGamesUrl for how they form the path.
	 */
	public WebFeudResponse getGames(List<Long> gameIds) throws JSONException, ConnectionException {
		return getJson(getGamesUrl(gameIds));
	}
	
	/**
	 * The request body is whatever Move.toJson produces for this game; no fields are added here.
	 */
	public WebFeudResponse move(long gameId, Move move, Game game) throws JSONException, ConnectionException {
		return postJson(getMoveUrl(gameId), move.toJson(game));
	}
	
	/**
	 * Tiles are sent in array order, and an empty array sends {"tiles":[]}.
	 */
	public WebFeudResponse swap(long gameId, Tile[] tiles) throws JSONException, ConnectionException {
		JSONArray jsonTiles = new JSONArray();
		for (int i=0; i<tiles.length; i++) {
			Tile tile = tiles[i];
			// A blank tile becomes the empty string and any other tile becomes its letter as a
			// one-character string, so tiles A, blank, E are sent as ["A","","E"].
			jsonTiles.put(tile.isBlank() ? "" : (""+tile.getLetter()));
		}
		JSONObject json = new JSONObject();
		json.put("tiles", jsonTiles);
		return postJson(getSwapUrl(gameId), json);
	}
	
	public WebFeudResponse pass(long gameId) throws JSONException, ConnectionException {
		// Pass, resign, accept, reject, delete and similar calls carry no fields, so they use the
		// overload that sends "[]".
		return postJson(getPassUrl(gameId));
	}
	
	public WebFeudResponse resign(long gameId) throws JSONException, ConnectionException {
		return postJson(getResignUrl(gameId));
	}
	
	public WebFeudResponse getChatMessages(long gameId) throws JSONException, ConnectionException {
		return getJson(getMessagesUrl(gameId));
	}
	
	public WebFeudResponse sendChatMessage(long gameId, String message) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("message", message);
		return postJson(getSendMessageUrl(gameId), json);
	}
	
	public WebFeudResponse getUserStatus() throws JSONException, ConnectionException {
		return getJson(getStatusUrl());
	}
	
	public WebFeudResponse newInvitation(String usernameOrEmail, String boardType, int ruleset) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("invitee", usernameOrEmail);
		json.put("board_type", boardType);
		json.put("ruleset", ruleset);
		return postJson(getNewInvitationUrl(), json);
	}

	public WebFeudResponse newInvitationToFacebookUser(String facebookProfileId, String boardType, int ruleset) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("invitee", facebookProfileId);
		json.put("board_type", boardType);
		json.put("ruleset", ruleset);
		return postJson(getNewInvitationUrlToFacebookUser(), json);
	}
	
	public WebFeudResponse acceptInvitation(long inviteId) throws JSONException, ConnectionException {
		return postJson(getAcceptInvitationUrl(inviteId));
	}
	
	public WebFeudResponse rejectInvitation(long inviteId) throws JSONException, ConnectionException {
		return postJson(getRejectInvitationUrl(inviteId));
	}
	
	public WebFeudResponse uploadAvatar(String imageData) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("image_data", imageData);
		return postJson(getUploadAvatarUrl(), json);
	}
	
	/**
	 * Returns null when no candidate URL produced data; see getDownloadAvatarUrls for the order
	 * tried.
	 */
	public byte[] downloadAvatar(long id, int avatarSize) throws ConnectionException {
		return downloadFirstAvailableAvatar(id, getDownloadAvatarUrls(id, avatarSize));
	}

	/**
	 * Tries the requested resolution first and falls back to "full" when that resolution is
	 * missing.
	 */
	public byte[] downloadFullAvatar(String resolution, long id) throws ConnectionException {
		return downloadFirstAvailableAvatar(id, getDownloadFullAvatarUrls(resolution, id));
	}
	
	/**
	 * Walks the URLs in order and stops at the first one whose download returns bytes. A null from
	 * getByteArray means that URL had no Content-Length and moves on to the next one. A
	 * ConnectionException from any URL propagates at once, so later URLs are then not tried.
	 */
	private byte[] downloadFirstAvailableAvatar(long id, List<String> urls) throws ConnectionException {
		byte[] result = null;
		Iterator<String> iterator = urls.iterator();
		while (result == null && iterator.hasNext()) {
			String url = iterator.next();
			result = getByteArray(url);
			if (result == null) {
				Log.d(TAG, "No avatar at " + url);
			} else {
				Log.d(TAG, "Found avatar for user " + id + " at " + url);
				break;
			}
		}
		// Reached with null only after every URL has been tried, including when the list is empty.
		if (result == null) {
			Log.w(TAG, "No avatar found for user " + id);
		}
		return result;
	}

	/**
	 * Raw byte download with the same rules as getByteArray, including a null result when the
	 * response has no Content-Length.
	 */
	public byte[] downloadUrl(String url) throws ConnectionException {
		return getByteArray(url);
	}
	
	public WebFeudResponse getNotifications() throws JSONException, ConnectionException {
		return getJson(getNotificationsUrl());
	}
	
	public WebFeudResponse getBoard(int id) throws JSONException, ConnectionException {
		return getJson(getBoardSquaresUrl(id));
	}
	
	public WebFeudResponse getTilePoints(int ruleset) throws JSONException, ConnectionException {
		return getJson(getTilePointsUrl(ruleset));
	}
	
	public WebFeudResponse initPasswordResetByEmail(String email) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("email", email);
		return postJson(getInitPasswordResetByEmailUrl(), json);
	}

	public WebFeudResponse initPasswordResetByUsername(String username) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("username", username);
		return postJson(getInitPasswordResetByUsernameUrl(), json);
	}
	
	public WebFeudResponse setUsername(String username) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("username", username);
		return postJson(getSetUsernameUrl(), json);
	}

	public WebFeudResponse setEmail(String email) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("email", email);
		return postJson(getSetEmailUrl(), json);
	}

	public WebFeudResponse setPassword(String password) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("password", password);
		return postJson(getSetPasswordUrl(), json);
	}
	
	public WebFeudResponse registerDevice(String deviceId, String registrationId) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("device_id", deviceId);
		json.put("registration_id", registrationId);
		// The device type is fixed here; callers pass only the device and registration ids.
		json.put("device_type", DEVICE_TYPE_GCM);
		return postJson(getRegisterDeviceUrl(), json);
	}
	
	public WebFeudResponse unregisterDevice(String registrationId) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		// The registration id passed in is sent under the device_id key.
		json.put("device_id", registrationId);
		return postJson(getUnregisterDeviceUrl(), json);
	}
	
	public WebFeudResponse resumeNotifications() throws JSONException, ConnectionException {
		return postJson(getResumeNotificationsUrl());
	}
	
	/**
	 * Sent as a POST with an empty "[]" body even though it only reads data.
	 */
	public WebFeudResponse listRelationships() throws JSONException, ConnectionException {
		return postJson(getListRelationshipsUrl());
	}
	
	public WebFeudResponse createRelationship(long userId, int type) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("id", userId);
		json.put("type", type);
		return postJson(getCreateRelationshipUrl(), json);
	}
	
	public WebFeudResponse createRelationship(String usernameOrEmail, int type) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("username_or_email", usernameOrEmail);
		json.put("type", type);
		return postJson(getCreateRelationshipUrl(), json);
	}
	
	public WebFeudResponse deleteRelationship(long relatedUserId) throws JSONException, ConnectionException {
		return postJson(getDeleteRelationshipUrl(relatedUserId));
	}
	
	public WebFeudResponse userSearch(String usernameOrEmail) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("username_or_email", usernameOrEmail);
		return postJson(getUserSearchUrl(), json);
	}
	
	public WebFeudResponse associateFacebookUser(String accessToken) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("fb_access_token", accessToken);
		return postJson(getAssociateFacebookUserUrl(), json);
	}
	
	public WebFeudResponse createUserFromFacebookAccessToken(String username, String password, String facebookAccessToken) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("username", username);
		json.put("fb_access_token", facebookAccessToken);
		json.put("password", password);
		return postJson(getGreateUserFromFacebookTokenUrl(), json);
	}
	
	/**
	 * The "updated" timestamp tells the server which game state the share parameters refer to.
	 */
	public WebFeudResponse getShareOnFacebookParams(long gameId, long timestampOfGameState) throws ConnectionException, JSONException {
		JSONObject json = new JSONObject();
		json.put("updated", timestampOfGameState);
		return postJson(getShareOnFacebookParamsURL(gameId), json);
	}
	
	public WebFeudResponse setGameSeenFinished(long gameId) throws ConnectionException, JSONException {
		return postJson(getSetGameSeenFinishedURL(gameId));
	}
	
	/**
	 * count is sent as read_chat_count, the number of chat messages the user has seen in this
	 * game.
	 */
	public WebFeudResponse setReadChatCount(long gameId, int count) throws JSONException, ConnectionException {
		JSONObject json = new JSONObject();
		json.put("read_chat_count", count);
		return postJson(getSetReadChatCountURL(gameId), json);
	}
	
	public WebFeudResponse getPublicProfile(long userId) throws ConnectionException, JSONException {
		return getJson(getPublicProfileURL(userId));
	}
	
	/**
	 * The profile ids are comma-joined into a single path segment; see getFacebookProfileStatsURL.
	 */
	public WebFeudResponse getFacebookProfileStats(ArrayList<String> userIds) throws ConnectionException, JSONException {
		return getJson(getFacebookProfileStatsURL(userIds));
	}
	
	private static String getErrorType(JSONObject content) throws JSONException {
		return content.getString("type");
	}
	
	private static String getErrorMessage(JSONObject content) throws JSONException {
		return content.getString("message");
	}
	
	/**
	 * optJSONObject gives null rather than throwing when "content" is absent or not an object.
	 */
	private static JSONObject getResponseObject(JSONObject response) {
		return response.optJSONObject("content");
	}
	
	private static String getStatusCode(JSONObject response) throws JSONException {
		return response.getString("status");
	}
	
	/**
	 * Serializes the body with JSONObject.toString, so key order follows the JSON library.
	 */
	private WebFeudResponse postJson(String url, JSONObject json) throws ConnectionException, JSONException {
		return doPostJson(url, json.toString());
	}
	
	// Requests without parameters send an empty JSON array as body
	private WebFeudResponse postJson(String url) throws ConnectionException, JSONException {
		return doPostJson(url, "[]");
	}
	
	/**
	 * The order of steps matters. Headers and properties must be set, and logRequest must run,
	 * before getOutputStream connects, because request properties can no longer be read or changed
	 * after connecting. The body is written and the writer closed before getResponseCode sends the
	 * request and waits for the reply. Every exception, including JSON parse errors from a
	 * non-JSON body, comes out as ConnectionException.
	 */
	private WebFeudResponse doPostJson(String url, String requestContent) throws ConnectionException, JSONException {
		String responseContent = null;
		JSONObject response = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Must run before the request is sent, since it adds the Accept-Encoding header; the
			// returned flag later tells readResponse whether to unwrap gzip.
			boolean isHTTPS = configureConnectionForHTTPS(connection);
			connection.setRequestProperty("User-Agent", getHttpUserAgent());
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(NETWORK_TIMEOUT_MS);
			connection.setReadTimeout(NETWORK_TIMEOUT_MS);
			connection.setRequestProperty("Content-Type", "application/json");
			
			logRequest("POST", url, connection, requestContent);

			// The writer uses the platform default charset, which on Android is UTF-8. Closing it
			// flushes the buffered JSON into the connection before the response is requested.
			OutputStreamWriter writer = null;
			try {
				writer = new OutputStreamWriter(connection.getOutputStream());
				writer.write(requestContent);
			} finally {
				IOUtils.closeQuietly(writer);
			}

			// Sends the request and blocks for the status line. A non-2xx code is only logged
			// here; for codes of 400 and up, getInputStream in readResponse throws IOException,
			// which ends in ConnectionException.
			int responseCode = connection.getResponseCode(); 
			if (responseCode / 100 != 2) {
				Log.e(TAG, "Got HTTP response " + responseCode + " for POST " + url);
			}

			// Runs before the body is read, so the clock offset is updated even when body parsing
			// fails later.
			updatePhoneServerTimeDelta(connection);
			
			responseContent = readResponse(connection, isHTTPS);
			logResponse(connection, responseContent);
			
			// The body must be a JSON object; an array or plain text throws JSONException here,
			// which the catch below wraps.
			response = new JSONObject(responseContent);
			return WebFeudResponse.fromResponse(response);
		} catch (Exception e) {
			if (WordFeudConfig.DEBUG) {
				Log.e(TAG, e.getMessage(), e);
			}
			throw new ConnectionException(e);
		}
	}
	
	/**
	 * Same flow as doPostJson without a request body: configure, log, read the status, update the
	 * clock offset, read and parse the envelope.
	 */
	protected WebFeudResponse getJson(String url) throws ConnectionException, JSONException {
		String responseContent = null;
		JSONObject response = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			boolean isHTTPS = configureConnectionForHTTPS(connection);
			connection.setRequestProperty("User-Agent", getHttpUserAgent());
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(NETWORK_TIMEOUT_MS);
			connection.setReadTimeout(NETWORK_TIMEOUT_MS);
			connection.setDoInput(true);

			logRequest("GET", url, connection, null);

			int responseCode = connection.getResponseCode(); 
			if (responseCode / 100 != 2) {
				Log.e(TAG, "Got HTTP response " + responseCode + " for GET " + url);
			}

			updatePhoneServerTimeDelta(connection);
			
			responseContent = readResponse(connection, isHTTPS);
			logResponse(connection, responseContent);

			response = new JSONObject(responseContent);
			return WebFeudResponse.fromResponse(response);
		} catch (Exception e) {
			if (WordFeudConfig.DEBUG) {
				Log.e(TAG, e.getMessage(), e);
			}
			throw new ConnectionException(e);
		}
	}
	
	/**
	 * Downloads a binary body without gzip handling. It returns null when the response lacks a
	 * Content-Length header, and the declared length is only checked for presence, not compared
	 * with the bytes read.
	 */
	protected byte[] getByteArray(String url) throws ConnectionException {
		byte[] result = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("User-Agent", getHttpUserAgent());
			connection.setConnectTimeout(NETWORK_TIMEOUT_MS);
			connection.setReadTimeout(NETWORK_TIMEOUT_MS);
			connection.setRequestMethod("GET");
			// Lets HttpURLConnection follow redirects itself, so the bytes come from the final
			// location.
			connection.setInstanceFollowRedirects(true);

			logRequest("GET", url, connection, null);

			int responseCode = connection.getResponseCode(); 
			if (responseCode / 100 != 2) {
				Log.e(TAG, "Got HTTP response " + responseCode + " for GET " + url);
			}

			// Returns -1 when the header is absent or not a number, which the next check treats as
			// no avatar.
			int size = connection.getHeaderFieldInt("Content-Length", -1);
			if (size == -1) {
				Log.e(TAG, "Got no Content-Length for " + url);
			} else {
				InputStream input = null;
				try {
					input = connection.getInputStream();
					result = IOUtils.toByteArray(input);
				} finally {
					IOUtils.closeQuietly(input);					
				}
			}
			// result is null on the missing-length branch and the byte array otherwise.
			return result;
		} catch (Exception e) {
			if (WordFeudConfig.DEBUG) {
				Log.e(TAG, e.getMessage(), e);
			}
			throw new ConnectionException(e);
		}
	}

	/**
	 * Reads the whole body as UTF-8 text. Because the request set Accept-Encoding itself,
	 * HttpURLConnection does not unwrap gzip, so that is done here when the caller asks and the
	 * response says gzip. readLine drops line terminators, so a multi-line body comes back as one
	 * line. That is harmless for JSON but changes plain text.
	 */
	private String readResponse(HttpURLConnection connection, boolean decompress) throws IOException {
		InputStream stream = connection.getInputStream();
		GZIPInputStream gzipStream = null;
		
		// Only the exact header value "gzip" triggers unwrapping; any other encoding, or none, is
		// read as is.
		if (decompress && "gzip".equals(connection.getHeaderField("Content-Encoding"))) {
			gzipStream = new GZIPInputStream(stream);
			stream = gzipStream;
		}
		
		InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
		BufferedReader br = new BufferedReader(reader);
		try {
			StringBuilder sb = new StringBuilder();
			// An empty body yields the empty string, which new JSONObject then rejects.
			String line = br.readLine();
			while (line != null) {
				sb.append(line);
				line = br.readLine();
			}
			return sb.toString();
		} finally {
			// Closing the reader closes the wrapped streams too; the other two closes are quiet
			// no-ops when already closed or null.
			IOUtils.closeQuietly(reader);
			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(gzipStream);
		}
	}

	/**
	 * Debug-only dump of the method, URL, request headers and optional body. It must be called
	 * before the connection connects, since getRequestProperties is not allowed afterwards.
	 */
	private void logRequest(String method, String url, HttpURLConnection connection, String content) {
		if (WordFeudConfig.DEBUG) {
			StringBuilder sb = new StringBuilder();
			sb.append(method).append(" ").append(url).append("\n");
			Map<String,List<String>> requestProperties = connection.getRequestProperties();
			logHeaders(sb, requestProperties);
			if (content != null) {
				sb.append(content);
			}
			Log.v(TAG, sb.toString());
		}
	}
	
	/**
	 * Debug-only dump of the response headers followed by the body text.
	 */
	private void logResponse(HttpURLConnection connection, String content) {
		if (WordFeudConfig.DEBUG) {
			StringBuilder sb = new StringBuilder();
			logHeaders(sb, connection.getHeaderFields());
			sb.append(content);
			Log.v(TAG, sb.toString());
		}
	}

	/**
	 * Writes one line per header as "Name: v1 v2"; multiple values for one name share the line.
	 */
	private void logHeaders(StringBuilder sb, Map<String, List<String>> headers) {
		Set<Entry<String, List<String>>> entrySet = headers.entrySet();
		Iterator<Entry<String, List<String>>> i = entrySet.iterator();
		while (i.hasNext()) {
			Entry<String, List<String>> next = i.next();
			String key = next.getKey();
			// HttpURLConnection lists the status line under a null key, so that line is written
			// without a name prefix.
			if (key != null) {
				sb.append(key).append(":");
			}
			List<String> value = next.getValue();
			Iterator<String> it = value.iterator();
			while (it.hasNext()) {
				String v = it.next();
				sb.append(" ").append(v);
			}
			sb.append("\n");
		}
	}

	// Returns whether the connection is HTTPS; only HTTPS connections request gzip encoding
	private boolean configureConnectionForHTTPS(HttpURLConnection connection) {
		boolean https = false;
		if (connection instanceof HttpsURLConnection) {
			https = true;
			connection.setRequestProperty("Accept-Encoding", "gzip");
		}
		return https;
	}

	private String getLoginByUsernameUrl() {
		return SERVER_ROOT + URL_LOGIN_BY_USERNAME;
	}
	
	private String getLoginByEmailUrl() {
		return SERVER_ROOT + URL_LOGIN_BY_EMAIL;
	}
	
	private String getLoginByIdUrl() {
		return SERVER_ROOT + URL_LOGIN_BY_ID;
	}
	
	private String getLoginByFacebookUrl() {
		return SERVER_ROOT + URL_LOGIN_BY_FACEBOOK;
	}
	
	private String getCreateUserUrl() {
		return SERVER_ROOT + URL_CREATE_USER;
	}
	
	private String getCreateRandomRequestUrl() {
		return SERVER_ROOT + URL_CREATE_RANDOM_REQUEST;
	}
	
	private String listRecentGamesUrl() {
		return SERVER_ROOT + URL_LIST_RECENT_GAMES;
	}
	
	/**
	 * The ids are joined with a comma and put in one path segment followed by a slash; for ids 12
	 * and 34 the path ends in /games/12,34/. An empty list leaves /games//.
	 */
	private String getGamesUrl(List<Long> gameIds) {
		String gameIdsString = StringUtils.join(",", gameIds);
		return SERVER_ROOT + URL_GET_GAMES + gameIdsString + "/";
	}

	/**
	 * Unlike the templated URLs, the id is appended and then closed with a slash, for example id
	 * 42 gives /game/42/.
	 */
	private String getGameUrl(long id) {
		return SERVER_ROOT + URL_GET_GAME + String.valueOf(id) + "/";
	}
	
	/**
	 * Locale.US keeps %d in ASCII digits without grouping whatever the phone locale, so game 1234
	 * always gives /game/1234/move/.
	 */
	private String getMoveUrl(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_MOVE, gameId);
	}
	
	private String getSwapUrl(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_SWAP, gameId);
	}
	
	private String getPassUrl(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_PASS, gameId);
	}
	
	private String getResignUrl(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_RESIGN, gameId);
	}
	
	private String getMessagesUrl(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_GET_MESSAGES, gameId);
	}
	
	private String getSendMessageUrl(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_SEND_MESSAGE, gameId);
	}
	
	private String getStatusUrl() {
		return SERVER_ROOT + URL_USER_STATUS;
	}
	
	private String getNewInvitationUrl() {
		return SERVER_ROOT + URL_NEW_INVITATION;
	}

	private String getNewInvitationUrlToFacebookUser() {
		return SERVER_ROOT + URL_NEW_INVITATION_TO_FACEBOOK_USER;
	}
	
	private String getAcceptInvitationUrl(long inviteId) {
		return SERVER_ROOT + String.format(Locale.US, URL_ACCEPT_INVITATION, inviteId);
	}
	
	private String getRejectInvitationUrl(long inviteId) {
		return SERVER_ROOT + String.format(Locale.US, URL_REJECT_INVITATION, inviteId);
	}
	
	private String getUploadAvatarUrl() {
		return SERVER_ROOT + URL_UPLOAD_AVATAR;
	}
	
	/**
	 * Builds the fallback list for a sized avatar. For size 64 and user 7 it gives root/64/7 and
	 * then root/full/7. For size 128 only root/full/7 is returned, as the sized URL is skipped for
	 * that size.
	 */
	private List<String> getDownloadAvatarUrls(long id, int avatarSize) {
		ArrayList<String> urls = new ArrayList<String>();
		if (avatarSize != 128) {
			urls.add(String.format(Locale.US, "%s/%d/%d", getAvatarRootUrl(), avatarSize, id));
		}
		urls.add(getAvatarUrl("full", id));

		return urls;
	}
	
	/**
	 * For resolution "full" the list has one URL; for any other resolution it holds that one first
	 * and root/full/id second, so the same URL is never tried twice.
	 */
	private List<String> getDownloadFullAvatarUrls(String resolution, long id) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(getAvatarUrl(resolution, id));
		if (!"full".equals(resolution)) {
			urls.add(getAvatarUrl("full", id));
		}
		return urls;
	}
	
	/**
	 * Produces root/resolution/id, for example root/full/7; the resolution string is inserted as
	 * given.
	 */
	private String getAvatarUrl(String resolution, long id) {
		return String.format(Locale.US, "%s/%s/%d", getAvatarRootUrl(), resolution, id);		
	}

	/**
	 * Falls back to the built-in avatar host when the settings hold an empty root; the stored
	 * value must not be null, as length() is called on it.
	 */
	private String getAvatarRootUrl() {
		String root = mSettings.getAvatarRootURL();
		if (root.length() <= 0) {
			root = "https://avatars-wordfeud-com.s3.amazonaws.com";
		}
		return root;
	}
	
	private String getNotificationsUrl() {
		return SERVER_ROOT + URL_NOTIFICATIONS;
	}
	
	private String getBoardSquaresUrl(int id) {
		return SERVER_ROOT + String.format(Locale.US, URL_BOARD_SQUARES, id);
	}
	
	private String getTilePointsUrl(int ruleset) {
		return SERVER_ROOT + String.format(Locale.US, URL_TILE_POINTS, ruleset);
	}
	
	private String getInitPasswordResetByEmailUrl() {
		return SERVER_ROOT + URL_INIT_PASSWORD_RESET_BY_EMAIL;
	}

	private String getInitPasswordResetByUsernameUrl() {
		return SERVER_ROOT + URL_INIT_PASSWORD_RESET_BY_USERNAME;
	}
	
	private String getSetUsernameUrl() {
		return SERVER_ROOT + URL_SET_USERNAME;
	}

	private String getSetEmailUrl() {
		return SERVER_ROOT + URL_SET_EMAIL;
	}

	private String getSetPasswordUrl() {
		return SERVER_ROOT + URL_SET_PASSWORD;
	}
	
	private String getRegisterDeviceUrl() {
		return SERVER_ROOT + URL_REGISTER_DEVICE;
	}

	private String getUnregisterDeviceUrl() {
		return SERVER_ROOT + URL_UNREGISTER_DEVICE;
	}

	private String getResumeNotificationsUrl() {
		return SERVER_ROOT + URL_RESUME_NOTIFICATIONS;
	}
	
	private String getListRelationshipsUrl() {
		return SERVER_ROOT + URL_LIST_RELATIONSHIPS;
	}

	private String getCreateRelationshipUrl() {
		return SERVER_ROOT + URL_CREATE_RELATIONSHIP;
	}

	private String getDeleteRelationshipUrl(long id) {
		return SERVER_ROOT + String.format(Locale.US, URL_DELETE_RELATIONSHIP, id);
	}

	private String getUserSearchUrl() {
		return SERVER_ROOT + URL_USER_SEARCH;
	}
	
	private String getAssociateFacebookUserUrl() {
		return SERVER_ROOT + URL_ASSOCIATE_FACEBOOK_USER;
	}
	
	private String getGreateUserFromFacebookTokenUrl() {
		return SERVER_ROOT + URL_CREATE_USER_FROM_FACEBOOK_TOKEN_USER;
	}
	
	private String getShareOnFacebookParamsURL(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_SHARE_FB_PARAMS, gameId);
	}
	
	private String getSetGameSeenFinishedURL(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_SET_GAME_SEEN_FINISHED, gameId);
	}
	
	private String getPublicProfileURL(long userId) {
		return SERVER_ROOT + String.format(Locale.US, URL_GET_PUBLIC_PROFILE, userId);
	}
	
	private String getFacebookProfileStatsURL(ArrayList<String> userIds) {
		return SERVER_ROOT + String.format(Locale.US, URL_GET_FACEBOOK_PROFILE_STATS, StringUtils.join(",", userIds));
	}
	
	private String getSetReadChatCountURL(long gameId) {
		return SERVER_ROOT + String.format(Locale.US, URL_SET_READ_CHAT_COUNT, gameId);
	}

	private String getTournamentsURL() {
		return SERVER_ROOT + URL_LIST_TOURNAMENTS;
	}
	
	/**
	 * Asks for stats for one ruleset and board type combination, or for all of them with "any" in
	 * both query fields.
	 */
	public WebFeudResponse getPersonalStats(RulesetBoardTypeCombination rulesetBoardTypeCombination) throws ConnectionException, JSONException {
		String ruleset = "any";
		String boardType = "any";
		// When allCombinations is true both fields stay "any"; otherwise both come from the
		// combination, for example ruleset 1 with board type 0 gives ?ruleset=1&board_type=0.
		if (!rulesetBoardTypeCombination.allCombinations()) {
			ruleset = String.valueOf(rulesetBoardTypeCombination.getRuleset());
			boardType = String.valueOf(rulesetBoardTypeCombination.getBoardType());
		}
		return getJson(getPersonalStatsUrl(ruleset, boardType));
	}

	/**
	 * SERVER_ROOT and the path are joined with no separator, as the path already starts with a
	 * slash.
	 */
	private String getPersonalStatsUrl(String ruleset, String boardtype) {
		return String.format(Locale.US, "%s%s?ruleset=%s&board_type=%s", SERVER_ROOT, URL_PERSONAL_STATS, ruleset, boardtype);
	}

	public WebFeudResponse getPersonalStatsList() throws ConnectionException, JSONException {
		return getJson(getPersonalStatsListUrl());
	}

	private String getPersonalStatsListUrl() {
		return String.format(Locale.US, "%s%s", SERVER_ROOT, URL_PERSONAL_STATS_LIST);
	}

	public WebFeudResponse getLatestMaintenanceMessage(String languageCode) throws ConnectionException, JSONException {
		return getJson(getLatestMaintenanceMessageUrl(languageCode));
	}

	/**
	 * The language code is put in the query as given, for example "en" gives ?language_code=en.
	 */
	private String getLatestMaintenanceMessageUrl(String languageCode) {
		return String.format(Locale.US, "%s%s?%s=%s", SERVER_ROOT, URL_GET_LATEST_MAINTENANCE_MESSAGE, "language_code", languageCode);
	}
	
	public WebFeudResponse getPublicStatsList(long userId) throws ConnectionException, JSONException {
		return getJson(getPublicStatsListUrl(userId));
	}

	private String getPublicStatsListUrl(long userId) {
		return SERVER_ROOT + String.format(Locale.US, URL_PUBLIC_STATS_LIST, userId);
	}
	
	public WebFeudResponse getPublicStats(long userId, RulesetBoardTypeCombination rulesetBoardTypeCombination) throws ConnectionException, JSONException {
		return getJson(getPublicStatsUrl(userId, rulesetBoardTypeCombination));
	}
	
	/**
	 * Uses the same "any" rule as getPersonalStats, then fills the user id, ruleset and board type
	 * into URL_PUBLIC_STATS.
	 */
	private String getPublicStatsUrl(long userId, RulesetBoardTypeCombination rulesetBoardTypeCombination) {
		String ruleset = "any";
		String boardType = "any";
		if (!rulesetBoardTypeCombination.allCombinations()) {
			ruleset = String.valueOf(rulesetBoardTypeCombination.getRuleset());
			boardType = String.valueOf(rulesetBoardTypeCombination.getBoardType());
		}
		return SERVER_ROOT + String.format(Locale.US, URL_PUBLIC_STATS, userId, ruleset, boardType);
	}

	public WebFeudResponse getPublicStatisticsAllowed() throws ConnectionException, JSONException {
		return getJson(SERVER_ROOT + URL_GET_PUBLIC_STATISTICS_ALLOWED);
	}
	
	public WebFeudResponse setPublicStatisticsAllowed(boolean allowed) throws ConnectionException, JSONException {
		JSONObject json = new JSONObject();
		// The flag is sent as the number 1 or 0, not as a JSON boolean.
		json.put("enable", allowed ? 1 : 0);
		return postJson(SERVER_ROOT + URL_SET_PUBLIC_STATISTICS_ALLOWED, json);
	}
	
	/**
	 * Subtract this from phone time to estimate server time. It carries the Date header's
	 * one-second precision and the request latency.
	 */
	public long getPhoneServerTimestampDelta() {
		return mPhoneServerTimestampDelta;
	}
	
	/**
	 * Fetches the tournaments page as plain text. It adds no Accept-Encoding header and calls
	 * readResponse without unwrapping, and it does not update the clock offset. Line breaks are
	 * removed by readResponse, and failures are wrapped in ConnectionException like the JSON
	 * calls.
	 */
	public String getTournamentsWebPageContents() throws ConnectionException {
		String responseContent = null;
		try {
			String url = getTournamentsURL();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestProperty("User-Agent", getHttpUserAgent());
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(NETWORK_TIMEOUT_MS);
			connection.setReadTimeout(NETWORK_TIMEOUT_MS);
			connection.setDoInput(true);

			int responseCode = connection.getResponseCode(); 
			if (responseCode / 100 != 2) {
				Log.e(TAG, "Got HTTP response " + responseCode + " for GET " + url);
			}
			
			responseContent = readResponse(connection, false);
			return responseContent;
		} catch (Exception e) {
			if (WordFeudConfig.DEBUG) {
				Log.e(TAG, e.getMessage(), e);
			}
			throw new ConnectionException(e);
		}
	}
	
	// Stores how far the phone clock is ahead of the server's Date header
	private void updatePhoneServerTimeDelta(HttpURLConnection connection) {
		// Returns -1 when the header is missing or unparsable, and the stored offset is then left
		// unchanged.
		long serverDate = connection.getHeaderFieldDate("Date", -1);
		if (serverDate != -1) {
			// For example, a phone at 10:00:05 and a server Date of 10:00:00 give 5000, meaning
			// the phone runs five seconds ahead.
			mPhoneServerTimestampDelta = new Date().getTime() - serverDate;
		}
	}

}
