package unnamed;

/**
 * Hands out a value on each call.
 */
public interface Supplier {
    Object get();
}
