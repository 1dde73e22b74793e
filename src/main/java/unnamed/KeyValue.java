/*
 * An immutable pair; MapUtils.mapOf reads first as key and second as value.
 */
package unnamed;

/**
 * Two values kept together: a key and its value, or any pair.
 */
public final class KeyValue {
    public final Object first;
    public final Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
