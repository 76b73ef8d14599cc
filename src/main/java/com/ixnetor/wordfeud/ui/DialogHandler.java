/*
 * Shows alert, progress and login-retry dialogs for one activity and keeps the same simple message
 * from stacking up on screen. The activity is held weakly, and the show paths first ask
 * getRunningActivity, so calls made after the activity is gone do nothing; a BaseActivity that is
 * not running is treated the same way. The showOk overloads and the error helpers all end in the
 * four-argument String showOk, which removes duplicates by a title-plus-message tag kept in
 * mShownDialogTags until the dialog is dismissed. A single progress dialog lives in
 * mProgressDialog, and most show calls can dismiss it first so that an error replaces the spinner.
 */
package com.ixnetor.wordfeud.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.flurry.android.FlurryAgent;
import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.ConnectionException;
import com.ixnetor.wordfeud.net.ProtocolException;
import com.ixnetor.wordfeud.service.WordFeudService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DialogHandler {
	private static final String LOGIN_FAILED_DIALOG_TAG = "login_failed";
	private static final String ENTER_PASSWORD_FLURRY_EVENT = "Enter_Password_VC";
	/**
	 * Null when no progress dialog is showing; it is reset to null on dismiss so that the next
	 * showProgressDialog can create a new one.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Weak so that a handler outliving its activity does not keep it in memory; it is read only
	 * through getRunningActivity.
	 */
	private WeakReference<Activity> mActivity;
	/**
	 * Tags of simple dialogs that are currently showing.
	 */
	private final Set<String> mShownDialogTags = new HashSet<String>();
	
	/**
	 * Password prompt opened by showLoginFailed(true). It can store a typed password in the
	 * settings or start a password reset by email, and it reports each visit as a timed analytics
	 * event.
	 */
	public static class LoginFailedDialog extends DialogFragment {
		/**
		 * Static, so the count and the reset flag accumulate across dialog instances for the whole
		 * process; nothing in this class resets them.
		 */
		public static int mDebugLoginAttempts;
		private static boolean mDebugDidRequestPasswordReset;
		
		@Override
		@SuppressLint("InflateParams")
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Counted each time the dialog is built. The timed event started here stays open until
			// OK or Cancel ends it; the neutral button leaves it running.
			mDebugLoginAttempts++;
			FlurryAgent.logEvent(ENTER_PASSWORD_FLURRY_EVENT, true);
			final EditText passwordEdit = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.password_dialog_entry, null);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	WordFeudSettings settings = WordFeudApplication.getInstance().getSettings();
	                if (which == DialogInterface.BUTTON_POSITIVE) {
	                    String password = passwordEdit.getText().toString();
	                	// The password is only saved to the settings; no login call is made in
	                	// this listener.
	                	settings.setPassword(password);
	                	endFlurryEventWithExit("logged_in");
	                } else if (which == DialogInterface.BUTTON_NEUTRAL){
	                	// Initiate password reset
	                	WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
	                	// Uses the email already stored in the settings. The flag only changes
	                	// what the next endFlurryEventWithExit reports.
	                	service.initPasswordResetByEmail(settings.getEmail());
	                	mDebugDidRequestPasswordReset = true;
	                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
	                	// Cancel
	                	endFlurryEventWithExit("cancel");
	                } 
	            }
	        };

	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setTitle(R.string.login_failed);
	        builder.setMessage(R.string.please_enter_your_password);
	        builder.setPositiveButton(R.string.ok, listener);
	        builder.setNegativeButton(R.string.cancel, listener);
	        builder.setNeutralButton(R.string.dont_remember_password, listener);
	        builder.setView(passwordEdit);
	        return builder.create();
		}

		/**
		 * Ends the timed event with the exit label and the current static values, e.g. exit
		 * "cancel", attempts "2", reset_requested "true".
		 */
		private void endFlurryEventWithExit(String exit) {
			Map<String, String> map = new HashMap<String, String>();
				map.put("exit", exit);
				map.put("attempts", String.valueOf(mDebugLoginAttempts));
				map.put("reset_requested", String.valueOf(mDebugDidRequestPasswordReset));
			FlurryAgent.endTimedEvent(ENTER_PASSWORD_FLURRY_EVENT, map);
		}
	}
	
	public DialogHandler(Activity activity) {
		mActivity = new WeakReference<Activity>(activity);
	}

	public void showOk(String title, String message, 
			boolean shouldDismissProgressDialog, final Runnable okRunnable) {
		// The progress dialog is dismissed even when no running activity is found below, so a
		// stopped activity still loses its spinner.
		if (shouldDismissProgressDialog) {
			dismissProgressDialog();	
		}
		
        Activity activity = getRunningActivity();
        if (activity != null) {
        	String tag = createSimpleDialogTag(title, message);
        	FragmentManager fm = activity.getFragmentManager();
        	// The tag set is what blocks repeats of these plain dialogs, because they are shown
        	// directly and are not added to the fragment manager. add returns false when the same
        	// title and message are already up.
        	if (fm.findFragmentByTag(tag) == null && mShownDialogTags.add(tag)) {
            	AlertDialog dialog = new AlertDialog.Builder(activity)
        			.setTitle(title)
        			.setMessage(message)
        			.setPositiveButton(R.string.ok, new OnClickListenerAdapter(okRunnable)).create();
            	// Registered before show so that the tag is freed on any dismissal; without this,
            	// that title and message could never be shown again.
            	releaseTagOnDismiss(dialog, tag);
            	dialog.setCanceledOnTouchOutside(true);
            	dialog.show();
            }
        }
	}

	/**
	 * 
	 * @return Activity or null if no activity is available or the activity is not running
	 */
	private Activity getRunningActivity() {
		Activity activity = mActivity.get();
        if (activity == null) {
        	activity = null;
        }
        else if (activity instanceof BaseActivity && !((BaseActivity) activity).isRunning()) {
        	activity = null;
        }
		return activity;
	}
	
	/**
	 * Plain concatenation, so a null title becomes "null"; for example, (null, "Done") gives
	 * "nullDone".
	 */
	private String createSimpleDialogTag(String title, String message) {
		return title + message;
	}

	private void releaseTagOnDismiss(Dialog dialog, final String tag) {
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				mShownDialogTags.remove(tag);
			}
		});
	}

	public void showOk(String title, String message, boolean shouldDismissProgressDialog) {
		showOk(title, message, shouldDismissProgressDialog, null);
	}
	
	/**
	 * Resolves both ids only when a running activity exists; otherwise nothing happens, and the
	 * progress dialog is not dismissed either.
	 */
	public void showOk(int title, int message, boolean shouldDismissProgressDialog,
			Runnable runnable) {
		Activity activity = getRunningActivity();
		if (activity != null) {
			showOk(activity.getString(title), activity.getString(message), shouldDismissProgressDialog, runnable);
        }
	}

	public void showOk(int title, int message, boolean shouldDismissProgressDialog) {
		showOk(title, message, shouldDismissProgressDialog, null);
	}

	/**
	 * Uses the same duplicate check and tag release as showOk, but with button labels chosen by
	 * the caller. Only the positive button gets the listener; negative and neutral just close the
	 * dialog.
	 */
	public void show(String title, String message, String positiveButtonTitle,
			String negativeButtonTitle, String neutralButtonTitle,
			boolean shouldDismissProgressDialog,
			DialogInterface.OnClickListener listener) {
		if (shouldDismissProgressDialog) {
			dismissProgressDialog();	
		}
		String tag = createSimpleDialogTag(title, message);
		Activity activity = getRunningActivity(); 
		if (activity != null) {
			FragmentManager fm = activity.getFragmentManager();
        	if (fm.findFragmentByTag(tag) == null && mShownDialogTags.add(tag)) {
            	AlertDialog dialog = new AlertDialog.Builder(activity)
        			.setTitle(title)
        			.setMessage(message)
        			.setNegativeButton(negativeButtonTitle, null)
        			.setNeutralButton(neutralButtonTitle, null)
        			.setPositiveButton(positiveButtonTitle, listener).create();
            	releaseTagOnDismiss(dialog, tag);
            	dialog.setCanceledOnTouchOutside(true);
            	dialog.show();
            } 
		}
	}
	
	/**
	 * Passes the raw message as the argument of the detailed server-error format string and shows
	 * it under the server-error title.
	 */
	public void showProtocolError(String message, boolean shouldDismissProgressDialog) {
		Activity activity = getRunningActivity();
		if (activity != null) {
			String title = activity.getString(R.string.server_error);
			message = activity.getString(R.string.server_error_detailed_message, message);
			showOk(title, message, shouldDismissProgressDialog);
		}
	}
	
	public void showProtocolError(ProtocolException e, boolean shouldDismissProgressDialog) {
		// Throwable.toString, so the text is the exception class name followed by its message.
		String message = e.toString();
		showProtocolError(message, shouldDismissProgressDialog);
	}
	
	/**
	 * The exception's contents are not shown; every connection failure gets the same fixed title
	 * and text.
	 */
	public void showConnectionException(ConnectionException e, boolean shouldDismissProgressDialog) {
		showOk(R.string.connection_error, R.string.connection_error_message, shouldDismissProgressDialog);
	}
	
	public void showException(Throwable e, boolean shouldDismissProgressDialog) {
		Activity activity = getRunningActivity();
		if (activity != null) {
			String title = activity.getString(R.string.exception_encountered);
			String message = e.toString();
			showOk(title, message, shouldDismissProgressDialog);
		}
	}

	/**
	 * A password error opens the retry prompt as a fragment tagged login_failed and skips it if
	 * one is already attached. Any other failure shows a plain OK dialog and leaves the progress
	 * dialog up.
	 */
	public void showLoginFailed(boolean isPasswordError) {
		if (isPasswordError) {
			Activity activity = getRunningActivity();
			if (activity != null) {
				FragmentManager fm = activity.getFragmentManager();
	        	if (fm.findFragmentByTag(LOGIN_FAILED_DIALOG_TAG) == null) {
	        		LoginFailedDialog dialog = new LoginFailedDialog();
		        	dialog.show(fm, LOGIN_FAILED_DIALOG_TAG);
	            } 
			}
		} else {
			showOk(R.string.login_failed, R.string.please_try_again_later, false);
		}	
	}

	public void showProgressDialog(boolean isCancelable) {
		Activity activity = getRunningActivity();
		// Ignored while a progress dialog already exists, so nested calls need only one
		// dismissProgressDialog. The dialog is indeterminate and has an empty title.
		if (activity != null && mProgressDialog == null) {
			mProgressDialog = ProgressDialog.show(activity, "", activity.getText(R.string.please_wait), true, 
					isCancelable);
		}
	}

	/**
	 * Does nothing when no progress dialog is showing, so callers may call it more than once.
	 */
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}

	/**
	 * Adapts an optional Runnable to a button listener; with a null runnable the button only
	 * closes the dialog.
	 */
	private static class OnClickListenerAdapter implements  DialogInterface.OnClickListener {
		private Runnable mRunnable;
		
		public OnClickListenerAdapter(Runnable runnable) {
			mRunnable = runnable;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (mRunnable != null) {
				mRunnable.run();
			}
		}
	}
}
