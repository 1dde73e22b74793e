/*
 * Turns names from outside into single path elements by replacing characters with '_', with a
 * fallback when nothing usable remains.
 */
package unnamed;

/**
 * File names taken from outside (display names, suggested names, session ids) made safe to use
 * as one path element.
 */
public final class FileNameUtils {
    private FileNameUtils() {
    }

    /** Separators, reserved and control characters become '_'; "." and ".." become empty. */
    public static String sanitize(String name) {
        // Replacement runs before trimming, so 'a/b' becomes 'a_b', and the '.' and '..' checks
        // apply to the trimmed text.
        String cleaned = StringUtils.trim(name.replaceAll("[\\\\/:*?\"<>|\\x00-\\x1f]", "_")).toString();
        return cleaned.equals(".") || cleaned.equals("..") ? "" : cleaned;
    }

    /** The sanitized name, or the sanitized fallback when the name is null or sanitizes to empty. */
    public static String sanitizeOr(String name, String fallback) {
        String cleaned = name == null ? "" : sanitize(name);
        // The fallback is sanitized too but not checked again, so the result may still be empty.
        return cleaned.isEmpty() ? sanitize(fallback) : cleaned;
    }
}
