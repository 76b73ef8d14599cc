package unnamed;

public final class IndexedEntry {
    public final int priority;
    public final Item item;

    public final String label;

    /**
     * The item is fetched once here, so later changes to the list do not affect this entry.
     */
    public IndexedEntry(ItemList itemList, int index, int priority, String label) {
        this.item = (Item) itemList.items.get(index);
        this.priority = priority;
        this.label = label;
    }
}
