/*
 * Key names for intent extras that carry a Facebook user id, access token and expiry.
 */
package com.ixnetor.wordfeud.ui;

public class IntentExtras {
    public static final String FACEBOOK_USER_ID =
            "facebookUserId";

    public static final String FACEBOOK_ACCESS_TOKEN =
            "facebookAccessToken";

    public static final String FACEBOOK_ACCESS_EXPIRES =
            "facebookAccessExpires";

}
