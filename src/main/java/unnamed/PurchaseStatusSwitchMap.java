/*
 * Builds an int table indexed by the ordinal of Amazon IAP purchase request statuses, giving each
 * listed status a case number from 1 to 5.
 */
package unnamed;

import com.amazon.device.iap.model.PurchaseResponse;

public abstract class PurchaseStatusSwitchMap {
    public static final int[] $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus;

    static {
        // The table is sized by the enum's constant count at runtime, and unlisted statuses keep
        // 0. Each write is guarded, so a constant missing at runtime raises NoSuchFieldError,
        // which is swallowed while the other entries stay set.
        int[] statusIndexes = new int[PurchaseResponse.RequestStatus.values().length];
        try {
            statusIndexes[PurchaseResponse.RequestStatus.SUCCESSFUL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusIndexes[PurchaseResponse.RequestStatus.FAILED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusIndexes[PurchaseResponse.RequestStatus.INVALID_SKU.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusIndexes[PurchaseResponse.RequestStatus.ALREADY_PURCHASED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            statusIndexes[PurchaseResponse.RequestStatus.NOT_SUPPORTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$amazon$device$iap$model$PurchaseResponse$RequestStatus = statusIndexes;
    }
}
