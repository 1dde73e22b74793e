/*
 * Static text helpers: blank checks and trimming by Character.isWhitespace, the substring after a
 * last delimiter, concatenation, and small builders for a singleton map and an encoder's error.
 */
package unnamed;

/**
 * String helpers that the plugins share.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True when the text is empty or only white space. */
    public static boolean isBlank(CharSequence text) {
        // An empty text skips the loop and counts as blank; a null text throws
        // NullPointerException.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) return false;
        }
        return true;
    }

    /** The text without leading and trailing white space. */
    public static CharSequence trim(CharSequence text) {
        int start = 0, end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        // The second scan stops at start, so an all-space text gives an empty range, not a
        // reversed one; "  ab " gives start 2 and end 4. Unlike String.trim, which drops every
        // char up to U+0020, this keeps control chars such as U+0000.
        return text.subSequence(start, end);
    }

    public static int lastIndexOf(String text, char ch) {
        return text.lastIndexOf(ch);
    }

    /** The part after the last delimiter; the whole text when there is none. */
    public static String substringAfterLast(String text, char delimiter) {
        // With no delimiter lastIndexOf gives -1 and substring(0) is the whole text; for "a/b/c"
        // and '/' the index is 3 and the result is "c".
        return text.substring(text.lastIndexOf(delimiter) + 1);
    }

    /** The parts' string forms, joined. */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        // StringBuilder.append(Object) writes "null" for a null part.
        for (Object part : parts) builder.append(part);
        return builder.toString();
    }

    /** A field descriptor holding the attribute under its type. */
    public static java.util.Map build(Class type, Object attribute) {
        return java.util.Collections.singletonMap(type, attribute);
    }

    /** The error an encoder throws for an input it cannot encode. */
    public static UnsupportedOperationException unsupported(Object input) {
        // Names only the input's class, never its value, and says null when the input is null.
        return new UnsupportedOperationException("Cannot encode " + (input == null ? "null" : input.getClass().getName()));
    }

    /** Appends the value and the tail; returns the whole text. */
    public static String appendTail(StringBuilder builder, int value, String tail) {
        // Changes the builder passed in, and the result includes what it already held; a builder
        // holding "n=" with 5 and ";" gives "n=5;".
        return builder.append(value).append(tail).toString();
    }
}
