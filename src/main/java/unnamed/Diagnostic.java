package unnamed;

/**
 * A parse problem reported by its toString.
 */
public interface Diagnostic {
}
