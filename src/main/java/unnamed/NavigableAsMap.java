/*
 * Adds navigation to a sorted map view of a CollectionMultimap. Every search delegates to the
 * wrapped submap and wraps the entry it finds through entryOf; polls also remove through this
 * view. Descending, sub, head and tail views are new NavigableAsMap or NavigableKeySet objects
 * that share the multimap over a reversed or narrowed backing map, so a change made through any of
 * them reaches one store.
 */
package unnamed;

import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;

/**
 * Navigable map view. Found entries are unmodifiable; a polled entry holds a copy of the values,
 * which are removed from the multimap.
 */
public final class NavigableAsMap extends SortedAsMap implements NavigableMap {
    public NavigableAsMap(CollectionMultimap multimap, NavigableMap submap) {
        super(multimap, submap);
    }

    /**
     * submap came in through the constructor as a NavigableMap, so this cast holds for every
     * object built here.
     */
    private NavigableMap navigableMap() {
        return (NavigableMap) submap;
    }

    @Override
    public Map.Entry lowerEntry(Object key) {
        return entryOf(navigableMap().lowerEntry(key));
    }

    @Override
    public Object lowerKey(Object key) {
        // Keys need no wrapping, so each key search returns the submap's answer as it is.
        return navigableMap().lowerKey(key);
    }

    @Override
    public Map.Entry floorEntry(Object key) {
        return entryOf(navigableMap().floorEntry(key));
    }

    @Override
    public Object floorKey(Object key) {
        return navigableMap().floorKey(key);
    }

    @Override
    public Map.Entry ceilingEntry(Object key) {
        return entryOf(navigableMap().ceilingEntry(key));
    }

    @Override
    public Object ceilingKey(Object key) {
        return navigableMap().ceilingKey(key);
    }

    @Override
    public Map.Entry higherEntry(Object key) {
        return entryOf(navigableMap().higherEntry(key));
    }

    @Override
    public Object higherKey(Object key) {
        return navigableMap().higherKey(key);
    }

    @Override
    public Map.Entry firstEntry() {
        return entryOf(navigableMap().firstEntry());
    }

    @Override
    public Map.Entry lastEntry() {
        return entryOf(navigableMap().lastEntry());
    }

    @Override
    public Map.Entry pollFirstEntry() {
        return poll(navigableMap().firstEntry());
    }

    @Override
    public Map.Entry pollLastEntry() {
        return poll(navigableMap().lastEntry());
    }

    private Map.Entry poll(Map.Entry entry) {
        // On an empty view firstEntry or lastEntry gives null, so the poll answers null and
        // removes nothing.
        if (entry == null) return null;
        // The key is read before remove, so the entry can still name it after its values have left
        // the multimap.
        return new SimpleImmutableEntry(entry.getKey(), remove(entry.getKey()));
    }

    @Override
    public NavigableMap descendingMap() {
        return new NavigableAsMap(multimap, navigableMap().descendingMap());
    }

    @Override
    public NavigableSet navigableKeySet() {
        return new NavigableKeySet(multimap, navigableMap());
    }

    @Override
    public NavigableSet descendingKeySet() {
        // Going through descendingMap gives a NavigableKeySet over the reversed submap, so its
        // order and its removals match that view.
        return descendingMap().navigableKeySet();
    }

    @Override
    public NavigableMap subMap(Object fromKey, boolean fromInclusive, Object toKey, boolean toInclusive) {
        return new NavigableAsMap(multimap, navigableMap().subMap(fromKey, fromInclusive, toKey, toInclusive));
    }

    @Override
    public NavigableMap headMap(Object toKey, boolean inclusive) {
        return new NavigableAsMap(multimap, navigableMap().headMap(toKey, inclusive));
    }

    @Override
    public NavigableMap tailMap(Object fromKey, boolean inclusive) {
        return new NavigableAsMap(multimap, navigableMap().tailMap(fromKey, inclusive));
    }
}
