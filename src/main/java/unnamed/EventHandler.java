package unnamed;

/**
 * As a subtype of ListenerBase, it is accepted wherever that base type is.
 */
public interface EventHandler extends ListenerBase {
    void handle(Event event);
}
