package unnamed;

/**
 * Provides a value.
 */
public interface wa0 {
    Object get();
}
