/*
 * List node subclass whose only behaviour is printing as the fixed text <Head>.
 */
package unnamed;

public final class HeadNode extends ListNode {
    @Override
    public final String toString() {
        return "<Head>";
    }
}
