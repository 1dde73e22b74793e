package unnamed;

/**
 * Fixed values of the window library piece.
 */
public final class Constants {
    /** The window extensions API level this piece works with. */
    public static final int version = 1;

    private Constants() {
    }
}
