package com.ixnetor.wordfeud.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixnetor.wordfeud.R;

/**
 * Asks the user now and then to rate the app in the store. It counts launches of the main screen
 * and asks once the app has been launched LAUNCHES_UNTIL_PROMPT times and DAYS_UNTIL_PROMPT days
 * have passed since the first launch. "No, thanks" and "Rate now" stop the questions for good;
 * "Remind me later" starts the count again.
 */
public final class AppRater {
	private AppRater() { }

	private static final String PREFS_NAME = "apprater";
	private static final String PREF_DONT_SHOW_AGAIN = "dontshowagain";
	private static final String PREF_LAUNCH_COUNT = "launch_count";
	private static final String PREF_DATE_FIRST_LAUNCH = "date_firstlaunch";

	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * Call on each launch of the main screen. Does nothing once the user has answered for good,
	 * or when the activity is already finishing.
	 */
	public static void app_launched(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(PREF_DONT_SHOW_AGAIN, false)) {
			return;
		}

		long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
		long dateFirstLaunch = prefs.getLong(PREF_DATE_FIRST_LAUNCH, 0);
		if (dateFirstLaunch == 0) {
			dateFirstLaunch = System.currentTimeMillis();
		}
		prefs.edit()
				.putLong(PREF_LAUNCH_COUNT, launchCount)
				.putLong(PREF_DATE_FIRST_LAUNCH, dateFirstLaunch)
				.apply();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * MILLIS_PER_DAY
				&& !activity.isFinishing()) {
			showRateDialog(activity, prefs);
		}
	}

	private static void showRateDialog(final Activity activity, final SharedPreferences prefs) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_rater_title)
				.setMessage(R.string.app_rater_message)
				.setPositiveButton(R.string.app_rater_rate, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply();
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + activity.getPackageName()));
						// Without a store app there is nothing to open the link.
						if (intent.resolveActivity(activity.getPackageManager()) != null) {
							activity.startActivity(intent);
						}
					}
				})
				.setNeutralButton(R.string.app_rater_remind_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit()
								.remove(PREF_LAUNCH_COUNT)
								.remove(PREF_DATE_FIRST_LAUNCH)
								.apply();
					}
				})
				.setNegativeButton(R.string.app_rater_no_thanks, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean(PREF_DONT_SHOW_AGAIN, true).apply();
					}
				})
				.show();
	}
}
