/*
 * Finds the optional sidecar library by its class name and reads its version through reflection.
 */
package unnamed;

/**
 * Looks for the device's optional window libraries.
 */
public final class Probes {
    public static final String SIDECAR_PROVIDER = "androidx.window.sidecar.SidecarProvider";

    private Probes() {
    }

    /** The version of the device's sidecar library; throws when the device has none. */
    public static Info load() throws ReflectiveOperationException {
        // getApiVersion is called statically, and its string is parsed by Info.parse.
        return Info.parse((String) Class.forName(SIDECAR_PROVIDER).getMethod("getApiVersion").invoke(null));
    }
}
