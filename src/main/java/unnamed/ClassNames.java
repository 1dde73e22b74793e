/*
 * Defers a class's simple-name lookup: getSimpleName runs only when get is called.
 */
package unnamed;

import java.util.function.Supplier;

/**
 * Names of classes.
 */
public final class ClassNames {
    private ClassNames() {
    }

    /** The class's simple name, on get. */
    public static Supplier<String> simpleNameOf(Class<?> type) {
        return type::getSimpleName;
    }
}
