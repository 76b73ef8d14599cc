/*
 * Frame callback interface in which only onEnd and onFrame must be implemented. onReady and
 * release both default to calling onEnd.
 */
package unnamed;

public interface PlaybackCallback extends ReleasableCallback {
    public default boolean isEnabled() {
        return false;
    }

    public default void onReady() {
        onEnd();
    }

    public default void onStart() {
    }

    void onEnd();

    void onFrame(FrameSource source, FrameInfo frame, long timestamp);

    @Override
    public default void release() {
        onEnd();
    }
}
