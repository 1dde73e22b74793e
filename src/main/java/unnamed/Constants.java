/*
 * Holds compile-time constants; the private constructor keeps the class from being instantiated.
 */
package unnamed;

/**
 * Fixed values of the window library.
 */
public final class Constants {
    /** The window extensions API level this code works with. */
    public static final int version = 1;

    private Constants() {
    }
}
