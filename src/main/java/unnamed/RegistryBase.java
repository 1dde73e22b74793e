package unnamed;

/**
 * Base of the process-wide registries.
 */
public abstract class RegistryBase {
}
