package unnamed;

/**
 * A camera surface output that SurfaceEvent reports on.
 */
public interface SurfaceOutput {
}
