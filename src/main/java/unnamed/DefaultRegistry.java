/*
 * Lazily created singleton for the process that holds an ObjectRegistry.
 */
package unnamed;

public final class DefaultRegistry extends RegistryBase {

    public static volatile DefaultRegistry instance = null;
    public final ObjectRegistry registry = new ObjectRegistry();

    public static DefaultRegistry getInstance() {
        // The volatile read skips locking once the instance exists; the second null check under
        // the class lock stops two threads from both creating one.
        if (instance != null) {
            return instance;
        }
        synchronized (DefaultRegistry.class) {
            if (instance == null) {
                instance = new DefaultRegistry();
            }
        }
        return instance;
    }
}
