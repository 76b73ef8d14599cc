/*
 * Three-argument callback for a failed purchase. It wraps the PurchasesError in a PurchaseFailure,
 * appends it to the shared pending queue, and hands the dispatcher, results, queue and both
 * callbacks to ConsentLoader.processResults.
 */
package unnamed;

import com.revenuecat.purchases.PurchasesError;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class PurchaseResultHandler extends ArityLambda implements TriFunction {
    public final ConcurrentLinkedQueue pendingQueue;
    public final ConsentLoader dispatcher;
    public final ArrayList results;
    public final Function1 onSuccess;
    public final Function1 onFailure;

    public PurchaseResultHandler(ConsentLoader dispatcher, ArrayList results, ConcurrentLinkedQueue pendingQueue, Function1 onSuccess, Function1 onFailure) {
        // Arity 3 matches the error, purchase and JSON arguments.
        super(3);
        this.pendingQueue = pendingQueue;
        this.dispatcher = dispatcher;
        this.results = results;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public final Object invoke(Object o, Object o2, Object o3) {
        PurchasesError error = (PurchasesError) o;
        StorePurchase purchase = (StorePurchase) o2;
        JSONObject attributes = (JSONObject) o3;
        // A null error or purchase throws NullPointerException before anything is queued.
        error.getClass();
        purchase.getClass();

        PurchaseFailure result = new PurchaseFailure(error);
        ConcurrentLinkedQueue queue = pendingQueue;
        // The failure is queued before processResults runs, so that call already sees it. The
        // concurrent queue allows adds from several threads.
        queue.add(result);

        Function1 success = onSuccess;
        Function1 failure = onFailure;

        ConsentLoader.processResults(dispatcher, results, queue, success, failure);
        return Unit.INSTANCE;
    }
}
