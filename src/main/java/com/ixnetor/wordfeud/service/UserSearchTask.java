/*
 * Searches the server for users by username or email and turns the "result" array of a successful
 * reply into User objects. performTask repeats the request for as long as maybeLogin returns true,
 * then fills mResponse and mUsers. runCallback reads those fields to choose the callback, so it
 * relies on performTask having finished first. For each user found, the service is also asked to
 * expire that user's cached avatar when it is older than the server's avatar stamp.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.model.User;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSearchTask extends CallbackTask {

    private String mUsernameOrEmail;
    private WebFeudClient.WebFeudResponse mResponse;
    /**
     * Stays null when the search fails; runCallback reads it only after checking that the response
     * succeeded.
     */
    private ArrayList<User> mUsers;
    /**
     * Typed reference to the same callback given to the superclass, so runCallback can reach the
     * search-specific methods.
     */
    private WordFeudService.UserSearchCallback mCallback;

    public UserSearchTask(String usernameOrEmail,
                          WordFeudService service,
                          WordFeudService.UserSearchCallback callback) {
        super(service, callback);
        mUsernameOrEmail = usernameOrEmail;
        mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException {
        do {
            mResponse = mService.getClient().userSearch(mUsernameOrEmail);
        } while (maybeLogin(mResponse));
        if (mResponse.isSuccess()) {
            JSONArray jsonUsers = mResponse.getContent().getJSONArray("result");
            mUsers = new ArrayList<User>(jsonUsers.length());
            for (int i = 0; i < jsonUsers.length(); i++) {
                JSONObject jsonUser = jsonUsers.getJSONObject(i);
                final long id = jsonUser.getLong("user_id");
                final String username = jsonUser.getString("username");
                final long avatarUpdated = jsonUser.getLong("avatar_updated");
                // org.json's optString returns an empty string when a field is absent, so users
                // without these names get "" rather than null.
                String fbFirstName = jsonUser.optString("fb_first_name");
                String fbMiddleName = jsonUser.optString("fb_middle_name");
                String fbLastName = jsonUser.optString("fb_last_name");
                mUsers.add(new User(id, username, fbFirstName, fbMiddleName, fbLastName));

                // Proactively expire avatar
                mService.expireAvatarIfOlderThan(id, 1000L * avatarUpdated);
            }
        }
    }

    @Override
    protected void runCallback() {
        // With no callback, nothing is reported, not even an error.
        if (mCallback != null) {
            if (mResponse.isSuccess()) {
                // A successful search with an empty result array goes to onNoMatch, so
                // onUsersFound never receives an empty list.
                if (mUsers.isEmpty()) {
                    mCallback.onNoMatch();
                } else {
                    mCallback.onUsersFound(mUsers);
                }
            } else {
                String error = mResponse.getErrorType();
                String message = mResponse.getErrorMessage();
                notifyUnexpectedErrorType(error, message);
            }
        }
    }

}
