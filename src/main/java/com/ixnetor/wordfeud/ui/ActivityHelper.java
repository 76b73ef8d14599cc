package com.ixnetor.wordfeud.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ixnetor.wordfeud.R;

/**
 * Static helpers only; not instantiable.
 */
public final class ActivityHelper {
	private ActivityHelper() { }

	/**
	 * Setups a toolbar to be the support action bar in activities deriving from AppCompatActivity.
	 * @param appCompatActivity the activity to set the toolbar on
	 */
	public static void setupSupportActionBar(AppCompatActivity appCompatActivity) {
		Toolbar t = (Toolbar) appCompatActivity.findViewById(R.id.ActionBarToolbar);
		
		// Layouts without this toolbar leave the action bar untouched.
		if (t != null) {
			appCompatActivity.setSupportActionBar(t);
		}
	}

	/**
	 * The is_tablet value comes from whichever resource set the device configuration selects.
	 */
	public static boolean isTablet(Context context) {
		return context.getResources().getBoolean(R.bool.is_tablet);
	}
	
	/**
	 * Initializes an activity. Pass true to canShowLandscapeOrientationOnPhone
	 * if the activity can work okay in landscape orientation on a phone.
	 * @param activity the activity to initialize
	 * @param canShowLandscapeOrientationOnPhone whether landscape orientation is allowed on a phone
	 */
	public static void initializeActivity(Activity activity, boolean canShowLandscapeOrientationOnPhone) {
		// Remove window background
		activity.getWindow().setBackgroundDrawable(null);		
		
		// Force portrait orientation on phone
		if (!isTablet(activity) && !canShowLandscapeOrientationOnPhone) {
			// Tablets keep free rotation; phones are locked to portrait unless the caller allows
			// landscape.
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
}
