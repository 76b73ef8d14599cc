/*
 * Declines an invitation by its id, repeating the request while maybeLogin returns true. The
 * result is then reported to the service: done on success, an auto-login failure for
 * login_required, and an unexpected-error report otherwise. notifyListeners relies on the response
 * that performTask stored.
 */
package com.ixnetor.wordfeud.service;

import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.net.WebFeudClient;

import org.json.JSONException;

/**
 * This class performs a request to decline an invitation.
 */
class RejectInvitationTask extends TaskBase {
	private long mId;
	private WebFeudClient.WebFeudResponse mResponse;

	/**
	 * @param id the ID of the invitation to decline
	 */
    public RejectInvitationTask(long id, WordFeudService service) {
        super(service);
        mId = id;
    }

	@Override
	protected void notifyListeners() {
		if (mResponse.isSuccess()) {
			mService.notifyRejectInviteDone();
		} else {
			String error = mResponse.getErrorType();
			String message = mResponse.getErrorMessage();
			// Only login_required has its own handling; every other error type goes to the
			// unexpected-error report together with the server's message.
			if (error.equals("login_required")) {
				mService.notifyAutoLoginFailed(getAutoLoginFailureCause());
			} else {
				notifyUnexpectedErrorType(error, message);
			}
		}
	}

	@Override
	protected void performTask()
			throws ConnectionException, JSONException, ProtocolException {
		do {
			mResponse = mService.getClient().rejectInvitation(mId);
		} while (maybeLogin(mResponse));
	}
}
