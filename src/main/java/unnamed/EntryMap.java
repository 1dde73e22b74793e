/*
 * Builds an AbstractMap whose entry set is an ImmutableEntrySet over the given entries, made on
 * first call and reused; lookups scan those entries through AbstractMap.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * An unmodifiable map made from its entries, in their given order.
 */
public final class EntryMap extends AbstractMap {
    public final Object[] entries;
    private transient Set entrySet;

    public EntryMap(Map.Entry... entries) {
        this.entries = entries;
    }

    @Override
    public Set entrySet() {
        if (entrySet == null) entrySet = new ImmutableEntrySet(this, entries);
        return entrySet;
    }
}
