/*
 * Builds an insertion-ordered LinkedHashMap from pairs; a repeated key keeps its first position
 * but takes the later value.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /** A map of the pairs' first to second, in the pairs' order. */
    public static Map mapOf(KeyValue... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (KeyValue pair : pairs) map.put(pair.first, pair.second);
        return map;
    }
}
