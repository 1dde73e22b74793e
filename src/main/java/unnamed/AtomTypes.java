/*
 * Turns a packed four-byte atom type into its four-character text, starting with the most
 * significant byte.
 */
package unnamed;

/**
 * MP4 atom types: four characters packed into an int, one per byte.
 */
public final class AtomTypes {
    private AtomTypes() {
    }

    public static String toText(int type) {
        return "" + (char) (type >> 24 & 0xFF) + (char) (type >> 16 & 0xFF) + (char) (type >> 8 & 0xFF) + (char) (type & 0xFF);
    }
}
