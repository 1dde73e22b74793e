/*
 * Adds navigation to a key view of a CollectionMultimap. Searches ask the backing navigable map
 * for keys, polls take a key from an iterator and remove it, and the descending and range views
 * wrap a reversed or narrowed map of the same multimap.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;

/**
 * Navigable key view; its searches, polls and range views go through the backing navigable map.
 */
public final class NavigableKeySet extends SortedKeySet implements NavigableSet {
    public NavigableKeySet(CollectionMultimap multimap, NavigableMap backingMap) {
        super(multimap, backingMap);
    }

    private NavigableMap navigableMap() {
        return (NavigableMap) this.map;
    }

    @Override
    public Object lower(Object e) {
        return navigableMap().lowerKey(e);
    }

    @Override
    public Object floor(Object e) {
        return navigableMap().floorKey(e);
    }

    @Override
    public Object ceiling(Object e) {
        return navigableMap().ceilingKey(e);
    }

    @Override
    public Object higher(Object e) {
        return navigableMap().higherKey(e);
    }

    @Override
    public Object pollFirst() {
        return poll(iterator());
    }

    @Override
    public Object pollLast() {
        // The last key is the first one the descending iterator returns.
        return poll(descendingIterator());
    }

    private static Object poll(Iterator iterator) {
        if (!iterator.hasNext()) return null;
        Object key = iterator.next();
        // The poll removes through the iterator, so the key leaves the multimap as well as this
        // view; an empty view answers null and changes nothing.
        iterator.remove();
        return key;
    }

    @Override
    public NavigableSet descendingSet() {
        return new NavigableKeySet(multimap, navigableMap().descendingMap());
    }

    @Override
    public Iterator descendingIterator() {
        // The descending set wraps the reversed map, so its iterator runs from the highest key to
        // the lowest.
        return descendingSet().iterator();
    }

    @Override
    public NavigableSet subSet(Object from, boolean fromInclusive, Object to, boolean toInclusive) {
        return new NavigableKeySet(multimap, navigableMap().subMap(from, fromInclusive, to, toInclusive));
    }

    @Override
    public NavigableSet headSet(Object to, boolean inclusive) {
        return new NavigableKeySet(multimap, navigableMap().headMap(to, inclusive));
    }

    @Override
    public NavigableSet tailSet(Object from, boolean inclusive) {
        return new NavigableKeySet(multimap, navigableMap().tailMap(from, inclusive));
    }
}
