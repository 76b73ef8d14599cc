/*
 * Builds a log line for a purchases error only when invoked. The kind value picks one of eight
 * forms. Every form starts with a prefix that CollectionsKt.M builds from the category's tags,
 * followed by a space. Kinds 0, 3 and 6, and any other value, pass the error, a fixed template and
 * the prefix builder to LogPrefixBuilder.appendFormatted. Kinds 1, 2, 4 and 5 just append
 * error.toString().
 */
package unnamed;

import com.revenuecat.purchases.PurchasesError;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ErrorLogMessageSupplier extends ArityLambda implements Function0 {
    /**
     * Chooses the message in invoke. Any value outside 0 to 6, negatives included, falls to the
     * virtual currencies template.
     */
    public final int kind;
    public final LogCategory history;
    public final PurchasesError error;

    public ErrorLogMessageSupplier(LogCategory history, PurchasesError error, int kind) {
        // Arity 0 matches Function0, because invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.history = history;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        PurchasesError error = this.error;
        LogCategory logCategory = this.history;
        switch (i) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{error}, 1, "There was an error fetching receipt information: %s", sb);
            case 1:
                // Example: kind 1 returns the tag prefix, one space, then the error's toString,
                // with no template text around it.
                return CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62) + " " + error.toString();
            case 2:
                return CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62) + " " + error.toString();
            case 3:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb2.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{error}, 1, "Error fetching offerings - %s", sb2);
            case 4:
                return CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62) + " " + error.toString();
            case 5:
                return CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62) + " " + error.toString();
            case 6:
                StringBuilder sb3 = new StringBuilder();
                sb3.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb3.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{error}, 1, "Error syncing purchases. Error: %s", sb3);
            default:
                StringBuilder sb4 = new StringBuilder();
                sb4.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb4.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{error}, 1, "Attempt to update VirtualCurrencies from network failed. Error: %s", sb4);
        }
    }
}
