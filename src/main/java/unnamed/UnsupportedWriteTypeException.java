package unnamed;

/**
 * A characteristic write asked for a write type that has no Android counterpart.
 */
public final class UnsupportedWriteTypeException extends RuntimeException {
}
