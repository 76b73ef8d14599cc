/*
 * Base receiver that turns the two local broadcasts sent by GlobalFacebookStatusCallback into
 * abstract hooks, which subclasses implement to react to an opened session or an authorization
 * failure.
 */
package com.ixnetor.wordfeud.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class FacebookSessionBroadcastReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Intents with any other action fail both checks and are ignored.
		if (intent.getAction().equals(GlobalFacebookStatusCallback.ACTION_FACEBOOK_OPENED)) {
			onFacebookOpened();
			
		} else if (intent.getAction().equals(GlobalFacebookStatusCallback.ACTION_FACEBOOK_AUTH_EXCEPTION)) {
			onFacebookAuthException();
		}
	}

	protected abstract void onFacebookOpened();

	protected abstract void onFacebookAuthException();

}
