/*
 * Adds copying by index into an array to read-only lists.
 */
package unnamed;

import java.util.AbstractList;

/**
 * An unmodifiable list read by index.
 */
public abstract class IndexedList extends AbstractList {
    public int copyIntoArray(int offset, Object[] dest) {
        int size = size();
        for (int index = 0; index < size; index++) dest[offset + index] = get(index);
        // Returns the next free slot: size 3 at offset 2 fills slots 2 to 4 and returns 5.
        return offset + size;
    }
}
