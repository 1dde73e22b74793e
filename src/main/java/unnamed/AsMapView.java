/*
 * Presents a multimap as a key-to-collection map over either the whole backing map or a range of
 * it, and keeps the multimap's totalSize count in step with removals. Reads go straight to submap.
 * Both remove and the entry iterator's remove subtract the removed values from totalSize and clear
 * the stored collection, so any other view that shares that collection sees it empty.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The multimap as a map from each key to its values' collection, over the backing map or one of
 * its range views. Removing a key hands back a copy of its values and clears the stored ones.
 */
public class AsMapView extends AbstractMap {
    public final CollectionMultimap multimap;
    /**
     * Holds the backing map itself or a range view of it; clear compares it by identity with
     * multimap.map to choose the fast path.
     */
    public final Map submap;
    public final int kind;

    public AsMapView(CollectionMultimap multimap, Map submap, int kind) {
        this.multimap = multimap;
        this.submap = submap;
        this.kind = kind;
    }

    @Override
    public Object get(Object key) {
        return submap.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return submap.containsKey(key);
    }

    @Override
    public int size() {
        return submap.size();
    }

    @Override
    public Object remove(Object key) {
        Collection values = (Collection) submap.remove(key);
        if (values == null) return null;
        // A fresh collection from the multimap receives the values before the stored one is
        // cleared, so the caller keeps them while totalSize drops by their count: removing a key
        // with 3 values lowers totalSize by 3.
        Collection copy = multimap.getCollection();
        copy.addAll(values);
        multimap.totalSize -= values.size();
        values.clear();
        return copy;
    }

    @Override
    public void clear() {
        // Only the full map can use clearAll. A range view falls back to AbstractMap.clear, which
        // removes through entrySet's iterator, so totalSize is still adjusted key by key.
        if (submap == multimap.map) multimap.clearAll();
        else super.clear();
    }

    /** An unmodifiable entry holding the key and its values. */
    public static Map.Entry entryOf(Map.Entry entry) {
        // Copies the entry into an immutable one so that setValue cannot write into the backing
        // map; the value is still the live collection.
        return entry == null ? null : new AbstractMap.SimpleImmutableEntry(entry.getKey(), entry.getValue());
    }

    @Override
    public Set entrySet() {
        return new AbstractSet() {
            @Override
            public Iterator iterator() {
                final Iterator entries = submap.entrySet().iterator();
                return new Iterator() {
                    // Holds the collection of the entry that next returned last; remove needs it
                    // to update totalSize after the entry has left submap.
                    Collection current;

                    @Override
                    public boolean hasNext() {
                        return entries.hasNext();
                    }

                    @Override
                    public Object next() {
                        Map.Entry entry = (Map.Entry) entries.next();
                        current = (Collection) entry.getValue();
                        return entryOf(entry);
                    }

                    @Override
                    public void remove() {
                        // Removes the entry from submap first, then subtracts its values and
                        // clears them, in the same way as remove(Object).
                        entries.remove();
                        multimap.totalSize -= current.size();
                        current.clear();
                    }
                };
            }

            @Override
            public int size() {
                return submap.size();
            }
        };
    }
}
