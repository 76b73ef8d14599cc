/*
 * Asks for a new username, fills the field with the one in the settings, and on OK passes the
 * trimmed entry to the host activity. The host must implement EditUsernameDialogListener, because
 * the click handler casts getActivity() to it; nothing is checked or stored here.
 */
package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;

/**
 * Allows the user to edit their username.
 */
public class EditUsernameDialog extends DialogFragment {
	public interface EditUsernameDialogListener {
		/**
		 * Called to notify the listener that the user has edited their username. 
		 * @param username The new username which the user has entered.
		 */
		void onUsernameEdited(String username);
	}

	public EditUsernameDialog() { }

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View usernameView = getActivity().getLayoutInflater().inflate(R.layout.username_dialog_entry, null);

		EditText edit = (EditText) usernameView.findViewById(R.id.UsernameEdit);
		WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
		// Filled with the stored name, so pressing OK without changes passes that same name back
		// to the listener.
		edit.setText(settings.getUsername());
		
		return new AlertDialog.Builder(getActivity()).
				setMessage(R.string.please_enter_username).
				setView(usernameView).
				setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Looked up again from the inflated view; it is the same field that was
						// filled above.
						EditText edit = (EditText) usernameView.findViewById(R.id.UsernameEdit);
						// Only leading and trailing whitespace is removed, e.g. " bob " becomes
						// "bob"; empty input is passed on as an empty string.
						String newUsername = edit.getText().toString().trim();

						EditUsernameDialogListener listener = (EditUsernameDialogListener) getActivity();
						listener.onUsernameEdited(newUsername);
					}
			}).create();
	}
}
