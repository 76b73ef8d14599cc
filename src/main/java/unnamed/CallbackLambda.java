/*
 * One-argument callback whose caseIndex decides how its argument reaches ErrorLogger with the
 * captured continuation. Cases 1, 3, 5 and 7 pass a StoreProductInfo, String or CustomerInfo to
 * resumeWith. Cases 0, 2, 4, 6 and every other index wrap a PurchasesError in a
 * PurchasesFailureException for resumeWithError. Each case returns Unit.
 */
package unnamed;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CallbackLambda extends ArityLambda implements Function1 {
    public final int caseIndex;
    public final ResultContinuation continuation;

    public CallbackLambda(ResultContinuation continuation, int caseIndex) {
        // Arity 1 matches the single argument of Function1.
        super(1);
        this.caseIndex = caseIndex;
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object error) {
        // Example: caseIndex 5 with a CustomerInfo calls resumeWith. caseIndex 9 falls to default
        // and expects a PurchasesError. An argument of the wrong type throws ClassCastException
        // before ErrorLogger is called.
        switch (caseIndex) {
            case 0: {
                PurchasesError error2 = (PurchasesError) error;
                // getClass() throws NullPointerException on a null argument, so null never reaches
                // the continuation; every case repeats this check.
                error2.getClass();
                // The failure exception is built with a null second argument in all the error
                // cases.
                ErrorLogger.resumeWithError(continuation, new PurchasesFailureException(error2, null));
                return Unit.INSTANCE;
            }
            case 1: {
                StoreProductInfo info = (StoreProductInfo) error;
                info.getClass();
                ErrorLogger.resumeWith(continuation, info);
                return Unit.INSTANCE;
            }
            case 2: {
                PurchasesError error2 = (PurchasesError) error;
                error2.getClass();
                ErrorLogger.resumeWithError(continuation, new PurchasesFailureException(error2, null));
                return Unit.INSTANCE;
            }
            case 3: {
                String it = (String) error;
                it.getClass();
                ErrorLogger.resumeWith(continuation, it);
                return Unit.INSTANCE;
            }
            case 4: {
                PurchasesError error3 = (PurchasesError) error;
                error3.getClass();
                ErrorLogger.resumeWithError(continuation, new PurchasesFailureException(error3, null));
                return Unit.INSTANCE;
            }
            case 5: {
                CustomerInfo it = (CustomerInfo) error;
                it.getClass();
                ErrorLogger.resumeWith(continuation, it);
                return Unit.INSTANCE;
            }
            case 6: {
                PurchasesError error4 = (PurchasesError) error;
                error4.getClass();
                ErrorLogger.resumeWithError(continuation, new PurchasesFailureException(error4, null));
                return Unit.INSTANCE;
            }
            case 7: {
                CustomerInfo it = (CustomerInfo) error;
                it.getClass();
                ErrorLogger.resumeWith(continuation, it);
                return Unit.INSTANCE;
            }
            default: {
                PurchasesError it = (PurchasesError) error;
                it.getClass();
                ErrorLogger.resumeWithError(continuation, new PurchasesFailureException(it, null));
                return Unit.INSTANCE;
            }
        }
    }
}
