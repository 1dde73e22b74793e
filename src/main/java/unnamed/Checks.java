/*
 * Small precondition helpers.
 */
package unnamed;

/**
 * Argument checks that throw IllegalArgumentException.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) throw new IllegalArgumentException();
    }

    /**
     * Returns the value so that a check can wrap an assignment; -1 for "count" reports "count
     * cannot be negative but was: -1".
     */
    public static int checkNonnegative(String name, int value) {
        if (value < 0) throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        return value;
    }
}
