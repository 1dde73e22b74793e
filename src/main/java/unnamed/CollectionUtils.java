/*
 * List helpers: copying a collection into a new ArrayList, and taking the first element of a list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /** A new list holding the collection's elements in its iteration order. */
    public static <T> List<T> toList(Collection<T> items) {
        return new ArrayList<>(items);
    }

    public static Object first(List items) {
        // An empty list fails with NoSuchElementException, not with the list's own out-of-bounds
        // error.
        if (items.isEmpty()) throw new NoSuchElementException("List is empty.");
        return items.get(0);
    }
}
