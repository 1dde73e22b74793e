/*
 * One method; what it returns is left to each implementation.
 */
package unnamed;

/**
 * Builds a resolver from the components of a container.
 */
public interface ResolverFactory {
    Object resolve(Container container);
}
