package unnamed;

/**
 * A value that must be present; MissingValueException names it.
 */
public interface Requirement {
}
