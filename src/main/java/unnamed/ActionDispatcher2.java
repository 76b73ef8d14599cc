/*
 * Bundles thirty one-argument functions into one Function1 class. Each public constant fixes an
 * index, and invoke switches on that index to pick a behavior. The branches fall into groups:
 * deactivating or cancelling an ActivationState only while it is active; filling a
 * DescriptorBuilder with the named elements of several serial descriptors; small converters
 * (integer parsing, store-kind names, toString of billing objects, file-name matching, cache-entry
 * text); entry factories; and handlers that take a payload and return Unit. An instance adds only
 * a final index to its arity, and the index alone decides which cast is applied to the argument.
 */
package unnamed;

import android.content.Context;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.UnfetchedProduct;
import com.revenuecat.purchases.PurchasesError;

import java.io.File;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ActionDispatcher2 extends ArityLambda implements Function1 {
    /**
     * Shared constants, one per branch index from 0 to 29; the switch in invoke, not the
     * constant's name, defines what each one does.
     */
    public static final ActionDispatcher2 DEACTIVATE_FIRST = new ActionDispatcher2(1, 0);
    public static final ActionDispatcher2 DEACTIVATE_SECOND = new ActionDispatcher2(1, 1);
    public static final ActionDispatcher2 DEACTIVATE_WITH_DEFAULTS = new ActionDispatcher2(1, 2);
    public static final ActionDispatcher2 COLLAPSE_WITH_DEFAULTS = new ActionDispatcher2(1, 3);
    public static final ActionDispatcher2 CANCEL_IF_ACTIVE = new ActionDispatcher2(1, 4);
    public static final ActionDispatcher2 PAYWALL_EVENT_ELEMENTS = new ActionDispatcher2(1, 5);
    public static final ActionDispatcher2 PARSE_INT = new ActionDispatcher2(1, 6);
    public static final ActionDispatcher2 PERIOD_ELEMENTS = new ActionDispatcher2(1, 7);
    public static final ActionDispatcher2 IGNORE_EVENT = new ActionDispatcher2(1, 8);
    public static final ActionDispatcher2 EMPTY_FOR_CONTEXT = new ActionDispatcher2(1, 9);
    public static final ActionDispatcher2 PRESENTED_OFFERING_ELEMENTS = new ActionDispatcher2(1, 10);
    public static final ActionDispatcher2 PRICE_ELEMENTS = new ActionDispatcher2(1, 11);
    public static final ActionDispatcher2 PRICING_PHASE_ELEMENTS = new ActionDispatcher2(1, 12);
    public static final ActionDispatcher2 DEFAULT_ENTRY_FOR_KEY = new ActionDispatcher2(1, 13);
    public static final ActionDispatcher2 LOG_PURCHASES_ERROR = new ActionDispatcher2(1, 14);
    public static final ActionDispatcher2 PRODUCT_DETAILS_TO_STRING = new ActionDispatcher2(1, 15);
    public static final ActionDispatcher2 UNFETCHED_PRODUCT_TO_STRING = new ActionDispatcher2(1, 16);
    public static final ActionDispatcher2 IS_MATCHING_FILE = new ActionDispatcher2(1, 17);
    public static final ActionDispatcher2 DESCRIBE_CACHE_ENTRY = new ActionDispatcher2(1, 18);
    public static final ActionDispatcher2 IGNORE_RESULT = new ActionDispatcher2(1, 19);
    public static final ActionDispatcher2 REJECT_NODE = new ActionDispatcher2(1, 20);
    public static final ActionDispatcher2 REJECT_ARGUMENT = new ActionDispatcher2(1, 21);
    public static final ActionDispatcher2 NEW_COMPUTED_ENTRY = new ActionDispatcher2(1, 22);
    public static final ActionDispatcher2 PAIR_FIRST = new ActionDispatcher2(1, 23);
    public static final ActionDispatcher2 NEW_CACHED_ENTRY = new ActionDispatcher2(1, 24);
    public static final ActionDispatcher2 IGNORE_SECOND_RESULT = new ActionDispatcher2(1, 25);
    public static final ActionDispatcher2 STORE_NAME = new ActionDispatcher2(1, 26);
    public static final ActionDispatcher2 IGNORE_SNAPSHOT = new ActionDispatcher2(1, 27);
    public static final ActionDispatcher2 TARGETING_CONTEXT_ELEMENTS = new ActionDispatcher2(1, 28);
    public static final ActionDispatcher2 IGNORE_LIST = new ActionDispatcher2(1, 29);
    /**
     * Selects the branch taken in invoke. The constants use 0 through 29, and any other value
     * falls to the default branch, which treats the argument as a List.
     */
    public final int index;

    /**
     * Arity goes to ArityLambda; every constant here passes 1, which matches the single argument
     * that invoke takes.
     */
    public ActionDispatcher2(int arity, int index) {
        super(arity);
        this.index = index;
    }

    /**
     * Each branch first casts the argument to the type it expects, so a mismatched argument raises
     * ClassCastException before any work is done. Results come back boxed: Unit for side-effect
     * branches, Integer for parsing, Boolean for file matching, String for the converters.
     */
    @Override
    public final Object invoke(Object argument) {
        int index = this.index;
        // Shared scratch locals. storeName is set only by the store-kind branch, and flag serves
        // both as the fallback value 0 for parsing and as the file-match result.
        String storeName = null;
        int flag = 0;
        switch (index) {
            case 0:
                {
                    // Deactivation runs only while the state is active; an inactive state is left
                    // untouched.
                    ActivationState state = (ActivationState) argument;
                    if (state.isActive()) {
                        state.setActive(false);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Same guarded deactivation as index 0, reached through the second constant.
                    ActivationState state = (ActivationState) argument;
                    if (state.isActive()) {
                        state.setActive(false);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    ActivationState state = (ActivationState) argument;
                    if (state.isActive()) {
                        // Only an active state is passed to deactivateWithDefaults, with false and
                        // 7 forwarded as they are.
                        ActivationState.deactivateWithDefaults(state, false, 7);
                    }
                    return Unit.INSTANCE;
                }
            case 3:
                {
                    ActivationState state = (ActivationState) argument;
                    if (state.isActive()) {
                        // Only an active state is collapsed, using the same arguments as the
                        // branch above.
                        ActivationState.collapseWithDefaults(state, false, 7);
                    }
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    ActivationState state = (ActivationState) argument;
                    if (state.isActive()) {
                        // cancel is called only for an active state.
                        state.cancel();
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    DescriptorBuilder builder = (DescriptorBuilder) argument;
                    // getClass() acts as a null check: a null builder throws NullPointerException
                    // before any element is added. The other descriptor branches below use it the
                    // same way.
                    builder.getClass();
                    // The optional-string serializer is fetched once, and its descriptor is reused
                    // for most identifier, error-message and trace fields.
                    KSerializer optionalString = PaywallEventSerializers.OPTIONAL_STRING;
                    SerialDescriptor descriptor = optionalString.getDescriptor();
                    EmptyItemList noAnnotations = EmptyItemList.INSTANCE;
                    // Seventeen elements are added in this order, and the names are the serialized
                    // keys. offeringIdentifier, displayMode and localeIdentifier use the plain
                    // string descriptor, while fields built from the OPTIONAL_ serializers take
                    // those serializers' descriptors.
                    builder.addElement("paywallIdentifier", descriptor, noAnnotations);
                    builder.addElement("presentedOfferingContext", com.revenuecat.purchases.d.d, noAnnotations);
                    SerializerLookup.intSerializer(IntCompanion.INSTANCE);
                    builder.addElement("paywallRevision", IntPrimitiveSerializer.DESCRIPTOR, noAnnotations);
                    builder.addElement("sessionIdentifier", SessionIdSerializer.DESCRIPTOR, noAnnotations);
                    SerializerLookup.stringSerializer(StringCompanion.INSTANCE);
                    PrimitiveDescriptor stringDescriptor = StringPrimitiveSerializer.DESCRIPTOR;
                    builder.addElement("displayMode", stringDescriptor, noAnnotations);
                    builder.addElement("localeIdentifier", stringDescriptor, noAnnotations);
                    BooleanCompanion.INSTANCE.getClass();
                    builder.addElement("darkMode", BooleanPrimitiveSerializer.DESCRIPTOR, noAnnotations);
                    builder.addElement("exitOfferType", PaywallEventSerializers.OPTIONAL_EXIT_OFFER_TYPE.getDescriptor(), noAnnotations);
                    builder.addElement("exitOfferingIdentifier", optionalString.getDescriptor(), noAnnotations);
                    builder.addElement("packageIdentifier", optionalString.getDescriptor(), noAnnotations);
                    builder.addElement("productIdentifier", optionalString.getDescriptor(), noAnnotations);
                    builder.addElement("errorCode", PaywallEventSerializers.OPTIONAL_INT.getDescriptor(), noAnnotations);
                    builder.addElement("errorMessage", optionalString.getDescriptor(), noAnnotations);
                    builder.addElement("offeringIdentifier", stringDescriptor, noAnnotations);
                    builder.addElement("workflowId", optionalString.getDescriptor(), noAnnotations);
                    builder.addElement("stepId", optionalString.getDescriptor(), noAnnotations);
                    builder.addElement("traceId", optionalString.getDescriptor(), noAnnotations);
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    String text = (String) argument;
                    text.getClass();
                    // The text is normalized and then parsed. If toIntOrNull returns null, the
                    // branch returns 0 through flag, so a failed parse looks the same as a real 0.
                    // For example, normalized text "42" gives 42 and "abc" gives 0.
                    Integer integer = StringsKt.toIntOrNull(TextNormalizer.normalize(text));
                    return integer != null ? integer.intValue() : flag;
                }
            case 7:
                {
                    DescriptorBuilder builder = (DescriptorBuilder) argument;
                    builder.getClass();
                    SerializerLookup.intSerializer(IntCompanion.INSTANCE);
                    PrimitiveDescriptor intDescriptor = IntPrimitiveSerializer.DESCRIPTOR;
                    EmptyItemList noAnnotations = EmptyItemList.INSTANCE;
                    // Three elements: an int named value, then two strings, unit and iso8601, none
                    // of them with annotations.
                    builder.addElement("value", intDescriptor, noAnnotations);
                    SerializerLookup.stringSerializer(StringCompanion.INSTANCE);
                    PrimitiveDescriptor stringDescriptor = StringPrimitiveSerializer.DESCRIPTOR;
                    builder.addElement("unit", stringDescriptor, noAnnotations);
                    builder.addElement("iso8601", stringDescriptor, noAnnotations);
                    return Unit.INSTANCE;
                }
            case 8:
                {
                    // The payload is cast but not otherwise used. An argument that is not an
                    // EventPayload still throws ClassCastException, while null passes the cast.
                    EventPayload payload = (EventPayload) argument;
                    return Unit.INSTANCE;
                }
            case 9:
                {
                    ((Context) argument).getClass();
                    // Any non-null Context yields the shared empty list instance, and null throws
                    // at the getClass() check.
                    return EmptyItemList.INSTANCE;
                }
            case 10:
                {
                    DescriptorBuilder builder = (DescriptorBuilder) argument;
                    builder.getClass();
                    SerializerLookup.stringSerializer(StringCompanion.INSTANCE);
                    PrimitiveDescriptor stringDescriptor = StringPrimitiveSerializer.DESCRIPTOR;
                    EmptyItemList noAnnotations = EmptyItemList.INSTANCE;
                    // offeringIdentifier is a plain string. The other two descriptors come from
                    // com.revenuecat.purchases.d.b and d.c as they stand.
                    builder.addElement("offeringIdentifier", stringDescriptor, noAnnotations);
                    builder.addElement("placementIdentifier", com.revenuecat.purchases.d.b.getDescriptor(), noAnnotations);
                    builder.addElement("targetingContext", com.revenuecat.purchases.d.c.getDescriptor(), noAnnotations);
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    DescriptorBuilder builder = (DescriptorBuilder) argument;
                    builder.getClass();
                    SerializerLookup.stringSerializer(StringCompanion.INSTANCE);
                    PrimitiveDescriptor stringDescriptor = StringPrimitiveSerializer.DESCRIPTOR;
                    EmptyItemList noAnnotations = EmptyItemList.INSTANCE;
                    // formatted and currency_code are strings and amount_micros is a long; these
                    // snake_case names are the serialized keys.
                    builder.addElement("formatted", stringDescriptor, noAnnotations);
                    LongCompanion.INSTANCE.getClass();
                    builder.addElement("amount_micros", LongPrimitiveSerializer.DESCRIPTOR, noAnnotations);
                    builder.addElement("currency_code", stringDescriptor, noAnnotations);
                    return Unit.INSTANCE;
                }
            case 12:
                {
                    DescriptorBuilder builder = (DescriptorBuilder) argument;
                    builder.getClass();
                    BuiltClassDescriptor periodDescriptor = PeriodSerializer.DESCRIPTOR;
                    EmptyItemList noAnnotations = EmptyItemList.INSTANCE;
                    // Four elements in order, each backed by another serializer's descriptor:
                    // period, recurrence mode, billing cycle count and price.
                    builder.addElement("billing_period", periodDescriptor, noAnnotations);
                    builder.addElement("recurrence_mode", RecurrenceModeSerializer.DESCRIPTOR, noAnnotations);
                    builder.addElement("billing_cycle_count", PricingPhaseSerializers.BILLING_CYCLE_COUNT.getDescriptor(), noAnnotations);
                    builder.addElement("price", PriceSerializer.DESCRIPTOR, noAnnotations);
                    return Unit.INSTANCE;
                }
            case 13:
                {
                    ((String) argument).getClass();
                    // Returns the same shared NoOpEntry for every key, unlike indices 22 and 24,
                    // which build a new entry on each call.
                    return NoOpEntry.INSTANCE;
                }
            case 14:
                {
                    PurchasesError error = (PurchasesError) argument;
                    error.getClass();
                    // The error is null-checked first and then handed to ErrorLogging; the branch
                    // returns Unit.
                    ErrorLogging.logError(error);
                    return Unit.INSTANCE;
                }
            case 15:
                {
                    // Returns the product's own toString text. The getClass() call then rejects a
                    // null result with NullPointerException.
                    String text = ((ProductDetails) argument).toString();
                    text.getClass();
                    return text;
                }
            case 16:
                {
                    // Same as index 15, for an unfetched product.
                    String text = ((UnfetchedProduct) argument).toString();
                    text.getClass();
                    return text;
                }
            case 17:
                {
                    File file = (File) argument;
                    // A match needs both an existing regular file and a name accepted by
                    // FileNameRules.PATTERN.d. Directories and missing paths return false without
                    // the name being checked.
                    if (file.isFile()) {
                        Regex pattern = FileNameRules.PATTERN;
                        String name = file.getName();
                        name.getClass();
                        if (FileNameRules.PATTERN.d(name)) {
                            flag = 1;
                        }
                    }
                    // flag becomes 1 only after a match, so the result is true exactly in that
                    // case.
                    return flag != 0;
                }
            case 18:
                {
                    Map.Entry entry = (Map.Entry) argument;
                    entry.getClass();
                    String key = (String) entry.getKey();
                    CacheBucket value = (CacheBucket) entry.getValue();
                    // Builds the key text followed by " -> items=" and then the bucket's item key
                    // set as rendered by its toString. The value cast fails if the entry does not
                    // hold a CacheBucket.
                    return SharedHelpers.builderOf(key, " -> items=").append(value.items.keySet()).toString();
                }
            case 19:
                {
                    ResultPayload payload = (ResultPayload) argument;
                    return Unit.INSTANCE;
                }
            case 20:
                {
                    NodeEntry entry = (NodeEntry) argument;
                    throw null;
                }
            case 21:
                SharedHelpers.accept(argument);
                throw null;
            case 22:
                {
                    ((String) argument).getClass();
                    // Each call creates a fresh ComputedEntry; the key is only null-checked.
                    return new ComputedEntry();
                }
            case 23:
                {
                    Pair pair = (Pair) argument;
                    pair.getClass();
                    // Returns field a of the pair, cast to CharSequence; a pair holding another
                    // type there throws ClassCastException.
                    return (CharSequence) pair.a;
                }
            case 24:
                {
                    ((String) argument).getClass();
                    // Each call creates a fresh CachedEntry after null-checking the key.
                    return new CachedEntry();
                }
            case 25:
                {
                    ResultPayload payload = (ResultPayload) argument;
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    StoreKind store = (StoreKind) argument;
                    store.getClass();
                    // Maps each store kind to its lowercase snake_case name. For example,
                    // PLAY_STORE gives "play_store", while UNKNOWN_STORE gives "unknown" rather
                    // than following the constant's name. A StoreKind constant without a case here
                    // reaches BranchErrors.unreachable.
                    switch (store) {
                        case APP_STORE:
                            storeName = "app_store";
                            break;
                        case MAC_APP_STORE:
                            storeName = "mac_app_store";
                            break;
                        case PLAY_STORE:
                            storeName = "play_store";
                            break;
                        case STRIPE:
                            storeName = "stripe";
                            break;
                        case PROMOTIONAL:
                            storeName = "promotional";
                            break;
                        case UNKNOWN_STORE:
                            storeName = "unknown";
                            break;
                        case AMAZON:
                            storeName = "amazon";
                            break;
                        case RC_BILLING:
                            storeName = "rc_billing";
                            break;
                        case EXTERNAL:
                            storeName = "external";
                            break;
                        case PADDLE:
                            storeName = "paddle";
                            break;
                        case TEST_STORE:
                            storeName = "test_store";
                            break;
                        case GALAXY:
                            storeName = "galaxy";
                            break;
                        default:
                            BranchErrors.unreachable();
                            break;
                    }
                    return storeName;
                }
            // Null-checks the snapshot and returns Unit; nothing else is read from it.
            case 27:
                {
                    ((StateSnapshot) argument).getClass();
                    return Unit.INSTANCE;
                }
            case 28:
                {
                    DescriptorBuilder builder = (DescriptorBuilder) argument;
                    builder.getClass();
                    SerializerLookup.intSerializer(IntCompanion.INSTANCE);
                    PrimitiveDescriptor intDescriptor = IntPrimitiveSerializer.DESCRIPTOR;
                    EmptyItemList noAnnotations = EmptyItemList.INSTANCE;
                    // Two elements: an int named revision and a string named ruleId.
                    builder.addElement("revision", intDescriptor, noAnnotations);
                    SerializerLookup.stringSerializer(StringCompanion.INSTANCE);
                    builder.addElement("ruleId", StringPrimitiveSerializer.DESCRIPTOR, noAnnotations);
                    return Unit.INSTANCE;
                }
            // Reached for index 29 and for any other index: the argument is cast to List and Unit
            // is returned.
            default:
                {
                    List list = (List) argument;
                    return Unit.INSTANCE;
                }
        }
    }
}
