package unnamed;

/**
 * A window backend.
 */
public interface ServiceHandle {
}
