package unnamed;

/**
 * The target a ViewportHelper keeps.
 */
public interface Target {
}
