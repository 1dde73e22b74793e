// Stand-in for the Flutter engine's global injector (FlutterInjector), which cannot run here: the
// one instance per process that hands out the engine's shared parts, here its deferred component
// manager.
package unnamed;

public final class GlobalInstance {
    private static GlobalInstance instance;

    /**
     * This manager is always present here; FlutterInjector's default has none.
     */
    public final DeferredComponentManager deferredComponentManager = new DeferredComponentManager();

    public static synchronized GlobalInstance current() {
        if (instance == null) instance = new GlobalInstance();
        return instance;
    }
}
