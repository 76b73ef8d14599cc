/*
 * Holds five constructor values whose meaning depends on which of three callbacks uses them. One
 * schedules retries of a failed load with a growing delay, one continues a config fetch once
 * installation-ID and auth-token tasks finish, and one handles a purchases-query reply. Each
 * method casts the fields to its own types, so an instance must be built for exactly one use, and
 * in the fetch and purchase-query paths the fields hold values unrelated to their names.
 */
package unnamed;

import android.os.Handler;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

public final class FetchTaskContinuation implements RetryListener, Continuation, PurchasesResponseListener {
    public final Object retryTarget;
    public final Object attemptCounter;
    public final Object onExhausted;
    /**
     * Typed Serializable so it can hold a TimeoutConfig for retries or a Date for the fetch and
     * purchase-query paths.
     */
    public final Serializable backoffDelay;
    public final Object retryOptions;

    public FetchTaskContinuation(Object obj, Object obj2, Object obj3, Serializable serializable, Object obj4) {
        this.retryTarget = obj;
        this.attemptCounter = obj2;
        this.onExhausted = obj3;
        this.backoffDelay = serializable;
        this.retryOptions = obj4;
    }

    /**
     * Counts a failed attempt and either gives up or posts another try. Starting from a counter of
     * 0 and a 1000 ms delay, the first failure retries after 1000 ms and the second after 2000 ms.
     * The third failure sends the error to the consent callback with no further retry.
     */
    @Override
    public final void scheduleRetry(LoadError loadError) {
        BoundActivity boundActivity = (BoundActivity) this.retryTarget;
        PurchaseCallback purchaseCallback = (PurchaseCallback) this.attemptCounter;
        ConsentCallback consentCallback = (ConsentCallback) this.onExhausted;
        TimeoutConfig timeoutConfig = (TimeoutConfig) this.backoffDelay;
        DispatchFunction onMainThread = (DispatchFunction) this.retryOptions;

        // Once the activity is cancelled, the failure is dropped without counting it or notifying
        // anyone.
        if (boundActivity.cancelled) {
            return;
        }
        DebugLogger logger = LoggerHolder.logger;
        Object[] objArr = new Object[0];
        logger.getClass();
        DebugLogger.log(objArr);
        int i = purchaseCallback.value + 1;
        purchaseCallback.value = i;
        if (i >= 3) {
            consentCallback.invoke(loadError);
            return;
        }

        // Retry with a delay that doubles after every attempt
        ((Handler) boundActivity.handler).postDelayed(new TaskRunnable2(
                boundActivity,
                onMainThread,
                purchaseCallback,
                consentCallback,
                timeoutConfig,
                0
        ), timeoutConfig.value);
        // Doubled after posting, so the runnable just posted uses the old delay; the TimeoutConfig
        // is changed in place, so every holder sees the new value.
        timeoutConfig.value *= 2;
    }

