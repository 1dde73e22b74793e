package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Two things under one name: a session that keeps the listeners added to it, and the components
 * a resolver is built from, looked up by type.
 */
public class Container implements Session {
    public final List<Listener> items = new ArrayList<>();
    public final List<Object> components = new ArrayList<>();

    /** The first component of the type; null when there is none. */
    public Object get(Class<?> type) {
        for (Object component : components) {
            if (type.isInstance(component)) return component;
        }
        return null;
    }

    /** Every component of the type. */
    public Set<Object> getSet(Class<?> type) {
        Set<Object> set = new HashSet<>();
        for (Object component : components) {
            if (type.isInstance(component)) set.add(component);
        }
        return set;
    }
}
