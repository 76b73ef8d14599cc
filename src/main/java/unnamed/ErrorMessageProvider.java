/*
 * Builds log message text on demand: index picks one of 29 numbered cases or the default, and
 * source supplies the tag text placed in front. Nothing is built until invoke runs, and each call
 * builds the text anew. Every branch starts with the result of CollectionsKt.M over source.tags();
 * cases 0 to 19 append a space and pass a setter name to FormatUtils.appendFormat with the "%s
 * called" pattern, while the rest append a fixed sentence.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ErrorMessageProvider extends ArityLambda implements Function0 {
    /**
     * Chosen at construction and fixed; values 0 to 28 select a numbered case, and anything else
     * falls to the default.
     */
    public final int index;
    /**
     * Its tags() is read at invoke time, not at construction.
     */
    public final ResponseCode source;

    public ErrorMessageProvider(ResponseCode source, int index) {
        super(0);
        this.index = index;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        ResponseCode responseCode = this.source;

        // A negative index or one above 28 lands in the default branch; an out-of-range index
        // raises no error.
        switch (index) {
            // Cases 0 to 19 share one shape and differ only in the setter name passed as the
            // single format argument; for example index 6 passes setEmail and index 15 passes
            // setPhoneNumber.
            case 0:
                // The array holds one argument, matching the count 1 and the single %s; the
                // builder passed along already holds the tags text and a trailing space.
                return FormatUtils.appendFormat(new Object[]{"setAppstackAttributionParams"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 1:
                return FormatUtils.appendFormat(new Object[]{"setAttributes"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 2:
                return FormatUtils.appendFormat(new Object[]{"setCampaign"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 3:
                return FormatUtils.appendFormat(new Object[]{"setCleverTapID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 4:
                return FormatUtils.appendFormat(new Object[]{"setCreative"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 5:
                return FormatUtils.appendFormat(new Object[]{"setDisplayName"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 6:
                return FormatUtils.appendFormat(new Object[]{"setEmail"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 7:
                return FormatUtils.appendFormat(new Object[]{"setFBAnonymousID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 8:
                return FormatUtils.appendFormat(new Object[]{"setFirebaseAppInstanceID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 9:
                return FormatUtils.appendFormat(new Object[]{"seKeyword"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 10:
                return FormatUtils.appendFormat(new Object[]{"setMediaSource"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 11:
                return FormatUtils.appendFormat(new Object[]{"setMixpanelDistinctID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 12:
                return FormatUtils.appendFormat(new Object[]{"setMparticleID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 13:
                return FormatUtils.appendFormat(new Object[]{"setOnesignalID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 14:
                return FormatUtils.appendFormat(new Object[]{"setOnesignalUserID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 15:
                return FormatUtils.appendFormat(new Object[]{"setPhoneNumber"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 16:
                return FormatUtils.appendFormat(new Object[]{"setPostHogUserId"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 17:
                return FormatUtils.appendFormat(new Object[]{"setPushToken"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 18:
                return FormatUtils.appendFormat(new Object[]{"setSingularDeviceID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            case 19:
                return FormatUtils.appendFormat(new Object[]{"setTenjinAnalyticsInstallationID"}, 1, "%s called", new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(' '));
            // Case 20 warns that automatic purchase syncing is off, that purchases must be synced
            // by hand after each transaction, and that consumables must be synced before their
            // transaction is finished.
            case 20:
                // From here on no format call is made; each literal begins with its own space to
                // separate it from the tags text.
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" Automatic syncing of purchases has been disabled. \nRevenueCat won’t observe the new purchases from the store, and it will not sync any purchase \nautomatically. Call syncPurchases whenever a new transaction is completed so the \nreceipt is sent to RevenueCat’s backend. Consumables disappear from the receipt \nafter the transaction is finished, so make sure purchases are synced before \nfinishing any consumable transaction, otherwise RevenueCat won’t register the \npurchase.").toString();
            // Cases 21 and 22 produce the same text: a warning that a purchase started while
            // transactions are set not to be finished.
            case 21:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" finishTransactions is set to false and a purchase has been started. Are you sure you want to do this? More info here: https://errors.rev.cat/finishTransactions").toString();
            case 22:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" finishTransactions is set to false and a purchase has been started. Are you sure you want to do this? More info here: https://errors.rev.cat/finishTransactions").toString();
            // Case 23 notes that syncing is skipped in the test store and the current customer
            // info is returned.
            case 23:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" Syncing purchases not available in test store. Returning current CustomerInfo.").toString();
            // Case 24 reports that an empty product id list skipped the product details query.
            case 24:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" productId list is empty, skipping queryProductDetailsAsync call").toString();
            // Case 25 reports an empty purchase history.
            case 25:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" Purchase history is empty.").toString();
            // Cases 26 and 27 mark the start and the end of a shared preferences migration from
            // legacy preferences.
            case 26:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" Starting shared preferences migration from legacy to RevenueCat-specific preferences").toString();
            case 27:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" Finished shared preferences migration from legacy to RevenueCat-specific preferences").toString();
            // Case 28 reports that there are no subscriber attributes to sync.
            case 28:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" No subscriber attributes to synchronize.").toString();
            // The default text, a note that purchases are syncing, also covers every index outside
            // 0 to 28.
            default:
                return new StringBuilder().append(CollectionsKt.M((Iterable) responseCode.tags(), "", null, null, 0, null, 62)).append(" Syncing purchases").toString();
        }
    }
}
