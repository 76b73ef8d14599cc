/*
 * Handles Facebook communication errors reported by the server with one retry. The first error
 * starts a new request through an anonymous FacebookMeRequestRunner, whose success and failure
 * callbacks are passed back to this object. The next error shows an OK dialog and clears the flag,
 * so the cycle starts again. Subclasses decide what happens on success, and a failed retry shows
 * the same dialog.
 */
package com.ixnetor.wordfeud.facebook;

import com.ixnetor.wordfeud.ui.DialogHandler;

public abstract class FacebookRetryRequestStrategy {

    private DialogHandler mDialogHandler;
    private int mErrorDialogTitleId;
    private int mErrorDialogMessageId;
	/**
	 * Records whether the previous error already started a retry. Across errors in a row it goes
	 * false, true, false: the first error retries, the second shows the dialog, and the third
	 * retries again.
	 */
	boolean mAlreadyReceivedFacebookCommunicationErrorFromServer = false; 
    
    public FacebookRetryRequestStrategy(DialogHandler dialogHandler, int errorDialogTitleId, int errorDialogMessageId) {
        mDialogHandler = dialogHandler;
        mErrorDialogTitleId = errorDialogTitleId;
        mErrorDialogMessageId = errorDialogMessageId;
    }
    
    protected abstract void handleFacebookRequestSucceeded();
    
    public void onFacebookCommunicationError() {
        System.out.println("FacebookRetryRequestStrategy.onFacebookCommunicationError()");
    	
		if (!mAlreadyReceivedFacebookCommunicationErrorFromServer) {
			
	        new FacebookMeRequestRunner() {

	            @Override
	            protected void handleFacebookRequestSucceeded() {
	            	FacebookRetryRequestStrategy.this.handleFacebookRequestSucceeded();
	            } 
	            
	            @Override
	            protected void handleFacebookRequestFailed() {
	            	FacebookRetryRequestStrategy.this.handleFacebookRequestFailed();
	            }

	        }.run();
	        
	        mAlreadyReceivedFacebookCommunicationErrorFromServer = true;

		} else {
			
			// We got two error replies in a row.
	        // Show an error dialog and reset the flag.
			
	        System.out.println("FacebookRetryRequestStrategy.onFacebookCommunicationError() twice, show dialog.");
			
			showErrorDialog();
			
			mAlreadyReceivedFacebookCommunicationErrorFromServer = false;
		} 
    }

    protected void showErrorDialog() {
        mDialogHandler.showOk(mErrorDialogTitleId, mErrorDialogMessageId, true);
    }
    
    protected void handleFacebookRequestFailed() {
    	showErrorDialog();
    }

}
