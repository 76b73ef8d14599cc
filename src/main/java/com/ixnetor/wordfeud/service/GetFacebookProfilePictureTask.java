/*
 * The task first sends a Graph "me" request to get the signed-in user's profile id. It then builds
 * the picture address from that id, downloads the image through the service's client and writes it
 * to a temporary file in mCacheDir. Results pass from performTask() to runCallback() through three
 * fields: mFacebookError holds a Graph error, mPossibleError holds a JSON, connection or file
 * error, and mDownloadedFile holds the saved file. runCallback() checks these fields in that
 * order. The callback field starts out as a no-op object, so runCallback() never tests it for
 * null.
 */
package com.ixnetor.wordfeud.service;

import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

// Downloads the current user's Facebook profile picture and saves it to a temporary file in the
// cache directory. Graph API errors and download errors are kept and reported in runCallback().
public class GetFacebookProfilePictureTask extends CallbackTask {

    private File mCacheDir;
    private FacebookRequestError mFacebookError;
    private Uri mDownloadedFile;
    Exception mPossibleError;
    /**
     * Stays the no-op implementation unless a non-null callback is passed to the constructor.
     */
    GetFacebookProfilePictureCallback mCallback = new NullGetFacebookProfilePictureCallback();

    public GetFacebookProfilePictureTask(WordFeudService service,
                                         File cacheDir,
                                         GetFacebookProfilePictureCallback callback) {
        super(service, callback);
        mCacheDir = cacheDir;
        if (callback != null)
            mCallback = callback;
    }

    @Override
    protected void performTask() throws ConnectionException, JSONException, ProtocolException {

        // executeAndWait() runs the request synchronously on this thread.
        GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                        // A Graph error returns before any other field is touched, so
                        // mDownloadedFile stays null.
                        FacebookRequestError error = graphResponse.getError();
                        if (error != null) {
                            mFacebookError = error;
                            return;
                        }

                        try {
                            String profileId = jsonObject.getString("id");
                            // Asks for a 1024 by 1024 picture for the profile id taken from the
                            // "me" response.
                            String facebookProfilePictureUrl =
                                    "https://graph.facebook.com/v2.5/" +
                                            profileId +
                                            "/picture?width=1024&height=1024";

                            File download = null;
                            byte[] imageData =
                                    mService.getClient().downloadUrl(facebookProfilePictureUrl);
                            // A null result from downloadUrl() counts as a failed download and is
                            // recorded as an IOException.
                            if (imageData == null) {
                                mPossibleError = new IOException("Could not download Facebook image!");
                                return;
                            }

                            FileOutputStream fileOutputStream = null;
                            try {
                                // createTempFile() creates a uniquely named file that starts with
                                // "fb_avatar" and ends with ".jpg", inside mCacheDir.
                                download = File.createTempFile("fb_avatar", ".jpg", mCacheDir);
                                fileOutputStream = new FileOutputStream(download);
                                fileOutputStream.write(imageData);
                                // This is set only after the write succeeds, so a failed write
                                // leaves it null and runCallback() reports mPossibleError instead.
                                mDownloadedFile = Uri.fromFile(download);
                            } catch (IOException e) {
                                mPossibleError = e;
                            } finally {
                                // Runs on success and on failure alike. closeQuietly() accepts the
                                // null stream that is left when the FileOutputStream could not be
                                // opened.
                                IOUtils.closeQuietly(fileOutputStream);
                                // don't keep this around after the app closes
                                if (download != null)
                                    download.deleteOnExit();
                            }
                        } catch (JSONException e) {
                            // The JSON and connection errors are stored rather than thrown,
                            // because onCompleted() declares no checked exceptions.
                            mPossibleError = e;
                        } catch (ConnectionException e) {
                            mPossibleError = e;
                        }
                    }
                }).executeAndWait();
    }

    @Override
    protected void runCallback() {
        // A Graph error wins over everything else. Success needs both no stored exception and a
        // saved file. Any other outcome is passed to onException() with mPossibleError.
        if (mFacebookError != null)
            mCallback.onFacebookError(mFacebookError);
        else if (profilePictureDownloadedSuccessfully())
            mCallback.onProfilePictureFetched(mDownloadedFile);
        else
            mCallback.onException(mPossibleError);
    }

    private boolean profilePictureDownloadedSuccessfully() {
        return mPossibleError == null && mDownloadedFile != null;
    }

    /**
     * Adds a success method and a Graph-error method to the generic connection, protocol and
     * exception callbacks.
     */
    public interface GetFacebookProfilePictureCallback extends WordFeudService.GenericCallback {
        void onProfilePictureFetched(Uri downloadedFile);
        void onFacebookError(FacebookRequestError error);
    }

    // No-op callback used when no callback is given.
    class NullGetFacebookProfilePictureCallback implements GetFacebookProfilePictureCallback {
        @Override
        public void onConnectionException(ConnectionException e) {

        }

        @Override
        public void onProtocolException(ProtocolException e) {

        }

        @Override
        public void onException(Exception e) {

        }

        @Override
        public void onProfilePictureFetched(Uri downloadedFile) {

        }

        @Override
        public void onFacebookError(FacebookRequestError error) {

        }
    }
}
