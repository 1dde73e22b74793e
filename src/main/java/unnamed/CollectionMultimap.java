/*
 * Multimap that keeps a list of values for each key in a map given by the caller, and the map must
 * start empty. put creates a list on a key's first value and counts each accepted value in
 * totalSize. clearAll empties every list, then the map, and resets the count. The asMap and
 * key-set views are chosen by the kind of backing map.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.SortedMap;

public final class CollectionMultimap extends MapBackedMultimap implements Serializable {
    public final transient Map map;
    public transient int totalSize;
    public transient ArrayListSupplier valuesSupplier = new ArrayListSupplier();

    public CollectionMultimap(Map map) {
        super(0);
        // An empty map is required so that totalSize, which starts at 0, matches the stored
        // values.
        Checks.checkArgument(map.isEmpty());
        this.map = map;
    }

    @Override
    public final Map createAsMap() {
        // NavigableMap is tested before SortedMap because every NavigableMap is also a SortedMap.
        return map instanceof NavigableMap
                ? new NavigableAsMap(this, (NavigableMap) this.map)
                : (map instanceof SortedMap
                ? new SortedAsMap(this, (SortedMap) this.map)
                : new AsMapView(this, this.map, 0));
    }

    @Override
    public final Set createKeySet() {
        return map instanceof NavigableMap
                ? new NavigableKeySet(this, (NavigableMap) this.map)
                : (map instanceof SortedMap
                ? new SortedKeySet(this, (SortedMap) this.map)
                : new MapKeySet(this, this.map));
    }

    public final void clearAll() {
        Iterator iterator = this.map.values().iterator();

        // Collections are cleared as well as removed, so any reference kept to one no longer shows
        // old values.
        while (iterator.hasNext()) {
            Collection collection = (Collection) iterator.next();
            collection.clear();
        }

        this.map.clear();
        this.totalSize = 0;
    }

    /** Adds the value to the key's collection, creating it on the key's first value. */
    public final boolean put(Object key, Object value) {
        Collection collection = (Collection) this.map.get(key);
        if (collection == null) {
            collection = getCollection();
            this.map.put(key, collection);
        }
        // totalSize grows only when add accepts the value; lists accept duplicates, so putting the
        // same pair twice gives 2.
        if (!collection.add(value)) return false;
        this.totalSize++;
        return true;
    }

    public final Collection getCollection() {
        // New collections come from valuesSupplier and are cast to List.
        return (List) valuesSupplier.get();
    }
}
