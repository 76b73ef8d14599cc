/*
 * Per-activity post-callbacks registered by ActivityLifecycleTracker. After resume it calls
 * owner.activityResumed. After start it increments the started counter, and when the count goes
 * from 0 to 1 after a stop was sent, it emits ON_START and clears stopSent.
 */
package unnamed;

import android.app.Activity;

public final class PostLifecycleCallbacks extends ActivityCallbacksAdapter {

    final AppLifecycleOwner owner;

    public PostLifecycleCallbacks(AppLifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        owner.activityResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        AppLifecycleOwner owner = this.owner;
        int value = owner.startedCounter + 1;
        owner.startedCounter = value;
        if (value == 1 && owner.stopSent) {
            owner.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
            owner.stopSent = false;
        }
    }
}
