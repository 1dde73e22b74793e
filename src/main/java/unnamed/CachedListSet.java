/*
 * Base for unmodifiable sets whose subclasses copy their elements into arrays; toArray sizes the
 * array with size() and fills it through copyIntoArray.
 */
package unnamed;

import java.util.AbstractSet;

/**
 * An unmodifiable set that keeps a list view of its elements once made, and copies its
 * elements out through it.
 */
public abstract class CachedListSet extends AbstractSet {
    /**
     * Transient, so it is not written when the set is serialized.
     */
    public transient IndexedList cachedList;

    /** Copies the elements into dest from index offset; returns the index after the last one. */
    public abstract int copyIntoArray(int offset, Object[] dest);

    @Override
    public Object[] toArray() {
        Object[] array = new Object[size()];
        copyIntoArray(0, array);
        return array;
    }
}
