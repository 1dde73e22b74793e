/*
 * Immutable holder of one value, set once at construction.
 */
package unnamed;

/**
 * Holds one value handed from a producer to its reader.
 */
public final class ValueHolder {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
