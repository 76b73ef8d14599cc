/*
 * Builds a purchase or user log line from two strings, and formats it only when invoked. Every
 * form starts with a prefix that CollectionsKt.M builds from the category's tags, followed by a
 * space. It then hands primary and secondary, in that order, with count 2 and one of six fixed
 * templates to LogPrefixBuilder.appendFormatted. The kind value picks the template.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LogMessageSupplier extends ArityLambda implements Function0 {
    /**
     * Values 0 to 4 each pick their own template. 5 and any other value, negatives included, pick
     * the already-posted skip message.
     */
    public final int kind;
    public final LogCategory history;
    /**
     * Comes first in the argument array, matching the first %s: the previous user in kind 0, the
     * token in kinds 1 and 3, the old user ID in kind 2, and the purchase in kinds 4 and 5.
     */
    public final String primary;
    /**
     * Comes second, matching the second %s: the current user, the hash, the current user ID, the
     * sync outcome in kind 4, or the store user ID.
     */
    public final String secondary;

    public LogMessageSupplier(LogCategory history, String primary, String secondary, int kind) {
        super(0);
        this.kind = kind;
        this.history = history;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        String str = this.secondary;
        String str2 = this.primary;
        LogCategory logCategory = this.history;
        switch (i) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{str2, str}, 2, "Not sending CustomerInfo to listener: it belongs to a previous user (%s), current user is %s.", sb);
            case 1:
                StringBuilder sb2 = new StringBuilder();
                sb2.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb2.append(' ');
                // Example: kind 1 with primary "t1" and secondary "h9" pairs the template's token
                // and hash placeholders with t1 and h9.
                return LogPrefixBuilder.appendFormatted(new Object[]{str2, str}, 2, "Saving token %s with hash %s", sb2);
            case 2:
                StringBuilder sb3 = new StringBuilder();
                sb3.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb3.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{str2, str}, 2, "Successfully aliased old user ID %s to current user ID %s.", sb3);
            case 3:
                StringBuilder sb4 = new StringBuilder();
                sb4.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb4.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{str2, str}, 2, "Syncing purchase with token %s, for store user ID %s", sb4);
            case 4:
                StringBuilder sb5 = new StringBuilder();
                sb5.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb5.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{str2, str}, 2, "Purchase %s synced %s", sb5);
            default:
                StringBuilder sb6 = new StringBuilder();
                sb6.append(CollectionsKt.M((Iterable) logCategory.tags(), "", null, null, 0, null, 62));
                sb6.append(' ');
                return LogPrefixBuilder.appendFormatted(new Object[]{str2, str}, 2, "Skipping syncing purchase %s for store user ID %s. It has already been posted", sb6);
        }
    }
}
