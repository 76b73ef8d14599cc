// Stand-in for the Facebook SDK's FacebookSdk: only the check whether a request code is one of the
// SDK's (see CallbackManagerImpl for the codes the stand-in uses).
package com.facebook;

public final class FacebookSdk {

    static final int REQUEST_CODE_BASE = 0xFB00;
    private static final int REQUEST_CODE_COUNT = 100;

    private FacebookSdk() {
    }

    public static boolean isFacebookRequestCode(int requestCode) {
        return requestCode >= REQUEST_CODE_BASE && requestCode < REQUEST_CODE_BASE + REQUEST_CODE_COUNT;
    }
}
