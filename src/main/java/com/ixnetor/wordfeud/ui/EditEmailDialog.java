/*
 * Asks the user for an email address, fills the field from the stored settings, and on OK hands
 * the trimmed entry to the host activity. The host must implement EditEmailDialogListener, because
 * the click handler casts getActivity() to it; nothing is checked or saved here.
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
import com.ixnetor.wordfeud.lib.EmailDisplayFormatter;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;

public class EditEmailDialog extends DialogFragment {
	public interface EditEmailDialogListener {
		/**
		 * Called to notify the listener that the user has edited their e-mail address. 
		 * @param email The new e-mail address which the user has entered.
		 */
		void onEmailEdited(String email);
	}

	public EditEmailDialog() { }

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
		// The stored address passes through EmailDisplayFormatter before it fills the field, so
		// the prefilled text is the result of emailToDisplay, not necessarily the raw setting.
		EmailDisplayFormatter displayFormat = new EmailDisplayFormatter(settings.getEmail());

		final View emailView = getActivity().getLayoutInflater().inflate(R.layout.email_dialog_entry, null);
		EditText edit = (EditText) emailView.findViewById(R.id.EmailEdit);
		edit.setText(displayFormat.emailToDisplay());

		return new AlertDialog.Builder(getActivity()).
				setMessage(R.string.please_enter_email).
				setView(emailView).
				setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText edit = (EditText) emailView.findViewById(R.id.EmailEdit);
						String newEmail = edit.getText().toString().trim();

						EditEmailDialogListener listener = (EditEmailDialogListener) getActivity();
						listener.onEmailEdited(newEmail);
					}
			}).create();
	}
}
