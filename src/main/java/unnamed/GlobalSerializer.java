/*
 * A shared change operation that, when applied, records the remembered value from argument slot 0
 * in both the tracker's pending list and its pending set.
 */
package unnamed;

public final class GlobalSerializer extends ChangeOperation {
    public static final GlobalSerializer DEFAULT_INSTANCE = new GlobalSerializer(0, 1, 1);

    @Override
    public final void writeMessage(OperationArgs args, TargetApplier applier, SlotEditor slots, RememberTracker tracker, OperationErrorContext context) {
        // Slot 0 must hold a RememberedValue, or the cast throws before either collection changes.
        RememberedValue value = (RememberedValue) args.getObject(0);
        ((ObjectList) tracker.pendingList).append(value);
        ((ObjectSet) tracker.pendingSet).include(value);
    }

    public GlobalSerializer(int n, int n2, int n3) {
        super(n, n2, n3);
    }
}
