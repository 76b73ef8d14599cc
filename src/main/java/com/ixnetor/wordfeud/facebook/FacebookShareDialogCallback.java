package com.ixnetor.wordfeud.facebook;

/**
 * Receives the outcome of the Facebook share dialog.
 */
public interface FacebookShareDialogCallback {

	void onSuccess();

	void onCancel();

	/**
	 * Receives the SDK's FacebookException when sharing fails.
	 */
	void onError(Exception exception);
}
