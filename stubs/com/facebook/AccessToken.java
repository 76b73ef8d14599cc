// Stand-in for the Facebook SDK's AccessToken: the token string and its expiry, and the app-wide
// current token. No token is current until a login succeeds or a run or test sets one
// (e.g. setCurrentAccessToken(new AccessToken("fbtoken:1001", expires))).
package com.facebook;

import java.util.Date;

public final class AccessToken {

    private static volatile AccessToken sCurrentAccessToken;

    private final String mToken;
    private final Date mExpires;

    public AccessToken(String token, Date expires) {
        mToken = token;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public Date getExpires() {
        return mExpires;
    }

    @Override
    public String toString() {
        return "AccessToken{" + mToken + ", expires " + mExpires + "}";
    }
}
