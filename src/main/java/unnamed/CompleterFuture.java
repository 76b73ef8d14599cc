/*
 * Future whose h() describes it by the tag of the il0 that the completer still references. If that
 * reference is empty, it gives a message that the completer was collected.
 */
package unnamed;

public final class CompleterFuture extends f3 {
    public final ll0 completer;

    public CompleterFuture(ll0 completer) {
        this.completer = completer;
    }

    @Override
    public final String h() {
        // a.get() yields null in the collected case, which selects the fallback text.
        il0 current = (il0) this.completer.a.get();
        if (current == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return "tag=[" + current.a + "]";
    }
}
