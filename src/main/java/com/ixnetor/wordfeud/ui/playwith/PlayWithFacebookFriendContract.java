/*
 * Defines the two-way link between the Facebook friend screen and its presenter: the View shows
 * the confirmation, the game request dialog and the loaded friends, and the Presenter handles
 * taps, sends invitations, loads friends and supplies avatars by UID.
 */
package com.ixnetor.wordfeud.ui.playwith;

import android.graphics.Bitmap;

import com.ixnetor.wordfeud.facebook.FacebookProfile;

import java.util.List;

public interface PlayWithFacebookFriendContract {
	public interface View extends AbstractPlayWithFriendContract.View {
		void confirmInvite(FacebookProfile facebookProfile);
		void showFacebookGameRequestDialog(String usernameJsonString);
		/**
		 * Returns whether a list was actually shown; the activity returns false for a null list.
		 */
		boolean populateListOfFacebookFriends(List<FacebookProfile> friends);
	}
	public interface Presenter extends AbstractPlayWithFriendContract.Presenter<View> {
		void confirmInvite(FacebookProfile facebookProfile);
		void inviteFacebookFriends();
		void sendInvitation(String profileName, String profileUID, int boardLayout, int dictionary);
		void loadFacebookFriends();
		Bitmap downloadFacebookAvatar(String pictureURL, String uID);
		Bitmap getFacebookPictureIfCached(String uID);
	}
}
