package unnamed;

/**
 * What a Provider resolves.
 */
public interface Key {
}
