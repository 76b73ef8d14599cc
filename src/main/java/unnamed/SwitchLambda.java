/*
 * Runs one of several one-argument callbacks, chosen by a case index fixed at construction, with
 * the receiver supplying the state each case needs. invoke casts both the argument and the
 * receiver to the types that case expects, so a mismatched pairing fails with ClassCastException.
 * The cases save product entitlement mappings to shared preferences, turn reward results into
 * maps, record a billing country code, log and pass on errors, cancel work, set up graphics layers
 * and decode a UI config from JSON. Every case returns Unit.INSTANCE except case 6, which returns
 * a string, and the default, which returns the decoded config or null.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.compose.ui.draw.ShadowGraphicsLayerElement;

import com.revenuecat.purchases.PurchasesError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

import org.json.JSONObject;

public final class SwitchLambda extends ArityLambda implements Function1 {
    /**
     * Picks the branch in invoke; any value outside 0 to 14 falls through to the JSON decoding
     * default.
     */
    public final int caseIndex;
    /**
     * Captured state whose expected type depends on caseIndex, for example ActivityRef for case 0
     * and OfferingsFetcher for case 4.
     */
    public final Object receiver;

    public SwitchLambda(Object receiver, int caseIndex) {
        // Arity one matches the single argument of Function1.
        super(1);
        this.caseIndex = caseIndex;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.caseIndex) {
            case 0:
                ProductMappings productMappings = (ProductMappings) input;
                ActivityRef activityRef = (ActivityRef) receiver;
                SharedPrefsStore sharedPrefsStore = (SharedPrefsStore) activityRef.prefsStore;
                // Holding the store's monitor keeps the mappings write and the timestamp write
                // from interleaving with other blocks synchronized on the same store.
                synchronized (sharedPrefsStore) {
                    JSONObject mappingsJson = productMappings.toJson();
                    SharedPreferences sharedPreferences = ((SharedPreferences) sharedPrefsStore.prefs);
                    // apply() updates the in-memory preferences at once and writes them to disk in
                    // the background, so this call does not wait on storage.
                    sharedPreferences.edit().putString((String) ((PreferenceKey) sharedPrefsStore.entitlementsKey).getValue(), mappingsJson.toString())
                            .apply();
                    // Java monitors are reentrant, so locking the same store again while it is
                    // already held does not deadlock.
                    synchronized (sharedPrefsStore) {
                        // The time is stored as milliseconds since the epoch under the
                        // last-updated key, marking when the mappings were saved.
                        Date date = new Date();
                        ((SharedPreferences) sharedPrefsStore.prefs).edit().putLong((String) ((PreferenceKey) sharedPrefsStore.lastUpdatedKey).getValue(), date.getTime())
                                .apply();
                    }
                }
                LogIntent logIntent = LogIntent.DEBUG;
                LogHandler logHandler = LogHolder.logger;
                // Enum compareTo follows declaration order, so this logs only when the configured
                // level is not declared after DEBUG.
                if (LogConfig.logLevel.compareTo(logIntent) <= 0) {
                    LogWriter.logWithPrefix(logIntent, new StringBuilder("[Purchases] - "), logHandler,
                            "Successfully updated product entitlement mappings.");
                }
                return Unit.INSTANCE;
            case 1:
                PurchasesError purchasesError = (PurchasesError) input;
                // The receiver is another SwitchLambda, so the error is handled by whatever case
                // that inner instance was built with.
                SwitchLambda switchLambda = (SwitchLambda) this.receiver;
                switchLambda.invoke(purchasesError);
                return Unit.INSTANCE;
            case 2:
                // The input is ignored here; only the stored no-argument callback runs.
                Function0 callback = (Function0) this.receiver;
                callback.invoke();
                return Unit.INSTANCE;
            case 3:
                RewardsEvent rewardsEvent = (RewardsEvent) input;
                PurchaseCallback purchaseCallback = (PurchaseCallback) this.receiver;
                PurchasesBridge purchasesBridge = purchaseCallback.bridge;
                RewardsState rewardsState = rewardsEvent.state;
                // Only a RewardsSuccess state carries a reward; any other state, or a success
                // whose reward is null, takes the failed branch below.
                RewardsSuccess rewardsSuccess = rewardsState instanceof RewardsSuccess ? (RewardsSuccess) rewardsState : null;
                RewardItem rewardItem = rewardsSuccess != null ? rewardsSuccess.reward : null;
                Map attributes;
                if (rewardItem == null) {
                    // A failure is reported as failed true with an empty moreRewards list and no
                    // reward key.
                    Pair pair = new Pair("failed", Boolean.TRUE);
                    Pair pair2 = new Pair("moreRewards", EmptyList.INSTANCE);
                    attributes = MapUtils.mapOf(pair, pair2);
                } else {
                    Pair pair3 = new Pair("failed", Boolean.FALSE);
                    Map reward = RewardMapper.toMap(rewardItem);
                    Pair pair4 = new Pair("reward", reward);
                    // A non-null rewardItem can only come from a RewardsSuccess, so here the list
                    // is always taken from the state, never the empty fallback.
                    RewardsSuccess rewardsSuccess2 = rewardsState instanceof RewardsSuccess ? (RewardsSuccess) rewardsState : null;
                    Iterable<RewardItem> rewardList = (Iterable<RewardItem>) (rewardsSuccess2 != null ? rewardsSuccess2.rewardList : EmptyList.INSTANCE);
                    // Presizes the list using collectionSizeOrDefault, with 10 as its fallback
                    // argument.
                    ArrayList rewardMaps = new ArrayList(CollectionUtils.collectionSizeOrDefault(rewardList, 10));
                    for (RewardItem item : rewardList) {
                        rewardMaps.add(RewardMapper.toMap(item));
                    }
                    Pair pair5 = new Pair("moreRewards", rewardMaps);
                    attributes = MapUtils.mapOf(pair3, pair4, pair5);
                }
                // The bridge gets the failed flag and moreRewards in both branches, plus a reward
                // entry on success.
                purchasesBridge.forwardAttributes(attributes);
                return Unit.INSTANCE;
            case 4:
                String countryCode = (String) input;
                OfferingsFetcher offeringsFetcher = (OfferingsFetcher) this.receiver;
                // The code is kept on the fetcher before logging, so it is stored even when debug
                // logging is off.
                offeringsFetcher.countryCode = countryCode;
                LogIntent logIntent2 = LogIntent.DEBUG;
                LogHandler logHandler2 = LogHolder.logger;
                if (LogConfig.logLevel.compareTo(logIntent2) <= 0) {
                    // With countryCode "US" the message reads "Billing connected with country
                    // code: US"; a null code formats as "null".
                    logHandler2.debug(LogPrefix.format(logIntent2, new StringBuilder("[Purchases] - ")),
                            String.format("Billing connected with country code: %s",
                            Arrays.copyOf(new Object[]{countryCode}, 1)));
                }
                return Unit.INSTANCE;
            case 5:
                PurchasesError purchasesError3 = (PurchasesError) input;
                // The error is recorded before the callback runs, so it is recorded even if the
                // callback throws.
                ErrorLogger.record(purchasesError3);
                ErrorCallbackHolder errorCallbackHolder = (ErrorCallbackHolder) this.receiver;
                errorCallbackHolder.callback.invoke(purchasesError3);
                return Unit.INSTANCE;
            case 6:
                OwnerRef ownerRef = (OwnerRef) this.receiver;
                // Compares by identity, not equals: only the receiver itself prints as "(this)",
                // and any other value goes through String.valueOf, so null gives "null".
                return input == ownerRef ? "(this)" : String.valueOf(input);
            case 7:
                ResultSink resultSink = (ResultSink) input;
                RequestHolder requestHolder = (RequestHolder) this.receiver;
                String requestName = requestHolder.name;
                // Initialisation is ensured first, before the request name is sent with the
                // default mode and an empty list.
                InitHelper.ensureInitialized(SendModeBase.INSTANCE);
                resultSink.send(requestName, SendMode.DEFAULT, EmptyList.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                TextTarget textTarget = (TextTarget) input;
                StyleHolder styleHolder = (StyleHolder) this.receiver;
                TextStyler.apply(textTarget, styleHolder.style);
                return Unit.INSTANCE;
            case 9:
                GraphicsLayerScope graphicsLayerScope = (GraphicsLayerScope) input;
                ShadowGraphicsLayerElement shadowGraphicsLayerElement = (ShadowGraphicsLayerElement) this.receiver;
                float elevation = shadowGraphicsLayerElement.a;
                // Field a is scaled by the layer's density before becoming the shadow elevation,
                // so an a of 4 at density 2.5 gives 10.
                graphicsLayerScope.setShadowElevation(graphicsLayerScope.density.getDensity() * elevation);
                graphicsLayerScope.setRotationX(shadowGraphicsLayerElement.b);
                // Clipping is forced off whatever the element holds.
                graphicsLayerScope.setClip(false);
                graphicsLayerScope.setRotationZ(shadowGraphicsLayerElement.c);
                graphicsLayerScope.setCameraDistance(shadowGraphicsLayerElement.d);
                return Unit.INSTANCE;
            case 10:
                GraphicsLayerScope graphicsLayerScope2 = (GraphicsLayerScope) input;
                LayerStyle layerStyle = (LayerStyle) this.receiver;
                graphicsLayerScope2.setScaleX(layerStyle.scaleX);
                graphicsLayerScope2.setScaleY(layerStyle.scaleY);
                graphicsLayerScope2.setAlpha(layerStyle.alpha);
                // The setter clears shadow elevation to 0, while the stored elevation below is
                // written directly from layerStyle.
                graphicsLayerScope2.setShadowElevation(0.0f);
                float shadowElevation = layerStyle.shadowElevation;
                // A changed value also sets its bit in the dirty flags
                if (graphicsLayerScope2.elevation != shadowElevation) {
                    // For example, a stored elevation of 0 and a new value of 8 ORs 0x800 into the
                    // flags and stores 8; equal values leave the flags untouched.
                    graphicsLayerScope2.dirtyFlags |= 0x800;
                    graphicsLayerScope2.elevation = shadowElevation;
                }
                graphicsLayerScope2.setRenderEffect(layerStyle.renderEffect);
                graphicsLayerScope2.setRotationX(layerStyle.rotationX);
                graphicsLayerScope2.setClip(layerStyle.clip);
                graphicsLayerScope2.setRotationZ(layerStyle.rotationZ);
                graphicsLayerScope2.setCameraDistance(layerStyle.cameraDistance);
                int ambientShadowColor = layerStyle.ambientShadowColor;
                // The same change check guards the ambient shadow color, which sets bit 0x80000
                // only when the color actually differs.
                if (graphicsLayerScope2.ambientShadowColor != ambientShadowColor) {
                    graphicsLayerScope2.dirtyFlags |= 0x80000;
                    graphicsLayerScope2.ambientShadowColor = ambientShadowColor;
                }
                return Unit.INSTANCE;
            case 11:
                Map map = (Map) input;
                MapHandler mapHandler = (MapHandler) this.receiver;
                mapHandler.invoke(map);
                return Unit.INSTANCE;
            case 12:
                PurchasesError purchasesError4 = (PurchasesError) input;
                ErrorResultHandler errorResultHandler = (ErrorResultHandler) this.receiver;
                // The error is passed on with FALSE and an empty list as the other two arguments.
                errorResultHandler.invoke(purchasesError4, Boolean.FALSE, EmptyList.INSTANCE);
                return Unit.INSTANCE;
            case 13:
                Throwable cause = (Throwable) input;
                CancelableHolder cancelableHolder = (CancelableHolder) this.receiver;
                Canceller canceller = cancelableHolder.canceller;
                // The canceller may already be null, for example after an earlier call, in which
                // case nothing is cancelled.
                if (canceller != null) {
                    canceller.cancel(cause);
                }
                // Clearing the reference makes any repeat invocation skip cancel, so a canceller
                // is only called once.
                cancelableHolder.canceller = null;
                return Unit.INSTANCE;
            case 14:
                PurchasesError purchasesError6 = (PurchasesError) input;
                LogCategory logCategory = LogCategory.RC_ERROR;
                // The message is built lazily, so its text is only produced when a branch actually
                // logs it.
                LogMessageLambda messageLambda = new LogMessageLambda(logCategory, purchasesError6, 6);
                // The switch map turns the enum ordinal into these case numbers; the category is
                // fixed, so the same branch is taken on every call.
                switch (LogCategorySwitchMap.$SwitchMap$unnamed$LogCategory[logCategory.ordinal()]) {
                    case 1:
                    case 5:
                    case 8:
                    case 9: {
                        LogIntent debugIntent = LogIntent.DEBUG;
                        LogHandler debugHandler = LogHolder.logger;
                        if (LogConfig.logLevel.compareTo(debugIntent) <= 0) {
                            debugHandler.debug(LogPrefix.format(debugIntent, new StringBuilder("[Purchases] - ")),
                                    (String) messageLambda.invoke());
                        }
                        break;
                    }
                    case 2:
                    case 6:
                    case 12:
                    case 14:
                        // The error branch logs with no level check, no prefix and a null
                        // throwable.
                        LogHolder.logger.error((String) messageLambda.invoke(), null);
                        break;
                    case 3:
                    case 10:
                    case 11:
                    case 13: {
                        LogIntent warnIntent = LogIntent.WARN;
                        LogHandler warnHandler = LogHolder.logger;
                        if (LogConfig.logLevel.compareTo(warnIntent) <= 0) {
                            warnHandler.warn(LogPrefix.format(warnIntent, new StringBuilder("[Purchases] - ")),
                                    (String) messageLambda.invoke());
                        }
                        break;
                    }
                    case 4:
                    case 7: {
                        LogIntent infoIntent = LogIntent.INFO;
                        LogHandler infoHandler = LogHolder.logger;
                        if (LogConfig.logLevel.compareTo(infoIntent) <= 0) {
                            infoHandler.info(LogPrefix.format(infoIntent, new StringBuilder("[Purchases] - ")),
                                    (String) messageLambda.invoke());
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Whatever branch logged, the error is then passed to the dispatcher.
                LambdaDispatcher lambdaDispatcher = (LambdaDispatcher) this.receiver;
                lambdaDispatcher.invoke(purchasesError6);
                return Unit.INSTANCE;
            default:
                // Reached for any caseIndex not handled above; the input must be a JSON element.
                kotlinx.serialization.json.c element = (kotlinx.serialization.json.c) input;
                try {
                    Json json = JsonDefaults.json;
                    return json.decodeFromJsonElement((KSerializer) UiConfig.Companion.serializer(), element);
                } catch (DecodeException e) {
                    TopicHolder topicHolder = (TopicHolder) this.receiver;
                    LogHolder.logger.error("Failed to decode merged remote config blobs from topic '" + topicHolder.getTopic() + "' as JSON.", e);
                    return null;
                }
        }
    }
}
