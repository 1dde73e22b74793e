/*
 * Holds a channel call's method name and raw arguments, with lookup by key when the arguments are
 * a map.
 */
package unnamed;

import java.util.Map;

/**
 * A method name with its arguments, as a channel carries it.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument of a map argument; null when there is none. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // The cast is unchecked, so a wrong T fails only where the value is used.
        if (arguments instanceof Map) return (T) ((Map<?, ?>) arguments).get(key);
        if (arguments == null) return null;
        // Non-map, non-null arguments such as a list make any named lookup throw
        // ClassCastException.
        throw new ClassCastException();
    }
}
