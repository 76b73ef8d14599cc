/*
 * Builds the activity-bound objects, a dialog handler and a Facebook facade, each around the
 * Activity given to the constructor. Both providers carry the per-activity scope.
 */
package com.ixnetor.wordfeud.di;

import android.app.Activity;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookFacadeImpl;
import com.ixnetor.wordfeud.ui.DialogHandler;

public class ActivityModule {

    /**
     * Passed to each object this module creates, so a module instance belongs to exactly one
     * activity.
     */
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        mActivity = activity;
    }

    @PerActivityScope
    DialogHandler provideDialoghandler() {
        return new DialogHandler(mActivity);
    }

    @PerActivityScope
    FacebookFacade provideFacebookFacade() {
        return new FacebookFacadeImpl(mActivity);
    }

}
