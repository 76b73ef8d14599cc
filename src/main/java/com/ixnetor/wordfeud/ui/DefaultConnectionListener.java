/*
 * Passes connection failures from WordFeudService either to a BaseActivity's dialog handler or to
 * an ErrorHandler. Which one is chosen by the constructor used: each sets one target and leaves
 * the other null.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.service.WordFeudService;

public class DefaultConnectionListener implements WordFeudService.ConnectionListener {
    private final BaseActivity mBaseActivity;
    private final ErrorHandler mErrorHandler;

    public DefaultConnectionListener(BaseActivity activity) {
        mBaseActivity = activity;
        mErrorHandler = null;
    }

    public DefaultConnectionListener(ErrorHandler errorHandler) {
        mBaseActivity = null;
        mErrorHandler = errorHandler;
    }

    @Override
    public void onConnectionException(ConnectionException e) {
        // The two checks are independent, but with either constructor only one target is non-null.
        if (mBaseActivity != null) {
            mBaseActivity.getDialogHandler().showConnectionException(e, true);
        }

        if (mErrorHandler != null) {
            mErrorHandler.handleError(e);
        }
    }
}
