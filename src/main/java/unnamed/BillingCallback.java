/*
 * Implements one Function1 object whose invoke runs one of many unrelated callbacks, chosen by
 * caseIndex, which is fixed at construction. Each case casts receiver and payload, the two
 * captured values, to the types it needs. The cases cover purchase and login results, store
 * product queries, inset ruler placement, shutdown of a data-store update channel, chart drawing,
 * ad event reporting, effect registrations that return disposables, setting composition content,
 * and an activity result. The casts are unchecked, so a caller must pair each caseIndex with a
 * receiver, payload and result of matching types, or a ClassCastException follows.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.activity.result.ActivityResult;

import com.android.billingclient.api.BillingClient;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BillingCallback extends ArityLambda implements Function1 {

    /**
     * Selects the branch in invoke. Any value not matched by a numbered case falls to the default
     * activity-result branch.
     */
    public final int caseIndex;
    public final Object receiver;
    public final Object payload;

    public BillingCallback(int caseIndex, Object receiver, Object payload) {
        super(1);

        this.caseIndex = caseIndex;
        this.receiver = receiver;
        this.payload = payload;
    }

    /**
     * Builds case 0. The callback receives the mapped products, and the lookup supplies each
     * product's title and options.
     */
    public BillingCallback(PurchasedProductsCallback callback, PurchasesBridge bridge, ProductDetailsLookup lookup) {
        super(1);

        this.caseIndex = 0;
        this.receiver = callback;
        this.payload = lookup;
    }

    @Override
    public final Object invoke(Object result) {
        switch (caseIndex) {
            case 0: {
                Map map = (Map) result;
                Iterable values = (Iterable) map.values();
                ArrayList purchases = new ArrayList<>();
                for (Object value : values) {
                    // Pending transactions are dropped, so only settled purchases reach the
                    // callback.
                    if (((StoreTransaction) value).purchaseState != PurchaseType.PENDING) {
                        purchases.add(value);
                    }
                }

                ProductDetailsLookup productDetailsWrapper = (ProductDetailsLookup) payload;
                ArrayList mappedValues = new ArrayList<>();
                int index = 0;
                int count = purchases.size();
                while (index < count) {
                    StoreTransaction purchase = (StoreTransaction) purchases.get(index);
                    index++;
                    Date date;
                    // Only subscriptions get a date. Every other product type carries null.
                    switch (purchase.type) {
                        case SUBS:
                            // one day from now
                            date = new Date(new Date().getTime() + 86400000L);
                            break;
                        default:
                            date = null;
                            break;
                    }
                    Iterable productIds = (Iterable) purchase.productIds;
                    // The initial capacity comes from sizeOrDefault, with 10 as the default.
                    ArrayList productDetailsList = new ArrayList<>(CoreUtils.sizeOrDefault(productIds, 10));
                    for (String productId : (Iterable<String>) productIds) {
                        ProductDetailsEntry productDetails =
                                (ProductDetailsEntry) productDetailsWrapper.detailsById.get(productId);
                        // A product id missing from the lookup still yields an entry, with a null
                        // title and p22.a as its options.
                        productDetailsList.add(new PurchasedProduct(productId,
                                productDetails != null ? productDetails.title : null, purchase,
                                productDetails != null ? productDetails.options : p22.a, date));
                    }
                    CollectionUtils.addAll(productDetailsList, mappedValues);
                }
                ((PurchasedProductsCallback) receiver).invoke(mappedValues);
                return Unit.INSTANCE;
            }

            case 1: {
                String idProduct = (String) result;
                ((OfferingsFetcher) receiver).appUserId = idProduct;
                ((LoginCallbacks) payload).onSuccess.invoke(idProduct);
                return Unit.INSTANCE;
            }

            case 2: {
                PurchasesError purchasesError = (PurchasesError) result;
                // A non-null error short-circuits the rest of this case. A null error means the
                // operation succeeded.
                if (purchasesError != null) {
                    ((LoginCallbacks) receiver).onError(purchasesError);
                } else {
                    OfferingsFetcher offeringsFetcher = (OfferingsFetcher) payload;
                    // The state is replaced under the fetcher's own lock. The copy passes an empty
                    // map in place of the current one.
                    synchronized (offeringsFetcher) {
                        PurchasesState currentState = offeringsFetcher.state.current();
                        Map emptyMap = Collections.EMPTY_MAP;
                        offeringsFetcher.updateState(PurchasesState.copy(currentState, null, emptyMap, false, 29));
                    }
                    OfferingsFetcher fetcher = (OfferingsFetcher) payload;
                    // Reads the user id after the state reset, so the refresh, the customer info
                    // fetch and the sync below all target the identity that is now current.
                    String newAppUserId = fetcher.identityManager.currentAppUserId();
                    CacheRefreshTrigger trigger = CacheRefreshTrigger.IdentityChange;
                    LoginCallbacks callbacks = (LoginCallbacks) receiver;
                    boolean isAppInBackground = fetcher.state.current().appInBackground;
                    CacheRefresher deviceCache = fetcher.cacheRefresher;
                    // Runs as an identity-change refresh before the customer info fetch, whose
                    // result goes to the same login callbacks.
                    deviceCache.refresh(isAppInBackground, newAppUserId, trigger, false);
                    fetcher.customerInfoHelper.retrieveCustomerInfo(newAppUserId, FetchPolicy.FETCH_CURRENT,
                            isAppInBackground, fetcher.allowSharingStoreAccount(), false, callbacks);
                    fetcher.syncHelper.sync(newAppUserId, isAppInBackground, null, null);
                    ((OfferingsFetcher) payload).backupManager.dataChanged();
                }
                return Unit.INSTANCE;
            }

            case 3: {
                PurchasesError purchasesError = (PurchasesError) result;
                OfferingsFetcher fetcher = (OfferingsFetcher) receiver;
                LogIntent logIntent = LogIntent.GOOGLE_ERROR;
                // The supplier is invoked only after a level check passes, so no message text is
                // built for levels that are filtered out.
                ErrorLogMessageSupplier messageInvoker = new ErrorLogMessageSupplier(logIntent, purchasesError, 5);
                // Maps the log intent to a level through a switch table. Cases 2, 6, 12 and 14 log
                // as errors with no level check.
                switch (d04.$SwitchMap$unnamed$xz3[logIntent.ordinal()]) {
                    case 1:
                    case 5:
                    case 8:
                    case 9: {
                        LogWriter writer = LogWriterHolder.writer;
                        if (LogConfig.level.compareTo(LogLevel.DEBUG) <= 0) {
                            writer.debug(LogPrefixes.withLevel(LogLevel.DEBUG, new StringBuilder("[Purchases] - ")),
                                    (String) messageInvoker.invoke());
                        }
                        break;
                    }
                    case 2:
                    case 6:
                    case 12:
                    case 14:
                        LogWriterHolder.writer.error((String) messageInvoker.invoke(), null);
                        break;
                    case 3:
                    case 10:
                    case 11:
                    case 13: {
                        LogWriter writer = LogWriterHolder.writer;
                        if (LogConfig.level.compareTo(LogLevel.WARN) <= 0) {
                            writer.warn(LogPrefixes.withLevel(LogLevel.WARN, new StringBuilder("[Purchases] - ")),
                                    (String) messageInvoker.invoke());
                        }
                        break;
                    }
                    case 4:
                    case 7: {
                        LogWriter writer = LogWriterHolder.writer;
                        if (LogConfig.level.compareTo(LogLevel.INFO) <= 0) {
                            writer.info(LogPrefixes.withLevel(LogLevel.INFO, new StringBuilder("[Purchases] - ")),
                                    (String) messageInvoker.invoke());
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Ends the purchase flow and clears stored callbacks before dispatching, so the
                // error callback runs only after both steps.
                fetcher.endPurchaseFlow();
                fetcher.clearCallbacks();
                fetcher.dispatchError((PurchaseCallback) payload, purchasesError);
                return Unit.INSTANCE;
            }

            case 4: {
                PurchasesError purchasesError = (PurchasesError) result;
                OfferingsFetcher fetcher = (OfferingsFetcher) receiver;
                // Wraps the subscription callback and the error in an action and hands it to the
                // fetcher's dispatch instead of calling the callback directly.
                CallbackAction action = new CallbackAction((SubscriptionCallback) payload, purchasesError, 1);
                LogTag caller = OfferingsFetcher.TAG;
                fetcher.dispatch(action);
                return Unit.INSTANCE;
            }

            case 5: {
                // Product kinds other than INAPP and SUBS fall back to the in-app type string.
                String defaultType = "inapp";
                BillingClient checkedStore = (BillingClient) result;
                ProductQueryCoordinator queryCoordinator = (ProductQueryCoordinator) receiver;
                ProductKind productType = ((QueryRequest) queryCoordinator.request).productType;
                String storeValue;
                switch (productType) {
                    case INAPP:
                        storeValue = "inapp";
                        break;
                    case SUBS:
                        storeValue = "subs";
                        break;
                    default:
                        storeValue = null;
                        break;
                }
                try {
                    // lets the checked exception be caught below
                    if (false) {
                        throw (StoreQueryException) null;
                    }
                    ProductQueryCoordinator.query(queryCoordinator, checkedStore,
                            storeValue != null ? storeValue : defaultType, (Set) payload,
                            new SubscriptionsRestoreRule(queryCoordinator));
                } catch (StoreQueryException ex) {
                    Throwable cause = ex.getCause();
                    queryCoordinator.onError.invoke(new PurchasesError(ErrorType.StoreProblemError,
                            ex.getMessage() + ": " + (cause != null ? cause.getMessage() : null)));
                }
                return Unit.INSTANCE;
            }

            case 6: {
                Map map = (Map) result;
                ProductQueryCoordinator queryCoordinator = (ProductQueryCoordinator) receiver;
                // Merges the earlier map held in payload with the newly received map into a new
                // LinkedHashMap before passing it on.
                LinkedHashMap mergedSet = MapUtils.merge((Map) payload, map);
                queryCoordinator.onReceive.invoke(mergedSet);
                return Unit.INSTANCE;
            }

            case 7: {
                RulerPlacement placement = (RulerPlacement) result;
                InsetsRulerNode rulerNode = (InsetsRulerNode) receiver;
                // Rulers are provided only when the insets state holds values. Otherwise the
                // placement is left untouched.
                if (rulerNode.insetsState.valuesByRuler.size() > 0) {
                    placement.active = true;
                    LayoutCoordinator coordinator = placement.owner;
                    NodeCoordinates coordinates = coordinator.coordinates();
                    // This offset marks an unset root position. The position is filled from the
                    // coordinates once and then kept.
                    if (OffsetOps.same(placement.rootPosition, 9223372034707292159L)) {
                        placement.rootPosition = IntOffsets.round(coordinates.positionInRoot(0L));
                        placement.rootSize = coordinates.size();
                    }
                    coordinator.node().rulerState.invalidate();
                    long size = coordinates.size();
                    GroupValueMap valuesByGroup = ((InsetsRulerProvider) payload).valuesByGroup;
                    // The size packs the width in the high 32 bits and the height in the low 32
                    // bits. For example, (200L << 32) | 80 yields a width of 200 and a height of
                    // 80.
                    int width = (int) (size >> 32);
                    int height = (int) (size & 0xffffffffL);
                    for (RulerGroup group : androidx.compose.ui.layout.b.b) {
                        Object bounds = valuesByGroup.get(group);
                        InsetsValues values = (InsetsValues) bounds;
                        androidx.compose.ui.layout.b.a(placement, ((InsetsRulerGroup) group).currentRulers,
                                values.currentInsets, width, height);
                        // Source and target rulers are provided only while this group's insets are
                        // animating. Current and maximum rulers are provided every time.
                        if ((Boolean) ((ObservableValue) values.animating).getValue()) {
                            androidx.compose.ui.layout.b.a(placement, values.sourceRulers, values.sourceInsets, width, height);
                            androidx.compose.ui.layout.b.a(placement, values.targetRulers, values.targetInsets, width, height);
                        }
                        androidx.compose.ui.layout.b.a(placement, ((InsetsRulerGroup) group).maximumRulers,
                                values.maximumInsets, width, height);
                    }
                    if (rulerNode.insetsState.rectStates.isNotEmpty()) {
                        StateList states = rulerNode.insetsState.rectStates;
                        Object[] items = states.items;
                        int count = states.count;
                        // Each rect state is paired by index with edgeRulers, so both lists must
                        // keep the same order and length.
                        for (int index = 0; index < count; index++) {
                            StateValueHolder holder = (RectState) items[index];
                            EdgeRulers rulers = (EdgeRulers) rulerNode.insetsState.edgeRulers.get(index);
                            Rect value = (Rect) holder.getValue();
                            placement.provide(rulers.leftRuler(), value.left);
                            placement.provide(rulers.topRuler(), value.top);
                            placement.provide(rulers.rightRuler(), value.right);
                            placement.provide(rulers.bottomRuler(), value.bottom);
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            case 8: {
                // The result is the cancellation cause and may be null.
                Throwable target = (Throwable) result;
                ((ErrorHandler) receiver).invoke(target);
                UpdateChannel channel = (UpdateChannel) ((UpdateQueue) payload).channel;
                // Closes the channel first, so the drain below works on a queue that is no longer
                // open.
                channel.close(false, target);
                Unit handled;
                // Drains queued updates until poll yields nothing. Each update's ack is failed
                // with the cause, or with a CancellationException when the cause is null.
                do {
                    Object pendingUpdate = ChannelResults.valueOrNull(channel.poll());
                    if (pendingUpdate != null) {
                        ((UpdateMessage) pendingUpdate).ack.completeExceptionally(target == null
                                ? new CancellationException("DataStore scope was cancelled before updateData could complete")
                                : target);
                        handled = Unit.INSTANCE;
                    } else {
                        handled = null;
                    }
                } while (handled != null);
                return Unit.INSTANCE;
            }

            case 9:
                // Draws using the arc state's rotation value.
                ArcDrawer.drawRotated((ArcDrawer) result, (PaintStyle) receiver, ((ArcState) payload).rotation);
                return Unit.INSTANCE;

            case 10: {
                Map events = (Map) result;
                ((AdLoader) receiver).reportEvents((String) payload, events);
                return Unit.INSTANCE;
            }

            case 11: {
                Map earnedItems = (Map) result;
                ((Function1) receiver).invoke(earnedItems);
                IncrementalAverage counter = (IncrementalAverage) ((AdLoader) payload).pendingCounter;
                int count;
                // The decrement happens under the counter's lock, after the receiver has been
                // given the earned items.
                synchronized (counter) {
                    count = counter.count;
                    counter.setCount(count - 1);
                }
                return Unit.INSTANCE;
            }

            case 12: {
                EffectScope scope = (EffectScope) result;
                x91 instance = (x91) receiver;
                StartMode jobType = StartMode.DEFAULT;
                // Starts the state update task on the receiver scope and returns a NoOpCallback as
                // the disposable.
                AppUtils.startCoroutineWithDefaults(instance, null, new StateUpdateTask((ListenerRegistry) payload, null), 1);
                return new NoOpCallback();
            }

            case 13: {
                EffectScope scope = (EffectScope) result;
                ListenerRegistry registry = (ListenerRegistry) receiver;
                ListenerRegistry child = (ListenerRegistry) payload;
                // Adds the child now. The returned action holds the registry and the child for its
                // dispose step.
                registry.children.add(child);
                return new DisposableAction(3, registry, child);
            }

            case 14: {
                EffectScope scope = (EffectScope) result;
                ListenerRegistry registry = (ListenerRegistry) receiver;
                NodeModifier modifier = (NodeModifier) payload;
                // Registers nothing now. Only the returned action holds the registry and the
                // modifier.
                return new DisposableAction(4, registry, modifier);
            }

            case 15: {
                EffectScope scope = (EffectScope) result;
                ListenerRegistry registry = (ListenerRegistry) receiver;
                ExclusionRule exclusion = (ExclusionRule) payload;
                // Adds the exclusion now. The returned action holds the registry and the exclusion
                // for its dispose step.
                registry.exclusions.add(exclusion);
                return new DisposableAction(5, registry, exclusion);
            }

            case 16: {
                EffectScope scope = (EffectScope) result;
                WindowInsetsState holder = (WindowInsetsState) receiver;
                View root = (View) payload;
                InsetsListener viewTarget = holder.listener;
                // Reference count: only the first attach installs the insets listener, the
                // attach-state listener and the animation callback. Later attaches just increment
                // attachCount.
                if (holder.attachCount == 0) {
                    WeakHashMap registry = ViewInsets.registry;
                    ViewInsetsApi21.setOnApplyWindowInsetsListener(root, viewTarget);
                    // Insets are requested right away only when the view is already attached to a
                    // window.
                    if (root.isAttachedToWindow()) {
                        root.requestApplyInsets();
                    }
                    root.addOnAttachStateChangeListener(viewTarget);
                    ViewInsets.setWindowInsetsAnimationCallback(root, viewTarget);
                }
                holder.attachCount++;
                return new DisposableAction(6, holder, root);
            }

            case 17: {
                Throwable error = (Throwable) result;
                PendingRequestHolder requestHolder = (PendingRequestHolder) receiver;
                Object lock = requestHolder.lock;
                RequestHandle handle = (RequestHandle) payload;
                synchronized (lock) {
                    // Clears pending only if it still holds this handle, so a newer request that
                    // replaced it is not dropped.
                    if (requestHolder.pending == handle) {
                        requestHolder.pending = null;
                    }
                }
                return Unit.INSTANCE;
            }

            case 18: {
                ViewTreeOwners owners = (ViewTreeOwners) result;
                Function2 content = (Function2) payload;
                CompositionWrapper wrapper = (CompositionWrapper) receiver;
                // Nothing happens once the wrapper is disposed.
                if (!wrapper.disposed) {
                    LifecycleHandle lifecycle = owners.lifecycleOwner.getLifecycle();
                    wrapper.lastContent = content;
                    // The first call only records the lifecycle and starts observing it. This call
                    // composes nothing.
                    if (wrapper.lifecycle == null) {
                        wrapper.lifecycle = lifecycle;
                        lifecycle.addObserver(wrapper);
                    } else if (lifecycle.getCurrentState().compareTo(LifecycleState.CREATED) >= 0) {
                        RootComposition composition = wrapper.original;
                        ContentWrapper contentWrapper = new ContentWrapper(wrapper, content, 1);
                        ComposableBlock composable = new ComposableBlock(1330788943, true, contentWrapper);
                        int resetPending;
                        // State 1 is reset to 0 under the composition lock and remembered in
                        // resetPending, which selects the reuse path below.
                        synchronized (composition.lock) {
                            if (composition.state == 1) {
                                resetPending = 1;
                            } else {
                                resetPending = 0;
                            }
                            if (resetPending != 0) {
                                composition.state = 0;
                            }
                        }
                        int state = composition.state;
                        // A nonzero state aborts. States 1, 2 and 3 get their own messages, and
                        // any other value gets an empty one.
                        if (state != 0) {
                            RuntimeChecks.checkFailed(state != 1
                                    ? state != 2 ? state != 3 ? ""
                                    : "The composition is disposed"
                                    : "A previous pausable composition for this composition was cancelled. This composition must be disposed."
                                    : "The composition should be activated before setting content.");
                        }
                        if (resetPending != 0) {
                            ComposerState composer = composition.composer;
                            // Reuse is switched on with group 100 around the initial composition.
                            // The group must still be 100 afterwards, or a runtime error is
                            // raised, and both flags are then reset.
                            composer.reuseGroup = 100;
                            composer.reusing = true;
                            composition.parent.composeInitial(composition, composable);
                            if (composer.nestedReuse || composer.reuseGroup != 100) {
                                RuntimeChecks.runtimeError("Cannot disable reuse from root if it was caused by other groups");
                            }
                            composer.reuseGroup = -1;
                            composer.reusing = false;
                        } else {
                            composition.parent.composeInitial(composition, composable);
                        }
                    }
                }
                return Unit.INSTANCE;
            }

            case 19: {
                ArcDrawer drawer = (ArcDrawer) result;
                PaintStyle chartObject = (PaintStyle) receiver;
                // Draws the arc first, then renders the chart at its own offset using the clip
                // depth.
                float depth = ((ChartClipInfo) payload).depth;
                ArcDrawer.draw(drawer, chartObject);
                chartObject.render(OffsetOps.plus(0L, chartObject.offset), depth, null);
                return Unit.INSTANCE;
            }

            default: {
                ActivityResult activityResult = (ActivityResult) result;
                int resultCode = activityResult.resultCode;
                // -1 is Activity.RESULT_OK, so the result code and data are passed on. Any other
                // code calls finish on the payload.
                if (resultCode == -1) {
                    ((com.facebook.login.p) receiver).i().l(com.facebook.appevents.m.a(1), resultCode, activityResult.data);
                } else {
                    ((androidx.fragment.app.s) payload).finish();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
