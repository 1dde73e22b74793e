package unnamed;

/**
 * One output configuration of a DualOutConfig.
 */
public interface OutConfig {
}
