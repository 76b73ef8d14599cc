/*
 * Kotlin callback for either outcome of a request, chosen by kind: kind 0 treats the argument as a
 * success list, any other kind as a PurchasesError. In both cases it first records the outcome
 * through PurchaseHandler.trackRequestResult with true or false and the stored date and set, then
 * forwards the argument unchanged to the wrapped callback and returns Unit.
 */
package unnamed;

import com.revenuecat.purchases.PurchasesError;

import java.util.Date;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PurchaseResultCallback2 extends BooleanVector implements Function1 {
    public final int kind;
    public final Date date;
    public final Function1 callback;
    public final Set set;
    public final PurchaseHandler handler;

    public PurchaseResultCallback2(PurchaseHandler purchaseHandler, Date date, Set set, Function1 function1, int i) {
        super(1);
        this.kind = i;
        this.handler = purchaseHandler;
        this.date = date;
        this.set = set;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Function1 function1 = this.callback;
        Set set = this.set;
        Date date = this.date;
        PurchaseHandler purchaseHandler = this.handler;
        switch (kind) {
            case 0:
                List list = (List) obj;
                // getClass() throws NullPointerException on a null argument before anything is
                // tracked.
                list.getClass();
                PurchaseHandler.trackRequestResult(purchaseHandler, true, date, set);
                function1.invoke(list);
                return Unit.INSTANCE;
            default:
                PurchasesError purchasesError = (PurchasesError) obj;
                purchasesError.getClass();
                PurchaseHandler.trackRequestResult(purchaseHandler, false, date, set);
                function1.invoke(purchasesError);
                return Unit.INSTANCE;
        }
    }
}
