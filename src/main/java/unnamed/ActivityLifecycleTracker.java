/*
 * Drives a process-wide lifecycle held in the shared AppLifecycleOwner from per-activity
 * callbacks. Pauses and stops decrement the owner's resumed and started counters. Before each
 * activity is created, a PostLifecycleCallbacks is registered for it; that object reports resumes
 * to the owner and increments the started counter after start. When the resumed count reaches
 * zero, the owner's delayed-pause runnable is posted 700 ms later instead of being run at once.
 * When the started count reaches zero after a pause was sent, ON_STOP is dispatched.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ActivityLifecycleTracker extends ActivityCallbacksAdapter {

    final AppLifecycleOwner owner;

    public ActivityLifecycleTracker(AppLifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activity.getClass();
        // Below API 29 the report fragment attached under this tag gets the owner's initialization
        // listener as its process listener. fragment.getClass() throws NullPointerException if no
        // fragment has that tag.
        if (Build.VERSION.SDK_INT < 29) {
            int reportFragmentMarker = LifecycleReportFragment.marker;
            Fragment fragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            fragment.getClass();
            LifecycleReportFragment reportFragment = (LifecycleReportFragment) fragment;
            reportFragment.processListener = owner.initializationListener;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        AppLifecycleOwner owner = this.owner;
        int value = owner.resumedCounter - 1;
        owner.resumedCounter = value;
        // Only the step down to zero posts the runnable. Example: one resumed activity pauses (1
        // to 0) and the runnable is queued; with two resumed, the first pause (2 to 1) posts
        // nothing.
        if (value == 0) {
            Handler handler = owner.handler;
            handler.getClass();
            handler.postDelayed(owner.delayedPauseRunnable, 700L);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        activity.getClass();
        LifecycleCallbacksApi.register(activity, new PostLifecycleCallbacks(owner));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        AppLifecycleOwner owner = this.owner;
        int value = owner.startedCounter - 1;
        owner.startedCounter = value;
        // ON_STOP is sent only when the count hits zero and pauseSent is already true. Setting
        // stopSent lets PostLifecycleCallbacks send ON_START when the count climbs back to 1.
        if (value == 0 && owner.pauseSent) {
            owner.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            owner.stopSent = true;
        }
    }
}
