/*
 * Shows a progress dialog and asks the service for the user's Facebook profile picture, then
 * reports back to the settings screen. On success the bytes are decoded into a bitmap and handed
 * to cropAvatar; a Facebook error dismisses the dialog and tells the activity that fetching
 * failed. Protocol, connection and other exceptions are passed to the activity's dialog handler.
 */
package com.ixnetor.wordfeud.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.GetFacebookProfilePictureTask;
import com.ixnetor.wordfeud.service.WordFeudService;

public class FetchProfilePictureFromFacebookOperation {

	SettingsActivity mSettingsActivity;
	WordFeudService mService;
	
	public FetchProfilePictureFromFacebookOperation(SettingsActivity settingsActivity) {
		mSettingsActivity = settingsActivity;
		mService = settingsActivity.getWordFeudService();
	}
	
	public void execute() {
		mSettingsActivity.showProgressDialog(false);
		mService.getFacebookProfilePicture(
			new GetFacebookProfilePictureTask.GetFacebookProfilePictureCallback() {
				
				public void onProtocolException(ProtocolException e) {
					getDialogHandler().showProtocolError(e, true);
				}
				
				public void onException(Exception e) {
					getDialogHandler().showException(e, true);
				}
				
				public void onConnectionException(ConnectionException e) {
					getDialogHandler().showConnectionException(e, true);
				}
				
				public void onProfilePictureFetched(byte[] data) {
					dismissProgressDialog();
					// BitmapFactory.decodeByteArray returns null for bytes it cannot decode, and
					// that null is passed on to cropAvatar.
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					mSettingsActivity.cropAvatar(bitmap);
				}
				
				public void onFacebookError() {
					dismissProgressDialog();
					mSettingsActivity.onFetchingProfilePictureFailed();
				}
			}
		);
	}
	
	private DialogHandler getDialogHandler() {
		return mSettingsActivity.getDialogHandler();
	}

	private void dismissProgressDialog() {
		mSettingsActivity.dismissProgressDialog();
	}
}
