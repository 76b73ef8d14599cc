/*
 * Table indexed by PurchaseUpdatesResponse.RequestStatus ordinal: 1 for SUCCESSFUL, 2 for FAILED,
 * 3 for NOT_SUPPORTED, and 0 for any other constant, so a switch can branch on small ints.
 */
package unnamed;

import com.amazon.device.iap.model.PurchaseUpdatesResponse;

public abstract class PurchaseStatusSwitchMap2 {
    public static final int[] $SwitchMap$com$amazon$device$iap$model$PurchaseUpdatesResponse$RequestStatus;

    static {
        int[] is = new int[PurchaseUpdatesResponse.RequestStatus.values().length];
        // Each entry is guarded separately, so a constant missing from the runtime library leaves
        // its slot at 0 instead of failing class loading.
        try {
            is[PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[PurchaseUpdatesResponse.RequestStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[PurchaseUpdatesResponse.RequestStatus.NOT_SUPPORTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$amazon$device$iap$model$PurchaseUpdatesResponse$RequestStatus = is;
    }
}
