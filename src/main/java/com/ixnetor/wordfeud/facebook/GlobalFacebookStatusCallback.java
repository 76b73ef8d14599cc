/*
 * Passes Facebook session state changes on to the rest of the app as local broadcasts through
 * LocalBroadcastManager. When the session is open, any refreshed access token is saved to the
 * settings and ACTION_FACEBOOK_OPENED is sent. A FacebookAuthorizationException sends
 * ACTION_FACEBOOK_AUTH_EXCEPTION instead.
 */
package com.ixnetor.wordfeud.facebook;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.facebook.FacebookAuthorizationException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.ixnetor.wordfeud.lib.WordFeudApplication;

public class GlobalFacebookStatusCallback implements Session.StatusCallback {

	public static final String ACTION_FACEBOOK_OPENED = "com.ixnetor.wordfeud.facebook.OPENED";
	public static final String ACTION_FACEBOOK_AUTH_EXCEPTION = "com.ixnetor.wordfeud.facebook.AUTH_EXCEPTION";
	
	private Context mContext;
	
	public GlobalFacebookStatusCallback(Context context) {
		mContext = context;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		
		if (state.isOpened()) {
			
			// Only a token refresh needs saving, and every opened state still sends the opened
			// broadcast below.
			if (state == SessionState.OPENED_TOKEN_UPDATED) {
				String token = session.getAccessToken();
				
				// Persist the new access token.
				WordFeudApplication.getInstance().getSettings().setFacebookAccessToken(token);
			}
			
			broadcastIntent(new Intent(ACTION_FACEBOOK_OPENED));
			
		} else if (exception != null && exception instanceof FacebookAuthorizationException) {
			broadcastIntent(new Intent(ACTION_FACEBOOK_AUTH_EXCEPTION));
		}
	}

	private void broadcastIntent(Intent intent) {
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}
}
