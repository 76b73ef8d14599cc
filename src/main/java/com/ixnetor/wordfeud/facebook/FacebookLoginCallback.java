/*
 * Receives a Facebook access token and its expiry, or the login error.
 */
package com.ixnetor.wordfeud.facebook;

import java.util.Date;

public interface FacebookLoginCallback {

	public void onSuccess(String facebookAccessToken, Date facebookTokenExpiresAt);

	public void onError(Exception ex);

}
