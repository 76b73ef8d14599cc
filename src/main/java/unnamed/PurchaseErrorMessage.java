/*
 * Builds a log message only when invoked. The strings from holder.a() are joined with no
 * separator, followed by a space and text formatted with the transaction and the error. Type 0
 * gives the restore wording, and every other type gives the sync wording.
 */
package unnamed;

import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PurchaseErrorMessage extends lr3 implements Function0 {
    public final int type;
    public final xz3 holder;
    public final StoreTransaction transaction;
    public final PurchasesError error;

    public PurchaseErrorMessage(xz3 holder, StoreTransaction transaction, PurchasesError error, int type) {
        super(0);
        this.type = type;
        this.holder = holder;
        this.transaction = transaction;
        this.error = error;
    }

    @Override
    public final Object invoke() {
        return switch (this.type) {
            // Both branches build the same prefix and pass the same two arguments; only the format
            // string differs.
            case 0 -> LogPrefixBuilder.appendFormatted(new Object[]{this.transaction, this.error}, 2, "Error restoring purchase: %s. Error: %s",
                    new StringBuilder().append(CollectionsKt.M((Iterable) this.holder.a(), "", null, null, 0, null, 62)).append(' '));
            default -> LogPrefixBuilder.appendFormatted(new Object[]{this.transaction, this.error}, 2, "Error syncing purchases %s. Error: %s",
                    new StringBuilder().append(CollectionsKt.M((Iterable) this.holder.a(), "", null, null, 0, null, 62)).append(' '));
        };
    }
}
