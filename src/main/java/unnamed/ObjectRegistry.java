package unnamed;

/**
 * The objects a DefaultRegistry holds.
 */
public final class ObjectRegistry {
}
