/*
 * Process-wide registry keyed by class: callers put into services and look up with get, which
 * yields null for a type never registered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide services, by the class they are found under.
 */
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    public final Map<Class<?>, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public Object get(Class<?> type) {
        return services.get(type);
    }
}
