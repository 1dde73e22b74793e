package unnamed;

import java.util.AbstractList;

/**
 * An unmodifiable list read by index.
 */
public abstract class IndexedList extends AbstractList {
    public int copyIntoArray(int i, Object[] objArr) {
        int size = size();
        for (int index = 0; index < size; index++) objArr[i + index] = get(index);
        return i + size;
    }
}
