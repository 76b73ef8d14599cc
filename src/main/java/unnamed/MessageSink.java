/*
 * Sink contract combining a suspending emit, a non-suspending offer that returns a boolean, and
 * close.
 */
package unnamed;

public interface MessageSink extends FlowSink, EventTarget {
    @Override
    Object emit(Object obj, Continuation2 continuation);

    void close();

    boolean offer(Object obj);
}
