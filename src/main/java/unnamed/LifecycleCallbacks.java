/*
 * Declares the cancel, start and stop notifications that an implementer receives, none taking
 * arguments.
 */
package unnamed;

public interface LifecycleCallbacks {
    void onCancel();
    void onStart();
    void onStop();
}
