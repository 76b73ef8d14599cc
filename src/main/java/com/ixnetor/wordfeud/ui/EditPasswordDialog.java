/*
 * Asks for a new password twice and passes it to the host activity only when it has at least six
 * characters and both entries match. Failures are reported through the host's DialogHandler, so
 * the host must be a BaseActivity, and for success also an EditPasswordDialogListener.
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

public class EditPasswordDialog extends DialogFragment {
	private static final int MINIMUM_PASSWORD_LENGTH = 6;
	
	public interface EditPasswordDialogListener {
		/**
		 * Called to notify the listener that the user has edited their password. 
		 * @param password The new password which the user has entered and validated.
		 */
		void onPasswordEdited(String password);
	}
	
	public EditPasswordDialog() { }

	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View passwordView = getActivity().getLayoutInflater().inflate(R.layout.set_password_dialog_entry, null);
		return new AlertDialog.Builder(getActivity()).
				setMessage(R.string.please_choose_password).
				setView(passwordView).
				setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EditText passwordEdit = (EditText) passwordView.findViewById(R.id.PasswordEdit);
						EditText repeatPasswordEdit = (EditText) passwordView.findViewById(R.id.RepeatPasswordEdit);
						String password = passwordEdit.getText().toString();
						String repeatPassword = repeatPasswordEdit.getText().toString();
						// Length is checked before the two entries are compared, so "abc" and
						// "xyz" report too short rather than mismatch. The input is not trimmed,
						// so spaces count toward the length.
						if (password.length() < MINIMUM_PASSWORD_LENGTH) {
							// Both the plural quantity and the format argument are
							// MINIMUM_PASSWORD_LENGTH.
							String message = getResources().getQuantityString(R.plurals.minimum_password_length, 
									MINIMUM_PASSWORD_LENGTH, MINIMUM_PASSWORD_LENGTH);
							// The prompt closes on any button press, so after an error the user
							// has to open it again.
							getDialogHandler().showOk(getString(R.string.invalid_password), message, false);
						} else if (password.equals(repeatPassword)) {
							EditPasswordDialogListener listener = (EditPasswordDialogListener) getActivity();
							listener.onPasswordEdited(password);
						} else {
							getDialogHandler().showOk(R.string.password_mismatch, R.string.password_mismatch_message, false);
						}
					}
			}).create();
	}
	
	private DialogHandler getDialogHandler() {
		return ((BaseActivity) getActivity()).getDialogHandler();
	}
}
