/*
 * Holds the ServiceHandle given at construction, fixed for its life.
 */
package unnamed;

/**
 * The window information client, over the backend it was given.
 */
public final class IntegrityClient implements ServiceProbe {
    public final ServiceHandle handle;

    public IntegrityClient(ServiceHandle handle) {
        this.handle = handle;
    }
}
