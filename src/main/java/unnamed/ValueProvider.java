/*
 * Single-method supplier of an Object value, called with no arguments.
 */
package unnamed;

/**
 * Provides a value.
 */
public interface ValueProvider {
    Object get();
}
