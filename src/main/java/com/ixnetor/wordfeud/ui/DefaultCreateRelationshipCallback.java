/*
 * Reports the result of a relationship request to the user, turning each service callback into a
 * dialog or a toast; the request type is checked only against Relationship.RELATION_FRIEND. The
 * activity is held weakly, and every callback first checks that it still exists and is running,
 * otherwise the result is dropped without notice. Errors and the already-exists case go through
 * DialogHandler, which also closes the progress dialog. Success closes the progress dialog and
 * then shows a toast. Unknown protocol error types are sent on to onProtocolException.
 */
package com.ixnetor.wordfeud.ui;

import android.widget.Toast;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.model.Relationship;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.lang.ref.WeakReference;

public class DefaultCreateRelationshipCallback
implements WordFeudService.CreateRelationshipCallback {
	
	/**
	 * Weak so that a pending request does not keep a finished activity in memory.
	 */
	private final WeakReference<BaseActivity> mBaseActivity;
	/**
	 * Only compared with RELATION_FRIEND in onAlreadyExists; any other value gets the
	 * blocked-player message with an empty title.
	 */
	private int mRelationshipType;

	public DefaultCreateRelationshipCallback(BaseActivity baseActivity, int relationshipType) {
		mBaseActivity = new WeakReference<BaseActivity>(baseActivity);
		mRelationshipType = relationshipType;
	}
	
	@Override
	public void onProtocolException(ProtocolException e) {
		BaseActivity activity = mBaseActivity.get();
		if (activity != null && activity.isRunning()) {
			activity.getDialogHandler().showProtocolError(e, true);
		}
	}

	@Override
	public void onException(Exception e) {
		BaseActivity activity = mBaseActivity.get();
		if (activity != null && activity.isRunning()) {
			activity.getDialogHandler().showException(e, true);
		}
	}

	@Override
	public void onConnectionException(ConnectionException e) {
		BaseActivity activity = mBaseActivity.get();
		if (activity != null && activity.isRunning()) {
			activity.getDialogHandler().showConnectionException(e, true);
		}
	}

	@Override
	public void onCreated(Relationship relation) {
		BaseActivity activity = mBaseActivity.get();
		if (activity != null && activity.isRunning()) {
			// Dismissed here explicitly because the toast, unlike showOk with true, does not close
			// the progress dialog.
			activity.getDialogHandler().dismissProgressDialog();
			// display a toast
			Toast.makeText(activity, R.string.friend_added, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onAlreadyExists() {
		BaseActivity activity = mBaseActivity.get();
		if (activity != null && activity.isRunning()) {
			String title;
			String message;
			if (mRelationshipType == Relationship.RELATION_FRIEND) {
				title = activity.getString(R.string.could_not_add_friend);
				message = activity.getString(R.string.friend_already_exists);	
			} else {
				title = "";
				message = activity.getString(R.string.player_already_blocked_message);
			}
			activity.getDialogHandler().showOk(title, message,
					true);
		}
	}

	@Override
	public void onProtocolError(String type, String message) {
		BaseActivity activity = mBaseActivity.get();
		if (activity != null && activity.isRunning()) {
			// The type must be non-null, because switching on a null String throws
			// NullPointerException.
			switch (type) {
			case "user_not_found":
				activity.getDialogHandler().showOk(R.string.could_not_add_friend, R.string.user_not_found, true);
				break;
			case "blacklisted":
				activity.getDialogHandler().showOk(R.string.could_not_add_friend, R.string.you_are_blacklisted_by_user, true);
				break;
			case "limit_exceeded":
				activity.getDialogHandler().showOk(R.string.could_not_add_friend, R.string.too_many_relationships, true);
				break;
			default:
				// For example, type "x" and message "y" give "Unexpected error type:
				// x\nMessage;\ny", which is then shown as a server error.
				String msg = "Unexpected error type: " + type + "\nMessage;\n" + message;
				onProtocolException(new ProtocolException(msg));
				break;
			}
		}
	}
}
