package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixnetor.wordfeud.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks whether to play the sender of an app request. The host activity must implement
 * DialogActionListener. The values travel in the arguments Bundle so they survive recreation of
 * the fragment.
 */
public class FacebookAppRequestDialog extends DialogFragment {
	
	public static final String ARG_INVITER_FULL_NAME = "inviterFullName";
	public static final String ARG_INVITER_USERNAME = "inviterUsername";
	public static final String ARG_REQUEST_ID = "requestId";
	public static final String ARG_INVITER_FACEBOOK_ID = "inviterFacebookId";
	
	public static interface DialogActionListener {
		/**
		 * User accepted the request.
		 * @param requestId ID of the accepted request
		 */
		public void onUserAcceptedRequest(String requestId, String inviterUsername, String inviterFacebookId);
		/**
		 * User rejected the request.
		 * @param requestId ID of the request to reject
		 */
		public void onUserRejectedRequest(String requestId);
	}
	
	/**
	 * Shows a dialog for the given app request unless one is already shown for it.
	 * @param activity Activity to show the dialog in
	 * @param request The app request
	 * @throws JSONException
	 */
	public static void showDialog(Activity activity, JSONObject request) throws JSONException {
		FragmentManager fm = activity.getFragmentManager();
		String tag = createTagForRequest(request);
    	if (fm.findFragmentByTag(tag) == null) {
    		FacebookAppRequestDialog dialog = newInstance(request);
    		dialog.show(fm, tag);
        }
	}

	/**
	 * Gives one tag per request id, e.g. id "123" gives "tag:apprequest:123". While that dialog is
	 * in the fragment manager, the same request is not shown again.
	 */
	private static String createTagForRequest(JSONObject request) throws JSONException {
		String requestId = request.getString("id");
		return "tag:apprequest:" + requestId;
	}

	/**
	 * Create a new instance of a {@link FacebookAppRequestDialog} with arguments taken from "request".
	 * @return The new dialog
	 * @throws JSONException 
	 */
	private static FacebookAppRequestDialog newInstance(JSONObject request) throws JSONException {
		// The request needs "id", "from.name", "from.id" and "data"; any missing key throws
		// JSONException before a dialog exists.
		Bundle args = new Bundle();
		FacebookAppRequestDialog dialog = new FacebookAppRequestDialog();
		args.putString(ARG_INVITER_FULL_NAME, request.getJSONObject("from").getString("name"));
		// "data" is itself JSON text that must contain "username". Malformed text also throws
		// JSONException.
		String data = request.getString("data");
		args.putString(ARG_INVITER_USERNAME, new JSONObject(data).getString("username"));
		args.putString(ARG_REQUEST_ID, request.getString("id"));
		args.putString(ARG_INVITER_FACEBOOK_ID, request.getJSONObject("from").getString("id"));
		dialog.setArguments(args);
		return dialog;
	}

	public FacebookAppRequestDialog() { }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle arguments = getArguments();
		final String requestId = arguments.getString(ARG_REQUEST_ID);
		final String inviterUsername = arguments.getString(ARG_INVITER_USERNAME);
		final String inviterFacebookId = arguments.getString(ARG_INVITER_FACEBOOK_ID);
		
		// The sender's full name fills the placeholder in the resource string.
		String message = String.format(getString(R.string.would_you_like_to_play_against_fbuser_now),
				arguments.getString(ARG_INVITER_FULL_NAME));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.facebook_invitation_received)
			.setMessage(message);
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogActionListener mainActivity = (DialogActionListener) getActivity();
				mainActivity.onUserRejectedRequest(requestId);
			}
		});
		builder.setPositiveButton(R.string.play, new DialogInterface.OnClickListener()	{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DialogActionListener mainActivity = (DialogActionListener) getActivity();
				mainActivity.onUserAcceptedRequest(requestId, inviterUsername, inviterFacebookId);				
			}

		});
		return builder.create();
	}		
}
