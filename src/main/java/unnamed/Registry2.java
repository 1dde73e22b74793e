package unnamed;

import java.util.function.Supplier;

/**
 * Names of classes.
 */
public final class Registry2 {
    private Registry2() {
    }

    /** The class's simple name, on get. */
    public static Supplier<String> lookup(Class<?> type) {
        return type::getSimpleName;
    }
}
