/*
 * Exposes a CollectionMultimap's keys as a live set over its key-to-values map, keeping totalSize
 * in step when keys are removed through the set or its iterator.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * The multimap's keys as a set over its backing map. Removing a key drops all its values and
 * lowers the multimap's total size by their count.
 */
public class MapKeySet extends AbstractSet {
    private final CollectionMultimap multimap;
    public final Map map;

    public MapKeySet(CollectionMultimap multimap, Map map) {
        this.multimap = multimap;
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        final Iterator entries = map.entrySet().iterator();
        return new Iterator() {
            Map.Entry current;

            @Override
            public boolean hasNext() {
                return entries.hasNext();
            }

            @Override
            public Object next() {
                current = (Map.Entry) entries.next();
                return current.getKey();
            }

            @Override
            public void remove() {
                // Must follow next: current is null before the first next and after a remove, so a
                // second remove throws NullPointerException.
                Collection values = (Collection) current.getValue();
                entries.remove();
                multimap.totalSize -= values.size();
                // The count is subtracted before clearing; clearing also empties the removed
                // collection for any caller holding it.
                values.clear();
                current = null;
            }
        };
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean contains(Object key) {
        return map.containsKey(key);
    }

    @Override
    public boolean remove(Object key) {
        Collection values = (Collection) map.remove(key);
        // A missing key leaves totalSize unchanged.
        if (values == null) return false;
        int count = values.size();
        values.clear();
        multimap.totalSize -= count;
        // A key mapped to an empty collection is removed yet reports false, since its count is 0.
        return count > 0;
    }
}
