/*
 * Holds two raw ArrayLists for pending and ready items, created empty; the final fields mean the
 * list references never change, though their contents may.
 */
package unnamed;

import java.util.ArrayList;

public final class PendingListsHolder {
    public final ArrayList pendingItems;
    public final ArrayList readyItems;

    public PendingListsHolder() {
        ArrayList arrayList;
        ArrayList arrayList2;
        arrayList = new ArrayList();
        this.pendingItems = arrayList;
        arrayList2 = new ArrayList();
        this.readyItems = arrayList2;
    }
}
