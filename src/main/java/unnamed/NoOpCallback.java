/*
 * Implements EventListener with an onEvent that does nothing.
 */
package unnamed;

public final class NoOpCallback implements EventListener {
    @Override
    public final void onEvent() {
    }
}
