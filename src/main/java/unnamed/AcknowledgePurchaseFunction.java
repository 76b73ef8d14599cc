/*
 * Acts as a one-argument function that takes a BillingClient and asks it to acknowledge the
 * handler's purchase by its purchase token. The outcome goes to an ActivityCallback built from the
 * same handler, and invoke returns Unit.
 */
package unnamed;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AcknowledgePurchaseFunction extends ArityLambda implements Function1 {
    public final PurchaseHandler handler;

    @Override
    public final Object invoke(Object p0) {
        BillingClient bc;
        bc = (BillingClient)p0;
        bc.getClass();
        // The handler's purchase field must hold a PurchaseRecord, or this cast throws before any
        // billing call is made.
        AcknowledgePurchaseParams build = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(((PurchaseRecord) this.handler.purchase).purchaseToken).build();
        build.getClass();
        final PurchaseHandler purchaseHandler = this.handler;
        ActivityCallback obj3 = new ActivityCallback(purchaseHandler, 0);
        bc.acknowledgePurchase(build, obj3);
        return Unit.INSTANCE;
    }

    public AcknowledgePurchaseFunction(PurchaseHandler purchaseHandler) {
        super(1);
        this.handler = purchaseHandler;
    }
}
