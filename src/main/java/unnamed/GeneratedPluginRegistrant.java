package unnamed;

/**
 * Adds the app's plugins to the engine, as Flutter's generated registrant does.
 */
public final class GeneratedPluginRegistrant {
    private GeneratedPluginRegistrant() {
    }

    public static void registerWith(Engine engine) {
        engine.add(new SystemCapabilityPlugin());
        engine.add(new FileDropPlugin());
    }
}
