/*
 * Builds growable reply lists from a copy of the varargs array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reply shapes of the host operation channels: [value] for a success, [code, message, details]
 * for an error.
 */
public final class ResultMapper {
    private ResultMapper() {
    }

    public static List<Object> wrapResult(Object value) {
        return listOf(value);
    }

    public static List<Object> wrapError(Object[] error) {
        // error is passed as the varargs array itself, so its elements become the list's items:
        // [code, message, details].
        return listOf(error);
    }

    public static List<Object> listOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
