// Stand-in for the Facebook SDK's GraphRequest. It reaches no network: requests are answered from
// what the device knows locally. Without an access token, or with one not of the stand-in's form
// "fbtoken:<user id>", every request fails (code 190, as for an invalid token). With one: "me" is
// that user's id, the friend list is what a run or test set with setFriends (empty by default),
// "me/apprequests" lists the game requests that GameRequestDialog sent to that user (the sender's
// name is the one the user's friend list gives, else the sender's id), and deleting a request's
// id removes it (any other id fails, as an unknown object).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static final String TOKEN_PREFIX = "fbtoken:";

    private static volatile JSONArray sFriends = new JSONArray();
    private static final List<JSONObject> sAppRequests = new ArrayList<>();
    private static int sLastAppRequestId;

    private final AccessToken mAccessToken;
    private final String mGraphPath;
    private final boolean mDelete;
    private final Callback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, boolean delete, Callback callback) {
        mAccessToken = accessToken;
        mGraphPath = graphPath;
        mDelete = delete;
        mCallback = callback;
    }

    /** For runs and tests: the signed-in user's friends, as me/friends lists them (id, name, picture). */
    public static void setFriends(JSONArray friends) {
        sFriends = friends;
    }

    /** For runs and tests: forgets every game request sent. */
    public static void clearAppRequests() {
        synchronized (sAppRequests) {
            sAppRequests.clear();
        }
    }

    /**
     * Part of the stand-in (GameRequestDialog): a game request of the named application from the
     * token's user to each of that user's friends; none without a valid token.
     */
    public static void sendAppRequests(AccessToken accessToken, String applicationName, String message, String data) {
        String userId = userId(accessToken);
        if (userId == null) {
            return;
        }
        JSONArray friends = sFriends;
        try {
            synchronized (sAppRequests) {
                for (int i = 0; i < friends.length(); i++) {
                    sAppRequests.add(new JSONObject().put("id", String.valueOf(++sLastAppRequestId))
                            .put("from", new JSONObject().put("id", userId))
                            .put("to", new JSONObject().put("id", friends.getJSONObject(i).getString("id")))
                            .put("application", new JSONObject().put("name", applicationName))
                            .put("message", message).put("data", data));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", false, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", false, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject json = response.getJSONObject();
                callback.onCompleted(json != null ? json.optJSONArray("data") : null, response);
            }
        });
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, false, callback);
    }

    public static GraphRequest newDeleteObjectRequest(AccessToken accessToken, String id, Callback callback) {
        return new GraphRequest(accessToken, id, true, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers on the calling thread and runs the callback there. */
    public GraphResponse executeAndWait() {
        GraphResponse response = answer();
        if (mCallback != null) {
            mCallback.onCompleted(response);
        }
        return response;
    }

    /** Answers later on the main looper. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                executeAndWait();
            }
        });
    }

    /** The user a token of the stand-in's form names, or null. */
    private static String userId(AccessToken accessToken) {
        String token = accessToken != null ? accessToken.getToken() : null;
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return null;
        }
        return token.substring(TOKEN_PREFIX.length());
    }

    private GraphResponse answer() {
        String userId = userId(mAccessToken);
        if (userId == null) {
            return error(190, "OAuthException", "A valid access token is required for " + mGraphPath);
        }
        try {
            if (mDelete) {
                synchronized (sAppRequests) {
                    for (Iterator<JSONObject> it = sAppRequests.iterator(); it.hasNext(); ) {
                        if (it.next().getString("id").equals(mGraphPath)) {
                            it.remove();
                            return new GraphResponse(new JSONObject().put("success", true), null);
                        }
                    }
                }
                return error(100, "GraphMethodException", "Object " + mGraphPath + " does not exist");
            }
            if ("me".equals(mGraphPath)) {
                return new GraphResponse(new JSONObject().put("id", userId), null);
            }
            if ("me/friends".equals(mGraphPath)) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray(sFriends.toString())), null);
            }
            if ("me/apprequests".equals(mGraphPath)) {
                JSONArray requests = new JSONArray();
                synchronized (sAppRequests) {
                    for (JSONObject request : sAppRequests) {
                        if (request.getJSONObject("to").getString("id").equals(userId)) {
                            JSONObject copy = new JSONObject(request.toString());
                            copy.getJSONObject("from").put("name", nameOf(copy.getJSONObject("from").getString("id")));
                            requests.put(copy);
                        }
                    }
                }
                return new GraphResponse(new JSONObject().put("data", requests), null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return error(2500, "OAuthException", "Unknown path " + mGraphPath);
    }

    /** The name the friend list gives the user, else the user's id. */
    private static String nameOf(String userId) throws JSONException {
        JSONArray friends = sFriends;
        for (int i = 0; i < friends.length(); i++) {
            if (userId.equals(friends.getJSONObject(i).getString("id"))) {
                return friends.getJSONObject(i).getString("name");
            }
        }
        return userId;
    }

    private static GraphResponse error(int code, String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, type, message));
    }
}
