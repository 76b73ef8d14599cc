/*
 * Zero-argument function that builds a log message string when invoked, choosing among eleven
 * forms by type. Every form starts with the result of CollectionsKt.M over source.a(). It then
 * adds detail either after a single space, or as the lone argument of a fixed template. In the
 * template forms, that template goes to LogPrefixBuilder.m together with a builder that already
 * holds the prefix and a space.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class LogMessageSupplier3 extends ArityLambda implements Function0 {

    /**
     * Selects the message form: 0, 2 and 6 give plain concatenation, 1 and 3 through 9 pick a
     * template, and any other value falls to the default template.
     */
    public final int type;

    /**
     * Supplies the collection whose CollectionsKt.M result prefixes every message; it is queried
     * anew on each invoke rather than at construction.
     */
    public final LogCategory source;

    /**
     * Inserted verbatim, either appended after the space in forms 0, 2 and 6, or supplied for the
     * %s of a template.
     */
    public final String detail;

    public LogMessageSupplier3(LogCategory source, String detail, int type) {
        super(0);
        this.type = type;
        this.source = source;
        this.detail = detail;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        String detail = this.detail;
        LogCategory source = this.source;
        switch (type) {
            case 0:
                // With a prefix of "AB" and detail "x" this yields "AB x"; cases 2 and 6 produce
                // the identical string.
                return CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62) + " " + detail;
            case 1:
                // The builder is seeded with the prefix plus a trailing space before
                // LogPrefixBuilder.m receives it along with the template and a one-element
                // argument array.
                StringBuilder builder = new StringBuilder();

                // Example: prefix "AB" and detail "r1" give a builder holding "AB " and the
                // receipts template with "r1" as its only argument.
                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Couldn't fetch information for the following receipts: \n %s",
                                builder.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
            case 2:
                return CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62) + " " + detail;
            case 3:
                StringBuilder builder2 = new StringBuilder();

                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Acknowledging purchase with token %s",
                                builder2.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
            case 4:
                StringBuilder builder3 = new StringBuilder();

                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Consuming purchase with token %s",
                                builder3.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
            case 5:
                StringBuilder builder4 = new StringBuilder();

                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Querying purchase history for type %s",
                                builder4.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
            case 6:
                return CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62) + " " + detail;
            case 7:
                StringBuilder builder5 = new StringBuilder();

                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Identifying App User ID: %s",
                                builder5.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
            case 8:
                StringBuilder builder6 = new StringBuilder();

                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Deleting subscriber attributes for %s from cache",
                                builder6.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
            case 9:
                StringBuilder builder7 = new StringBuilder();

                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Deleting old synced subscriber attributes that don't belong to %s",
                                builder7.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
            // Reached for type 10 and for any value outside 0 to 9, including negatives.
            default:
                StringBuilder builder8 = new StringBuilder();

                return LogPrefixBuilder.m(
                                new Object[] {detail},
                                1,
                                "Subscriber attributes synced successfully for App User ID: %s",
                                builder8.append(
                                        CollectionsKt.M((Iterable) source.a(), "", null, null, 0, null, 62)).
                                        append(' '));
        }
    }
}
