/*
 * Adds the SortedMap operations to AsMapView by delegating to the backing submap cast to
 * SortedMap; every range view is a new SortedAsMap built over the backing map's own range view,
 * with the same multimap.
 */
package unnamed;

import java.util.Comparator;
import java.util.SortedMap;

/**
 * Sorted map view; its range views wrap the backing map's and keep the same multimap.
 */
public class SortedAsMap extends AsMapView implements SortedMap {
    public SortedAsMap(CollectionMultimap multimap, SortedMap submap) {
        super(multimap, submap, 1);
    }

    public SortedMap sortedMap() {
        return (SortedMap) submap;
    }

    @Override
    public Comparator comparator() {
        // A null comparator means natural key ordering, per the SortedMap contract.
        return sortedMap().comparator();
    }

    @Override
    public Object firstKey() {
        return sortedMap().firstKey();
    }

    @Override
    public Object lastKey() {
        return sortedMap().lastKey();
    }

    @Override
    public SortedMap headMap(Object toKey) {
        // Bounds follow the backing map: toKey is exclusive, and a key outside an existing range
        // view throws IllegalArgumentException.
        return new SortedAsMap(multimap, sortedMap().headMap(toKey));
    }

    @Override
    public SortedMap subMap(Object fromKey, Object toKey) {
        return new SortedAsMap(multimap, sortedMap().subMap(fromKey, toKey));
    }

    @Override
    public SortedMap tailMap(Object fromKey) {
        return new SortedAsMap(multimap, sortedMap().tailMap(fromKey));
    }
}
