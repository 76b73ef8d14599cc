/*
 * Three-argument callback that receives a PurchasesError, a SyncAction and a JSONObject after a
 * sync request returns. It may record the sync locally, then hands the outcome to
 * ConsentLoader.handleResult. The two constructors pick one of two behaviors through kind and
 * reuse the same Object fields with different types. invoke therefore casts those fields according
 * to kind.
 */
package unnamed;

import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class PurchaseResultCallback extends ArityLambda implements TernaryFunction {
    public final ConsentLoader owner;
    /**
     * 0 comes from the preferences constructor and 1 from the transaction constructor; invoke
     * treats any value other than 0 as the transaction case.
     */
    public final int kind;
    public final String key;
    public final Object successCallback;
    public final Object errorCallback;
    public final Object subject;
    public final Object argument;

    public PurchaseResultCallback(ConsentLoader consentLoader, StoreTransaction storeTransaction, RestoreSource restoreSource, String string, Function2 function2, Function2 function22) {
        super(3);
        this.kind = 1;
        this.owner = consentLoader;
        this.subject = storeTransaction;
        this.argument = restoreSource;
        this.key = string;
        this.successCallback = function2;
        this.errorCallback = function22;
    }

    public PurchaseResultCallback(ConsentLoader consentLoader, String string, Boolean bl, String string2, Function1 function1, Function1 function12) {
        super(3);
        this.kind = 0;
        this.owner = consentLoader;
        this.key = string;
        this.argument = bl;
        this.subject = string2;
        this.successCallback = function1;
        this.errorCallback = function12;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        int ordinal = this.kind;
        switch (ordinal) {
            case 0:
                PurchasesError purchasesError = (PurchasesError) object;
                SyncAction syncAction = (SyncAction) object2;
                JSONObject jSONObject = (JSONObject) object3;
                // Only when the sync should be marked done is the Boolean saved under key, and
                // this happens before handleResult runs.
                if (syncAction == SyncAction.SHOULD_BE_MARKED_SYNCED) {
                    ((SharedPrefsStore) owner.preferences).put(key, (Boolean) argument);
                }
                // In this branch subject holds the String, and the error wrapper also captures the
                // incoming PurchasesError.
                ConsentLoader.handleResult(owner, syncAction, (String) subject, new ResultCallback(13, (Function1) successCallback), new ErrorResultCallback((Function1) errorCallback, purchasesError, 4));
                return Unit.INSTANCE;
            default:
                PurchasesError purchasesError2 = (PurchasesError) object;
                SyncAction syncAction2 = (SyncAction) object2;
                JSONObject jSONObject2 = (JSONObject) object3;
                StoreTransaction storeTransaction = (StoreTransaction) subject;
                // Marks the sync by finishing the transaction through billing, passing the
                // platform identifier, false, and the stored RestoreSource.
                if (syncAction2 == SyncAction.SHOULD_BE_MARKED_SYNCED) {
                    ((BillingConnection) owner.billing).finishTransaction(((PlatformInfo) owner.platform).identifier, storeTransaction, false, (RestoreSource) argument);
                }
                // In this branch key, not subject, is the String passed on, and both wrappers
                // capture the transaction.
                ConsentLoader.handleResult(owner, syncAction2, key, new ClosureFunction(29, (Function2) successCallback, storeTransaction), new PurchaseTask(12, (Function2) errorCallback, storeTransaction, purchasesError2));
                return Unit.INSTANCE;
        }
    }
}
