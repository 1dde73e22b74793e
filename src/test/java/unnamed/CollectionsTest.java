/*
 * Exercises CollectionMultimap's map and key views, which must keep totalSize, the count of all
 * values, in step when entries are removed through them. It also checks the entry set of EntryMap.
 * A sorted backing map makes the views navigable; a hash map gives plain views.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class CollectionsTest {
    @Test
    public void multimapViewsKeepTheTotalSize() {
        // A TreeMap backing makes asMap a NavigableMap and keySet a NavigableSet.
        CollectionMultimap sorted = new CollectionMultimap(new TreeMap());
        sorted.put("a", 1);
        sorted.put("a", 2);
        sorted.put("b", 3);
        sorted.put("c", 4);
        NavigableMap asMap = (NavigableMap) sorted.asMap();
        NavigableSet keys = (NavigableSet) sorted.keySet();
        // Removing "a" through the view drops its 2 values, so totalSize falls from 4 to 2.
        assertEquals(Arrays.asList(1, 2), asMap.remove("a"));
        assertEquals(2, sorted.totalSize);
        assertEquals(Arrays.asList("b"), new ArrayList(keys.headSet("c")));
        // Polling key "b" also removes its single value, leaving 1, and polling the "c" entry
        // leaves 0.
        assertEquals("b", keys.pollFirst());
        assertEquals(Arrays.asList(4), asMap.pollFirstEntry().getValue());
        assertEquals(0, sorted.totalSize);

        CollectionMultimap plain = new CollectionMultimap(new HashMap());
        plain.put("x", 1);
        plain.put("y", 2);
        // A hash-map backing gives an unsorted view.
        assertFalse(plain.asMap() instanceof SortedMap);
        assertTrue(plain.keySet().remove("x"));
        assertEquals(1, plain.totalSize);
        plain.asMap().clear();
        assertEquals(0, plain.totalSize);
        assertTrue(plain.keySet().isEmpty());

        Map filled = new HashMap();
        filled.put("x", new ArrayList());
        // A backing map that already holds entries is rejected, since totalSize would not count
        // them.
        assertThrows(IllegalArgumentException.class, () -> new CollectionMultimap(filled));
    }

    @Test
    public void immutableEntrySetHoldsEveryEntry() {
        Map.Entry a = new SimpleEntry("a", 1), b = new SimpleEntry("b", 2);
        // Entries keep the order given, and contains compares by both key and value.
        Set entries = new EntryMap(a, b).entrySet();
        assertEquals(2, entries.size());
        assertArrayEquals(new Object[] {a, b}, entries.toArray());
        assertTrue(entries.contains(new SimpleEntry("b", 2)));
        assertFalse(entries.contains(new SimpleEntry("b", 3)));
        assertThrows(UnsupportedOperationException.class, () -> entries.add(a));
    }
}
