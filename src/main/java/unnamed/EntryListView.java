/*
 * Reads an ImmutableEntrySet's backing array by index; size comes from set.size, so iteration
 * stops there even if the array is longer.
 */
package unnamed;

/**
 * The entries of an ImmutableEntrySet as a list, in their stored order.
 */
public final class EntryListView extends IndexedList {
    public final ImmutableEntrySet set;

    public EntryListView(ImmutableEntrySet set) {
        this.set = set;
    }

    @Override
    public Object get(int index) {
        return set.entries[index];
    }

    @Override
    public int size() {
        return set.size;
    }
}
