/*
 * Packs many unrelated callbacks into one no-argument callable: a kind code picks the branch in
 * invoke, and three untyped slots carry that branch's inputs, which are cast back to the types it
 * expects. Many kinds only format a log message from a category prefix and their arguments, so
 * callers can build the text only when it will be logged. Others forward work to dispatchers,
 * billing, backend queues or view listeners and return Unit. Kinds can chain: kind 15 builds a
 * kind 8 message, and kind 14 dispatches a kind 13 completion. The constructor that takes a JSON
 * response sets kind 29, which parses an ad response into configs, a common section and actions.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingResult;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PresentedOfferingContext;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import java.net.URL;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class PurchaseTask extends ArityLambda implements Function0 {
	/**
	 * Selects the branch run by invoke. Values 0 to 28 each have their own case; any other value,
	 * including the 29 set by the response constructor, reaches the parsing branch.
	 */
	public final int kind;
	/**
	 * Untyped argument slots whose meaning depends on kind. Each branch casts them to the types it
	 * needs, so a mismatch between kind and slots throws ClassCastException when invoked, not at
	 * construction.
	 */
	public final Object first;
	public final Object second;
	public final Object third;

	// Parses an ad response when invoked.
	public PurchaseTask(ads_mobile_sdk.ey0 config, JsonObj response, ParseOptions options) {
		super(0);
		this.kind = 29;
		// Slot order is response, config, options, which is the order in which the default branch
		// casts them back.
		this.first = response;
		this.second = config;
		this.third = options;
	}

	@Override
	public final Object invoke() {
		// Wraps every branch so that checked exceptions, such as a JSONException from
		// JSONObject.put in kind 20, can leave invoke, which declares none.
		try {
			Object third = this.third;
			Object second = this.second;
			Object first = this.first;

			// Message kinds return a String; side-effect kinds return Unit.INSTANCE; kinds 3, 18,
			// 26 and the default return computed values.
			switch (this.kind) {
				case 0: {
					ValueHolder holder = (ValueHolder) first;
					OutlineShape shape = ((ShapedNode) second).shape;
					DrawingScope scope = (DrawingScope) third;
					// Recomputes the outline from the current draw size and layout direction and
					// stores it in the holder instead of returning it.
					holder.value = shape.createOutline(scope.drawScope.getSize(), scope.getLayoutDirection(), scope);
					return Unit.INSTANCE;
				}
				case 1: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					// Formats the first element of oldPurchase.b and the new product's id after
					// the category prefix and a space.
					return LogPrefixBuilder.appendFormatted(new Object[]{((ProductReplacement) second).oldPurchase.b.get(0), ((ProductInfo) third).getProductId()}, 2, "Moving from old SKU %s to sku %s", builder);
				}
				case 2: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					String message = String.format("BillingWrapper purchases failed to update: %s",
							Arrays.copyOf(new Object[]{BillingResultUtils.describe((BillingResult) second)}, 1));
					List purchases = (List) third;
					// An empty purchase list counts as no list, so the message ends with " No
					// purchases received". With two purchases it ends with " Purchases:" and both
					// items, passed through Formatters.PURCHASE_TO_STRING with ", " as the
					// separator argument.
					List received = !purchases.isEmpty() ? purchases : null;
					return builder.append(message.concat(received != null
							? " Purchases:".concat(CollectionsKt.M((Iterable) received, ", ", null, null, 0, Formatters.PURCHASE_TO_STRING, 30))
							: " No purchases received")).toString();
				}
				case 3: {
					List peerCertificates = (List) second;
					AppUtils appUtils = ((CertPinner) first).cleaner;
					List cleaned = null;
					// When no cleaner is set, or it returns null, the raw peer certificates are
					// used unchanged.
					if (appUtils != null) {
						cleaned = appUtils.fetchWithPinning((String) third, peerCertificates);
					}
					Iterable certs = cleaned != null ? cleaned : peerCertificates;
					ArrayList result = new ArrayList<>(CollectionUtils.sizeOrDefault(certs, 10));
					// Every certificate must be an X509Certificate; any other type makes this cast
					// throw.
					for (Certificate certificate : (Iterable<Certificate>) certs)
						result.add((X509Certificate) certificate);
					return result;
				}
				case 4:
					((androidx.fragment.app.g) first).f.c((ViewGroup) second, third);
					return Unit.INSTANCE;
				case 5: {
					LogLevel VERBOSE = LogLevel.VERBOSE;
					Logger2 logger = LogHolder.logger;
					// Logs only when the configured minimum level compares at or below VERBOSE,
					// then queues a kind 16 PairLambda holding the state holder and list on the
					// flusher.
					if (LogConfig.minLevel.compareTo(VERBOSE) <= 0) {
						logger.verbose("[Purchases] - " + VERBOSE.name(), "Legacy event flush: success.");
					}
					EventsFlusher.enqueue((EventsFlusher) first, new PairLambda(16, (StateHolder) second, (List) third));
					return Unit.INSTANCE;
				}
				case 6: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					// Both retry messages share the prefix format. Kind 6 describes the endpoint
					// with describe(true), while kind 7 uses its raw path and the next source's
					// host.
					return LogPrefixBuilder.appendFormatted(new Object[]{((ApiEndpoint) second).describe(true), (URL) third}, 2, "Retrying request %s using fallback URL %s", builder);
				}
				case 7: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					return LogPrefixBuilder.appendFormatted(new Object[]{(String) ((ApiEndpoint) second).path, ((ApiSource) third).host}, 2, "Retrying request %s using next API source host %s", builder);
				}
				case 8: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					// Built lazily by the login branch below, so the current user id is read only
					// when a log line is actually produced.
					return LogPrefixBuilder.appendFormatted(new Object[]{((IdentityManager) second).getCurrentAppUserId(), (String) third}, 2, "Logging in from %s -> %s", builder);
				}
				case 9:
					((CallbackDispatcher) first).post(new DispatchTask(0, (Function1) second, (CallbackPayload) third));
					return Unit.INSTANCE;
				case 10:
					((CallbackDispatcher) first).post(new DispatchTask(4, (ResultHandler) second, (ResultPayload) third));
					return Unit.INSTANCE;
				case 11: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					return LogPrefixBuilder.appendFormatted(new Object[]{((StoreTransaction) second).c, (String) third}, 2, "Purchase of type %s with hash %s", builder);
				}
				case 12: {
					Function2 a = (Function2) first;
					// The callback slot may be null; in that case nothing is reported.
					if (a != null) {
						a.invoke((StoreTransaction) second, (PurchasesError) third);
					}
					return Unit.INSTANCE;
				}
				case 13:
					((PurchaseCompletion) first).onCompleted((StoreTransaction) second, (CustomerInfo) third);
					return Unit.INSTANCE;
				case 14: {
					OfferingsFetcher fetcher3 = (OfferingsFetcher) first;
					CustomerInfo info = (CustomerInfo) second;
					// The updater receives the new customer info before the completion is looked
					// up and dispatched.
					fetcher3.customerInfoUpdater.update(info);
					StoreTransaction transaction = (StoreTransaction) third;
					// The completion is looked up by the first element of the transaction's b
					// list. When none is found, no completion runs.
					PurchaseCompletion completion = OfferingsFetcher.takePurchaseCompletion(fetcher3, (String) transaction.b.get(0));
					if (completion != null) {
						// Dispatches a kind 13 task, which calls onCompleted with this same
						// transaction and info.
						fetcher3.dispatch(new PurchaseTask(13, completion, transaction, info));
					}
					return Unit.INSTANCE;
				}
				case 15: {
					OfferingsFetcher fetcher2 = (OfferingsFetcher) first;
					IdentityManager identityManager = fetcher2.identityManager;
					String newAppUserId = (String) second;
					EventCounters counters = (EventCounters) third;
					TripleLambda onSuccess = new TripleLambda(8, fetcher2, newAppUserId, counters);
					LoginErrorCallback onError = new LoginErrorCallback(fetcher2, counters, 0);
					// Preview mode is refused when either the current or the requested user is
					// "$RC_PREVIEW_MODE_USER". The refusal is an UnsupportedError sent through the
					// same error callback used for bad ids.
					if (!identityManager.getCurrentAppUserId().equals("$RC_PREVIEW_MODE_USER") && !newAppUserId.equals("$RC_PREVIEW_MODE_USER")) {
						// An id accepted by StringsKt.K is rejected with InvalidAppUserIdError
						// before any logging or backend work happens.
						if (StringsKt.K(newAppUserId)) {
							PurchasesError error = new PurchasesError(ErrorKind.InvalidAppUserIdError,
									"Error logging in: appUserID can't be null, empty or blank");
							SharedUtils.logError(error);
							onError.invoke(error);
						} else {
							LogCategory category = LogCategory.USER;
							// The kind 8 text is built by invoke only inside a branch whose level
							// check passes, except the error branch, which always builds it.
							PurchaseTask message = new PurchaseTask(8, category, identityManager, newAppUserId);
							// The category's ordinal is looked up in the switch map to pick a log
							// level. Values outside the listed cases log nothing.
							switch (LogCategorySwitch.$SwitchMap$unnamed$LogCategory[category.ordinal()]) {
								case 1:
								case 5:
								case 8:
								case 9: {
									LogLevel DEBUG = LogLevel.DEBUG;
									Logger2 logger = LogHolder.logger;
									if (LogConfig.minLevel.compareTo(DEBUG) <= 0) {
										logger.debug(LogPrefixBuilder.appendLevelTag(DEBUG, new StringBuilder("[Purchases] - ")),
												(String) message.invoke());
									}
									break;
								}
								case 2:
								case 6:
								case 12:
								case 14:
									// Error output is not gated by the minimum level.
									LogHolder.logger.error((String) message.invoke(), null);
									break;
								case 3:
								case 10:
								case 11:
								case 13: {
									LogLevel WARN = LogLevel.WARN;
									Logger2 logger = LogHolder.logger;
									if (LogConfig.minLevel.compareTo(WARN) <= 0) {
										logger.warn(LogPrefixBuilder.appendLevelTag(WARN, new StringBuilder("[Purchases] - ")),
												(String) message.invoke());
									}
									break;
								}
								case 4:
								case 7: {
									LogLevel INFO = LogLevel.INFO;
									Logger2 logger = LogHolder.logger;
									if (LogConfig.minLevel.compareTo(INFO) <= 0) {
										logger.info(LogPrefixBuilder.appendLevelTag(INFO, new StringBuilder("[Purchases] - ")),
												(String) message.invoke());
									}
									break;
								}
								default:
									break;
							}
							String currentAppUserId = identityManager.getCurrentAppUserId();
							Backend backend = identityManager.backend;
							// The request delay depends on whether the app is currently in the
							// background.
							boolean backgrounded = identityManager.appConfig.isAppBackgrounded.get();
							RequestDelay delay = RequestDelayFactory.fromBackground(backgrounded);
							// The success and error callbacks, together with the old and new ids,
							// go into a kind 0 LoginRequest. That object becomes the callbacks of
							// the request submitted to the backend's executor.
							LoginRequest callbacks = new LoginRequest(0, onError, identityManager, currentAppUserId, newAppUserId, onSuccess);
							((TaskQueue) backend.executor).submit(new LoginRequest(backend, callbacks, delay, null, newAppUserId));
						}
					} else {
						PurchasesError error = new PurchasesError(ErrorKind.UnsupportedError, "Operation not supported in UI preview mode");
						SharedUtils.logError(error);
						onError.invoke(error);
					}
					return Unit.INSTANCE;
				}
				case 16: {
					OfferingsFetcher fetcher1 = (OfferingsFetcher) first;
					BillingBase billing = fetcher1.billing;
					String appUserId = (String) second;
					SubscriptionCallback callback = (SubscriptionCallback) third;
					// Fetches for the given user with two callbacks: a kind 18 dispatcher carrying
					// the fetcher, callback and user id, and a kind 4 billing callback carrying
					// the fetcher and callback.
					billing.fetchForUser(appUserId, new LambdaDispatcher(18, fetcher1, callback, appUserId), new BillingCallback(4, fetcher1, callback));
					return Unit.INSTANCE;
				}
				case 17: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					StringBuilder productPart = new StringBuilder(" ").append((PurchasableProduct) second).append(' ');
					PresentedOfferingContext context = (PresentedOfferingContext) third;
					// Stays null unless a context with a non-null offering string is given. For
					// example, offering "default" yields " - offering: default" after the product.
					String value = null;
					if (context != null) {
						String offering = context.a;
						if (offering != null) {
							value = " - offering: ".concat(offering);
						}
					}
					return LogPrefixBuilder.appendFormatted(new Object[]{productPart.append(value).toString()}, 1, "Purchase started - product: %s", builder);
				}
				case 18: {
					AppUtils AppUtils1 = ((CertPinner) first).cleaner;
					List certificates = ((HandshakeInfo) second).certificates();
					return AppUtils1.fetchWithPinning(((RouteAddress) third).url.host, certificates);
				}
				case 19: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					String detail1 = null;
					if (third != null) {
						// A null value prints as "null" instead of a class name; a Long value
						// gives ": Long".
						detail1 = third.getClass().getSimpleName();
					}
					return builder.append("Unknown preference type for key " + ((String) second) + ": " + detail1).toString();
				}
				case 20: {
					LogLevel DEBUG11 = LogLevel.DEBUG;
					Logger2 b2 = LogHolder.logger;
					if (LogConfig.minLevel.compareTo(DEBUG11) <= 0) {
						// The test purchase is logged at debug level before the fake transaction
						// is built.
						LogWriter.write(DEBUG11, new StringBuilder("[Purchases] - "), b2, "[Test store] Performing test purchase. This purchase won't appear in production.");
					}
					BillingBase billing = (TestStoreBilling) first;
					TestProduct product = (TestProduct) second;
					String productId = product.id;
					PresentedOfferingContext context = (PresentedOfferingContext) third;
					long time2 = new Date().getTime();
					// One synthetic id serves as both order id and purchase token, for example
					// "test_1000_" followed by a random UUID when the clock reads 1000 ms.
					String string = "test_" + time2 + "_" + UUID.randomUUID();
					List list1 = Lists.listOfOne(productId);
					ProductType a8 = product.getType();
					PurchaseType purchaseType = PurchaseType.PURCHASED;
					// True only for SUBS products.
					Boolean flag3 = product.getType() != ProductType.SUBS ? false : true;
					JSONObject INFO3 = new JSONObject();
					INFO3.put("orderId", string);
					INFO3.put("productId", productId);
					INFO3.put("purchaseTime", time2);
					INFO3.put("purchaseToken", string);
					INFO3.put("purchaseState", purchaseType.ordinal());
					PresentationType presentationType1 = PresentationType.GOOGLE_PURCHASE;
					PurchaseOption option = product.getDefaultOption();
					String optionId = option != null ? option.getId() : null;
					PurchaseOption defaultOption = product.getDefaultOption();
					String id;
					Map optionIds;
					// Falls back to the empty map when there is no default option or it has no id.
					// Otherwise the map holds productId mapped to that option id.
					if (defaultOption == null || (id = defaultOption.getId()) == null || (optionIds = KtUtils.singletonMap(productId, id)) == null) {
						optionIds = EmptyMapHolder.INSTANCE;
					}
					StoreTransaction transaction = new StoreTransaction(string, list1, a8, time2, string, purchaseType, flag3, null,
							INFO3, context, null, presentationType1, null, optionId, optionIds, null);
					PurchaseUpdateListener listener = billing.getPurchasesUpdatedListener();
					// With no listener registered, the built transaction is not delivered
					// anywhere, and the call still returns Unit.
					if (listener != null) {
						listener.onPurchasesUpdated(Lists.listOfOne(transaction));
					}
					return Unit.INSTANCE;
				}
				case 21: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					Object[] args = new Object[2];
					LinkedHashMap attributes = (LinkedHashMap) second;
					args[0] = attributes.size();
					args[1] = (String) third;
					// With three attributes for user "u1", the text reads "Found 3 unsynced
					// attributes for App User ID: u1" followed by the values passed to
					// CollectionsKt.M with a newline separator argument. An empty map adds
					// nothing.
					return builder.append(String.format("Found %d unsynced attributes for App User ID: %s", Arrays.copyOf(args, 2))
							.concat(!attributes.isEmpty()
							? CollectionsKt.M((Iterable) attributes.values(), "\n", null, null, 0, null, 62) : ""))
							.toString();
				}
				case 22:
					((ValueCallback) first).invoke(((AttributesStore) ((Backend) second).store).read((String) third));
					return Unit.INSTANCE;
				case 23:
					// Builds its text without a StringBuilder. It puts a space between the
					// category prefix and the message and appends the map's values with a newline
					// separator argument, with no check for an empty map.
					return CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62) + " " + String.format("Marking the following attributes as synced for App User ID: %s", Arrays.copyOf(new Object[]{(String) second}, 1)).concat(CollectionsKt.M((Iterable) ((Map) third).values(), "\n", null, null, 0, null, 62));
				case 24: {
					StringBuilder builder = new StringBuilder()
							.append(CollectionsKt.M((Iterable) ((LogCategory) first).prefixes(), "", null, null, 0, null, 62))
							.append(' ');
					return LogPrefixBuilder.appendFormatted(new Object[]{(String) second, (PurchasesError) third}, 2, "Error when syncing subscriber attributes. App User ID: %s, Error: %s", builder);
				}
				case 25: {
					View view3 = (HostView) first;
					// Removes the listener from the view and removes the third slot from the
					// listeners of the view's pooling registry.
					view3.removeOnAttachStateChangeListener((AttachStateListener) second);
					PoolingRegistry.of(view3).listeners.remove((StringUtil) third);
					return Unit.INSTANCE;
				}
				case 26:
					// The first slot is ignored; only the string and bytes are passed to the
					// digest.
					return DigestUtil.compute((String) second, (byte[]) third);
				case 27: {
					ads_mobile_sdk.ba ba1 = (ads_mobile_sdk.ba) first;
					View view = (View) second;
					ads_mobile_sdk.ty0 ty0 = (ads_mobile_sdk.ty0) third;
					// A tracker whose f field is true is skipped.
					if (!ba1.f) {
						ba1.b.a(view, ty0);
					}
					return Unit.INSTANCE;
				}
				case 28: {
					ads_mobile_sdk.is1 is1 = (ads_mobile_sdk.is1) first;
					View view2 = (View) second;
					ads_mobile_sdk.ty0 ty0 = (ads_mobile_sdk.ty0) third;
					// Each tracker in is1.e is handled as in kind 27; afterwards is1.f receives
					// the same view and argument in every case.
					for (ads_mobile_sdk.ba tracker : (Collection<ads_mobile_sdk.ba>) is1.e.values()) {
						if (tracker.f) {
							continue;
						}
						tracker.b.a(view2, ty0);
					}
					is1.f.a(view2, ty0);
					return Unit.INSTANCE;
				}
				default: {
					List list2 = EmptyListHolder.INSTANCE;
					JsonObj response = (JsonObj) first;
					ads_mobile_sdk.ey0 config = (ads_mobile_sdk.ey0) second;
					ParseOptions options = (ParseOptions) third;
					// The parse-response trace is closed on success below or handed to
					// closeFinally on failure.
					ads_mobile_sdk.mx3 trc4 = ads_mobile_sdk.cy3.a(ads_mobile_sdk.s21.CUI_NAME_ADREQUEST_PARSERESPONSE, list2, true);
					ads_mobile_sdk.qh3 qh3;
					try {
						JsonArr responses = response.getArray("responses");
						JsonObj firstResponse;
						// Only the first entry of "responses" is used. An empty array leaves
						// configs empty and passes null to the common parser.
						if (!responses.elements.isEmpty()) {
							firstResponse = ((JsonNode) responses.elements.get(0)).asObject();
						} else {
							firstResponse = null;
						}
						JsonArr adConfigs;
						if (firstResponse != null) {
							adConfigs = firstResponse.getArray("ad_configs");
						} else {
							adConfigs = null;
						}
						ArrayList configs = new ArrayList<>();
						if (adConfigs != null) {
							ArrayList elements = adConfigs.elements;
							int size = elements.size();
							int index = 0;
							int position = 0;
							while (position < size) {
								Object element = elements.get(position);
								position++;
								int next = index + 1;
								// The index goes negative only after Integer.MAX_VALUE elements,
								// and then the overflow check throws instead of passing a negative
								// index on.
								if (index < 0) {
									IndexChecks.throwIndexOverflow();
									throw null;
								}
								// Each config is parsed with its zero-based position, and null
								// results are dropped. For entries 0, 1 and 2 where 1 yields null,
								// configs holds the results for 0 and 2.
								ads_mobile_sdk.l2 adConfig = SharedUtils.parseAdConfig(((JsonNode) element).asObject(), index, options);
								if (adConfig != null) {
									configs.add(adConfig);
								}
								index = next;
							}
						}
						ads_mobile_sdk.uz common = CommonSectionParser.parse(firstResponse != null ? firstResponse.getObject("common") : null, config);
						// Actions are read from the top-level response, not from the first entry
						// of "responses".
						JsonNode actionsNode = response.get("actions");
						JsonArr actionsArray;
						if (actionsNode != null) {
							actionsArray = actionsNode.asArray();
						} else {
							actionsArray = null;
						}
						ArrayList actions = new ArrayList<>();
						if (actionsArray != null) {
							ArrayList elements = actionsArray.elements;
							int size = elements.size();
							int actionIndex = 0;
							int position = 0;
							while (position < size) {
								Object element = elements.get(position);
								position++;
								int next = actionIndex + 1;
								if (actionIndex < 0) {
									IndexChecks.throwIndexOverflow();
									throw null;
								}
								JsonObj actionJson = ((JsonNode) element).asObject();
								ads_mobile_sdk.oh3 action;
								try {
									String name = ads_mobile_sdk.su1.a(actionJson, "name");
									JsonNode infoNode = actionJson.get("info");
									JsonObj info = infoNode != null ? infoNode.asObject() : null;
									action = new ads_mobile_sdk.oh3(info, name);
								} catch (Exception e) {
									ArrayList messages = KtUtils.diagnosticsFor(e).messages;
									String message = e.getMessage();
									if (message == null) {
										message = e.getClass().getName();
									}
									messages.add(message);
									action = null;
								}
								if (action != null) {
									actions.add(action);
								}
								actionIndex = next;
							}
						}
						qh3 = new ads_mobile_sdk.qh3(configs, common, actions);
					} catch (Throwable th4) {
						try {
							// The trace receives every failure first, and PassThroughError is then
							// rethrown unchanged.
							trc4.b(th4);
							if (th4 instanceof PassThroughError) {
								throw th4;
							}
							// Wrapped failures and cancellations skip trc4.a and are each rethrown
							// in their own wrapper type. A w11 is rethrown as is, and anything
							// else is wrapped in b11.
							if (!(th4 instanceof WrappedFailure) && !(th4 instanceof CancellationException)) {
								trc4.a(th4);
							}
							if (th4 instanceof WrappedFailure) {
								throw new ads_mobile_sdk.j31((WrappedFailure) th4);
							}
							if (th4 instanceof CancellationException) {
								throw new ads_mobile_sdk.w01((CancellationException) th4);
							}
							if (th4 instanceof ads_mobile_sdk.w11) {
								throw th4;
							}
							throw new ads_mobile_sdk.b11(th4);
						} catch (Throwable th3) {
							try {
								throw th3;
							} finally {
								// Whatever leaves the handler is passed, together with the trace,
								// to Closeables.closeFinally before it propagates.
								Closeables.closeFinally(trc4, th3);
							}
						}
					}
					// Reached only on success, closing the trace before the parsed result is
					// returned.
					trc4.close();
					return qh3;
				}
			}
		} catch (Throwable thrown) {
			// Throws the original throwable itself rather than a wrapper, so callers see the same
			// exception type the branch raised.
			throw rethrowUnchecked(thrown);
		}
	}

	/**
	 * General constructor, used for example by kind 14 to create kind 13. The kind is not checked,
	 * so any value outside 0 to 28 runs the parsing branch.
	 */
	public PurchaseTask(int kind, Object first, Object second, Object third) {
		super(0);
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	// Rethrows any throwable, checked ones included, without declaring it.
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so no check happens and the throwable is thrown as
		// is. The RuntimeException return type only lets callers write throw in front of the call.
		throw (T) thrown;
	}
}
