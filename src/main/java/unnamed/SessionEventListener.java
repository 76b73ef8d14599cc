/*
 * Answers every session event by sending message 22 to the player's internal handler; the event
 * source and payload are ignored.
 */
package unnamed;

public final class SessionEventListener implements SessionListener {
    public final SessionOwner owner;

    public SessionEventListener(SessionOwner manager) {
        this.owner = manager;
    }

    @Override
    public final void onEvent(EventSource source, EventPayload payload) {
        ((PlayerInternal) owner.player).handler.sendMessage(22);
    }
}
