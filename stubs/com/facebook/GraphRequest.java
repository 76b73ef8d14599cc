// Stand-in for the Facebook SDK's GraphRequest. It reaches no network: requests are answered from
// what the device knows locally. Without an access token, or with one not of the stand-in's form
// "fbtoken:<user id>", every request fails (code 190, as for an invalid token). With one: "me" is
// that user's id, the friend list is what a run or test set with setFriends (empty by default),
// the app requests are empty, and deleting an object fails because none is known.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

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

    private GraphResponse answer() {
        String token = mAccessToken != null ? mAccessToken.getToken() : null;
        if (token == null || !token.startsWith(TOKEN_PREFIX) || token.length() == TOKEN_PREFIX.length()) {
            return error(190, "OAuthException", "A valid access token is required for " + mGraphPath);
        }
        String userId = token.substring(TOKEN_PREFIX.length());
        if (mDelete) {
            return error(100, "GraphMethodException", "Object " + mGraphPath + " does not exist");
        }
        try {
            if ("me".equals(mGraphPath)) {
                return new GraphResponse(new JSONObject().put("id", userId), null);
            }
            if ("me/friends".equals(mGraphPath)) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray(sFriends.toString())), null);
            }
            if ("me/apprequests".equals(mGraphPath)) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return error(2500, "OAuthException", "Unknown path " + mGraphPath);
    }

    private static GraphResponse error(int code, String type, String message) {
        return new GraphResponse(null, new FacebookRequestError(code, type, message));
    }
}
