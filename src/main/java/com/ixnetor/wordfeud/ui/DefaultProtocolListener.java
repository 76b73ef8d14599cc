/*
 * Sends a protocol error either to an activity's dialog handler or to an ErrorHandler, depending
 * on which constructor built the listener.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.WordFeudService;

public class DefaultProtocolListener
implements WordFeudService.ProtocolListener {
	
	private final BaseActivity mBaseActivity;
	/**
	 * Each constructor sets exactly one of the two targets and leaves the other null, so
	 * onProtocolError reaches only that one.
	 */
	private final ErrorHandler mErrorHandler;

	public DefaultProtocolListener(BaseActivity baseActivity) {
		mBaseActivity = baseActivity;
		mErrorHandler = null;
	}
	
	public DefaultProtocolListener(ErrorHandler errorHandler) {
		mBaseActivity = null;
		mErrorHandler = errorHandler;
	}
	
	@Override
	public void onProtocolError(String message) {
		if (mBaseActivity != null) {
			mBaseActivity.getDialogHandler().showProtocolError(message, true);
		}
		if (mErrorHandler != null) {
			// The handler receives the message wrapped in a new ProtocolException.
			mErrorHandler.handleError(new ProtocolException(message));
		}
	}
}
