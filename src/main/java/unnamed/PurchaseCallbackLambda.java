/*
 * One-argument callback with two behaviours picked by the constructor used, sharing six untyped
 * fields whose meaning differs per mode. Mode 0 receives a purchase result and passes it to the
 * consent loader's collaborators before forwarding it to the wrapped callback. Mode 1 receives a
 * Throwable and acts only if it is the first to flip the shared AtomicBoolean. It then cancels the
 * pending future and, when sync is required, schedules follow-up work.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.revenuecat.purchases.CustomerInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PurchaseCallbackLambda extends ArityLambda implements Function1 {
    public final int mode;
    public final Object state;
    public final Object future;
    public final boolean syncRequired;
    public final Object payload;
    public final String appUserId;
    public final Object callback;

    public PurchaseCallbackLambda(
            boolean syncRequired,
            ConsentLoader consentLoader,
            String appUserId,
            String text,
            Map map,
            Function1 function1) {
        super(1);
        mode = 0;
        this.syncRequired = syncRequired;
        // In mode 0, state holds the loader, future the product id string, payload the Map and
        // callback the result consumer; the casts in invoke depend on this mapping.
        this.state = consentLoader;
        this.appUserId = appUserId;
        this.future = text;
        this.payload = map;
        this.callback = function1;
    }

    public PurchaseCallbackLambda(
            AtomicBoolean completed,
            ListenableFuture future,
            boolean doSync,
            ads_mobile_sdk.ff3 consentForm,
            String purchaseId,
            Isolate isolate) {
        super(1);
        mode = 1;
        state = completed;
        this.future = future;
        syncRequired = doSync;
        payload = consentForm;
        appUserId = purchaseId;
        callback = isolate;
    }

    @Override
    public final Object invoke(Object p0) {
        int mode = this.mode;
        Object callback = this.callback;
        Object payload = this.payload;
        boolean syncRequired = this.syncRequired;
        Object future = this.future;
        Object state = this.state;
        switch (mode) {
            case 0:
                h85 result = (h85) p0;
                String productId = (String) future;
                ConsentLoader consentLoader = (ConsentLoader) state;

                result.getClass();
                // Only when sync is required is the app user id passed through z76.b and recorded
                // on the loader's event counters.
                if (syncRequired) {
                    String anonymizedAppUserId = appUserId;
                    EventCounters eventCounters = (EventCounters) consentLoader.i;
                    eventCounters.q(z76.b(anonymizedAppUserId));
                }
                ((ActivityRef) consentLoader.g).N();
                ((AdLoader) consentLoader.f)
                        .i(
                                productId,
                                (Map) payload,
                                pj.t(result.c));
                // The customer info is stored via SharedPrefsStore.d and then passed to
                // billingWrapper.k, both keyed by the product id, before the result reaches the
                // callback.
                FocusManager billingWrapper = (FocusManager) consentLoader.d;
                CustomerInfo sentCustomerInfo = result.a;
                ((SharedPrefsStore) billingWrapper.a).d(sentCustomerInfo, productId);
                billingWrapper.k(sentCustomerInfo, productId);

                ((Function1) callback).invoke(result);
                return Unit.INSTANCE;
            default:
                Throwable t = (Throwable) p0;
                AtomicBoolean completed = (AtomicBoolean) state;
                // compareAndSet lets only the invocation that flips the flag from false to true
                // act, and later calls sharing that flag do nothing; cancel(true) allows the
                // running task to be interrupted.
                if (completed.compareAndSet(false, true)) {
                    ((ListenableFuture) future).cancel(true);
                    if (syncRequired) {
                        ads_mobile_sdk.ff3 consentForm = (ads_mobile_sdk.ff3) payload;
                        // The ej task built here carries the Isolate, consent form and purchase
                        // id, and is submitted through sy3.a with consentForm.h.
                        ads_mobile_sdk.sy3.a(
                                consentForm.h,
                                null,
                                new ads_mobile_sdk.ej(
                                        7,
                                        null,
                                        (Isolate) callback,
                                        consentForm,
                                        appUserId,
                                        false),
                                3);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
