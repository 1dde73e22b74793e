/*
 * IndexValue subclass whose shared INVALID instance holds -1.
 */
package unnamed;

public final class UnsetIndex extends IndexValue {

    public static final UnsetIndex INVALID = new UnsetIndex(-1);

    public UnsetIndex(int value) {
        super(value);
    }
}
