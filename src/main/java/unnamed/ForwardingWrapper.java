/*
 * Passes its target to DelegatingBase and adds no behaviour of its own.
 */
package unnamed;

public final class ForwardingWrapper extends DelegatingBase {

    public ForwardingWrapper(DelegateTarget target) {
        super(target);
    }
}
