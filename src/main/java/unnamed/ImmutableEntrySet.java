/*
 * Read-only set of a map's entries, backed by an array fixed at construction. Size is that array's
 * length; iteration and copying go through a list view built on first use and cached in
 * cachedList, while membership is checked by looking the key up in the map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class ImmutableEntrySet extends CachedListSet {
    public final transient Object[] entries;
    public final transient int size;
    public final transient EntryMap map;

    public ImmutableEntrySet(EntryMap map, Object[] entries) {
        this.map = map;
        this.entries = entries;
        this.size = entries.length;
    }

    @Override
    public final int copyIntoArray(int offset, Object[] dest) {
        // Built on first use and cached, so copying and iterating share one view.
        IndexedList asList = cachedList;
        if (asList == null) {
            asList = new EntryListView(this);
            cachedList = asList;
        }
        return asList.copyIntoArray(offset, dest);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // Matches only when the map's value for the key equals the entry's value; an entry
            // with a null value never matches.
            if (value != null && value.equals(this.map.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Iterator iterator() {
        IndexedList asList = cachedList;
        if (asList == null) {
            asList = new EntryListView(this);
            cachedList = asList;
        }
        // Iteration starts at index 0 of the cached view.
        return asList.listIterator(0);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
