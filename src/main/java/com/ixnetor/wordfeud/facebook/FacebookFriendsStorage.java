/*
 * Keeps the user's Facebook friends list, using a JSON cache file and a Graph API refresh. load
 * delivers the cached list to the callback straight away when the file parses, then starts a
 * server request unless one is already running. A progress dialog is shown only when no cached
 * list was delivered. When the server answers, the callback receives the new list, and the raw
 * JSON is written back to the cache on a background thread only if the callback reports that it
 * used the list.
 */
package com.ixnetor.wordfeud.facebook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ixnetor.wordfeud.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFriendsStorage {

	private static final String TAG = "FacebookFriendsStorage";

	private File mCacheFile;

	/**
	 * True from the start of a server request until its response arrives, so repeated load calls
	 * do not start overlapping requests.
	 */
	private boolean mBusyLoadingFacebookFriendsFromServer;

	public FacebookFriendsStorage(File cacheFile) {
		mCacheFile = cacheFile;
	}

	public void load(Callback callback) {
		List<FacebookProfile> facebookFriends = loadCachedFacebookFriends();
		if (facebookFriends != null) {
			callback.populateListOfFacebookFriends(facebookFriends);
		}
		boolean friendsListWasLoadedFromCache = facebookFriends != null;
		if (!mBusyLoadingFacebookFriendsFromServer) {
			// Example: with a readable cache, the list is shown at once and refreshed silently,
			// with no dialog; with no cache, the dialog stays up until the server answers.
			retrieveFacebookFriends(!friendsListWasLoadedFromCache, callback);
		}
	}

	private List<FacebookProfile> loadCachedFacebookFriends() {
		FileInputStream input = null;
		List<FacebookProfile> result = null;
		try {
			// A missing file leaves result null, which load treats the same as having no cache.
			if (mCacheFile.exists()) {
				input = new FileInputStream(mCacheFile);
				String json = StringUtils.fromInputStream(input);
				JSONArray jsonArray = new JSONArray(json);
				result = parseFacebookProfiles(jsonArray);
			}
		} catch (JSONException ex) {
			// A corrupt cache is discarded
			deleteCacheFile();
		} catch (IOException ex) {
			// On a read error result stays null, so the list is fetched from the server with a
			// progress dialog.
			Log.e(TAG, "Could not load cached Facebook friends from cache, will not use the cache. " + ex.toString());
		} finally {
			// closeQuietly also covers the case where no stream was opened because the file did
			// not exist.
			IOUtils.closeQuietly(input);
		}
		return result;
	}

	private List<FacebookProfile> parseFacebookProfiles(JSONArray friends) throws JSONException {
		List<FacebookProfile> result = new ArrayList<FacebookProfile>();
		// If any element is not a JSON object, a JSONException is thrown and the whole list is
		// rejected, not just that entry.
		for (int i = 0; i < friends.length(); i++) {
			JSONObject jsonObject = friends.getJSONObject(i);
			FacebookProfile facebookProfile = new FacebookProfile(jsonObject);
			result.add(facebookProfile);
		}
		return result;
	}

	private boolean deleteCacheFile() {
		return mCacheFile.delete();
	}

	private void retrieveFacebookFriends(final boolean showProgressDialogWhileLoading, final Callback callback) {
		mBusyLoadingFacebookFriendsFromServer = true;
		maybeShowProgressDialog(callback, showProgressDialogWhileLoading);

		// Uses whatever token is current; login is expected to have happened first.
		GraphRequest request = GraphRequest.newMyFriendsRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONArrayCallback() {
			@Override
			public void onCompleted(JSONArray jsonArray, GraphResponse graphResponse) {
				// Dismisses only when maybeShowProgressDialog actually showed a dialog, using the
				// same flag.
				if (showProgressDialogWhileLoading) {
					callback.dismissTheProgressDialog();
				}
				mBusyLoadingFacebookFriendsFromServer = false;
				FacebookRequestError graphResponseError = graphResponse.getError();
				// On a Graph error the callback gets the error details, and neither the list nor
				// the cache is updated.
				if (graphResponseError != null) {
					callback.onFacebookError(
							graphResponseError.getErrorType(),
							graphResponseError.getErrorMessage(),
							graphResponseError.getErrorCode(),
							graphResponseError.getSubErrorCode(),
							graphResponseError.getErrorRecoveryMessage(),
							graphResponseError.getErrorUserTitle(),
							graphResponseError.getErrorUserMessage());
				}
				else {
					Log.d(TAG, "Got " + jsonArray.length() + " Facebook friends.");
					try {
						List<FacebookProfile> facebookFriends = parseFacebookProfiles(jsonArray);
						// The callback's boolean return decides whether this response replaces the
						// cached copy.
						boolean facebookFriendsWerePopulated = callback.populateListOfFacebookFriends(facebookFriends);
						if (facebookFriendsWerePopulated) {
							storeFacebookFriendsInCache(jsonArray);
						}
					} catch (JSONException ex) {
						// A parse failure is only logged; the callback is not told, and the cache
						// is left unchanged.
						Log.e(TAG, "Error while parsing Facebook friends", ex);
					}
				}
			}
		});

		Bundle params = new Bundle();
		// Requests the fields FacebookProfile reads for its id-based JSON form: name, id, picture
		// and locale.
		params.putString("fields", "name,id,picture,locale");
		params.putString("limit", "1000");
		request.setParameters(params);

		request.executeAsync();

	}

	private void storeFacebookFriendsInCache(final JSONArray jsonArray) {
		// Runs the file write off the calling thread.
		new AsyncTask<JSONArray, Void, Void>(){
			@Override
			protected Void doInBackground(JSONArray... params) {
				doStoreFacebookFriendsInCache(params[0]);
				return null;
			}
		}.execute(jsonArray);
	}

	private void doStoreFacebookFriendsInCache(JSONArray jsonArray) {
		FileWriter writer = null;
		try {
			// Opens the file in overwrite mode, so each successful refresh replaces the whole
			// cache.
			writer = new FileWriter(mCacheFile, false);
			// The raw server array is stored, so loadCachedFacebookFriends parses the same shape
			// the server sent.
			writer.write(jsonArray.toString());
		} catch (IOException ex) {
			Log.e(TAG, "Could not store Facebook friends in cache. Ignoring error (nothing is stored to cache).", ex);
		} finally {
			IOUtils.closeQuietly(writer);
		}
	}

	private void maybeShowProgressDialog(Callback callback, boolean showProgressDialogWhileLoading) {
		if (showProgressDialogWhileLoading) {
			callback.showProgressDialog();
		}
	}

	/**
	 * Receives UI and result events from load; populateListOfFacebookFriends can be called twice
	 * per load, first with cached data and then with server data.
	 */
	public interface Callback {
		void showProgressDialog();
		void dismissTheProgressDialog();
		void onFacebookError(
				String errorType, String errorMessage,
				int errorCode, int errorSubCode,
				String errorRecoveryMessage, String errorUserTitle, String errorUserMessage);
		/**
		 * Returning true allows the server list to be written to the cache.
		 */
		boolean populateListOfFacebookFriends(List<FacebookProfile> facebookFriends);
	}

}
