// Stand-in for MoPub's MoPubErrorCode: why an ad did not load.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID("No ad unit id was given.");

    private final String mMessage;

    MoPubErrorCode(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return mMessage;
    }
}
