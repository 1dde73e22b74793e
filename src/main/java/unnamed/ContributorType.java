package unnamed;

/**
 * A component that contributes to a NameResolver.
 */
public interface ContributorType {
}
