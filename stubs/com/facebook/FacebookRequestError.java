// Stand-in for the Facebook SDK's FacebookRequestError: the error of a Graph request. The
// stand-in's errors carry no user-facing title or message, so callers fall back to their own.
package com.facebook;

public final class FacebookRequestError {

    private final int mErrorCode;
    private final String mErrorType;
    private final String mErrorMessage;

    FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        mErrorCode = errorCode;
        mErrorType = errorType;
        mErrorMessage = errorMessage;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getSubErrorCode() {
        return -1;
    }

    public String getErrorType() {
        return mErrorType;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getErrorRecoveryMessage() {
        return null;
    }

    public String getErrorUserTitle() {
        return null;
    }

    public String getErrorUserMessage() {
        return null;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{code " + mErrorCode + ", type " + mErrorType + ", message " + mErrorMessage + "}";
    }
}