    /**
     * The task argument is not read; the installation-ID and auth-token tasks from the fields are
     * checked instead, ID first. A failure of either becomes a FetchClientException naming the
     * failed step.
     */
    @Override
    public final Object then(Task task) {
        FocusManager focusManager = (FocusManager) this.retryTarget;
        Task task1 = (Task) this.attemptCounter;
        Task task2 = (Task) this.onExhausted;
        Date date = (Date) this.backoffDelay;
        HashMap hashMap = (HashMap) this.retryOptions;

        if (!task1.isSuccessful()) {
            return Tasks.forException(new FetchClientException("Firebase Installations failed to get installation ID for fetch.", task1.getException()));
        }
        if (!task2.isSuccessful()) {
            return Tasks.forException(new FetchClientException("Firebase Installations failed to get installation auth token for fetch.", task2.getException()));
        }
        String installationId = (String) task1.getResult();
        String authToken = ((AuthToken) task2.getResult()).token;
        try {
            FetchResponse fetchResponse = focusManager.fetchFromBackend(installationId, authToken, date, hashMap);
            // A nonzero status is returned as it is; status 0 writes the configs to the cache and
            // continues on the executor with an ActivityCallback holding the response.
            if (fetchResponse.status != 0) {
                return Tasks.forResult(fetchResponse);
            }
            ConfigCache configCache = (ConfigCache) focusManager.configCache;
            return configCache.put(fetchResponse.configs).l((Executor) focusManager.executor, new ActivityCallback(fetchResponse, 11));
        } catch (AppException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Handles the purchases-query reply once per AtomicBoolean: the first call records diagnostics
     * and forwards to the CallbackDispatcher, and each later call only logs the billing result.
     */
    @Override
    public final void onQueryPurchasesResponse(BillingResult billingResult, List list) {
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.retryTarget;
        BillingWrapper billingWrapper = (BillingWrapper) this.attemptCounter;
        String str = (String) this.onExhausted;
        Date date = (Date) this.backoffDelay;
        CallbackDispatcher callbackDispatcher = (CallbackDispatcher) this.retryOptions;

        billingResult.getClass();
        list.getClass();

        // getAndSet reads and sets the flag in one atomic step, so only one of two racing replies
        // sees false.
        if (atomicBoolean.getAndSet(true)) {
            // The response was already delivered once; only log this one
            LogIntent intent = LogIntent.GOOGLE_ERROR;
            MessageSupplier message = new MessageSupplier(intent, billingResult, 7);
            // The intent here is always GOOGLE_ERROR, so only the case its ordinal maps to runs.
            // Error branches log unconditionally, while debug, info and warn branches log only
            // when LogConfig.level is at or below their level.
            switch (LogIntentMappings.$SwitchMap$unnamed$LogIntent[intent.ordinal()]) {
                case 1: {
                    LogLevel level = LogLevel.DEBUG;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                    }
                    break;
                }
                case 2:
                    LogDefaults.handler.error((String) message.invoke(), null);
                    return;
                case 3: {
                    LogLevel level = LogLevel.WARN;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 4: {
                    LogLevel level = LogLevel.INFO;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.info(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 5: {
                    LogLevel level = LogLevel.DEBUG;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 6:
                    LogDefaults.handler.error((String) message.invoke(), null);
                    return;
                case 7: {
                    LogLevel level = LogLevel.INFO;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.info(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 8: {
                    LogLevel level = LogLevel.DEBUG;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 9: {
                    LogLevel level = LogLevel.DEBUG;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.debug(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 10: {
                    LogLevel level = LogLevel.WARN;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 11: {
                    LogLevel level = LogLevel.WARN;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 12:
                    LogDefaults.handler.error((String) message.invoke(), null);
                    return;
                case 13: {
                    LogLevel level = LogLevel.WARN;
                    LogHandler handler = LogDefaults.handler;
                    if (LogConfig.level.compareTo(level) <= 0) {
                        handler.warn(LevelTags.build(level, new StringBuilder("[Purchases] - ")), (String) message.invoke());
                        return;
                    }
                    break;
                }
                case 14:
                    LogDefaults.handler.error((String) message.invoke(), null);
                    return;
                default:
                    break;
            }
            return;
        }

        // Gathers the product IDs of every purchase, in order, for the found_product_ids field.
        ArrayList arrayList = new ArrayList();
        for (Purchase purchase : (Iterable<Purchase>) list) {
            List<String> products = purchase.getProducts();
            products.getClass();
            CollectionUtils.addAll((Iterable) products, arrayList);
        }
        BillingContext billingContext = (BillingContext) billingWrapper.context;
        ActivityRef activityRef = billingContext.diagnostics;
        // Diagnostics are sent only when the billing context has a diagnostics tracker.
        if (activityRef != null) {
            Pair[] pairArr = new Pair[5];
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            debugMessage.getClass();
            DurationCompanion companion = ActivityUtils.companion;
            billingContext.dateProvider.getClass();
            // Elapsed time from the query's start date to now, converted by ActivityUtils.toMillis
            // for response_time_millis.
            long l = DateMath.between(companion, date, new Date());
            ErrorCode errorCode = ErrorCode.GOOGLE_QUERY_PURCHASES_REQUEST;
            pairArr[0] = new Pair("product_type_queried", str);
            pairArr[1] = new Pair("billing_response_code", responseCode);
            pairArr[2] = new Pair("billing_debug_message", debugMessage);
            Long millis = ActivityUtils.toMillis(l);
            pairArr[3] = new Pair("response_time_millis", millis);
            pairArr[4] = new Pair("found_product_ids", arrayList);
            activityRef.track(errorCode, MapUtils.mapOf(pairArr));
        }
        // Forwarded on the first delivery whether or not diagnostics were sent.
        callbackDispatcher.onQueryPurchasesResponse(billingResult, list);
    }
}
