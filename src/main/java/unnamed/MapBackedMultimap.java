/*
 * Caches the subclass's asMap and keySet views in transient fields, each made on first use.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

/**
 * A multimap kept as a map from each key to the collection of its values. The asMap and keySet
 * views are made once, by the subclass, and then reused.
 */
public abstract class MapBackedMultimap {
    public final int kind;
    private transient Map asMap;
    private transient Set keySet;

    public MapBackedMultimap(int kind) {
        this.kind = kind;
    }

    public abstract Map createAsMap();

    public abstract Set createKeySet();

    public Map asMap() {
        // A factory that returns null is simply called again on the next call.
        if (asMap == null) asMap = createAsMap();
        return asMap;
    }

    public Set keySet() {
        if (keySet == null) keySet = createKeySet();
        return keySet;
    }
}
