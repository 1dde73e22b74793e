/*
 * Immutable holder of one component object, fixed at construction.
 */
package unnamed;

/**
 * Resolves over one component.
 */
public final class SingleResolver {
    public final Object component;

    public SingleResolver(Object component) {
        this.component = component;
    }
}
