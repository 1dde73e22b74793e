/*
 * Probes by reflection for the window extensions provider and wraps its layout component in a
 * HandleHolder; any failure, including a missing class, yields null.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * VALUE looks for the device's window extensions library: a backend over its window layout
 * component, or null when the device has none.
 */
public final class DefaultServiceProbe implements Function0<ServiceHandle> {
    public static final DefaultServiceProbe VALUE = new DefaultServiceProbe();

    @Override
    public ServiceHandle invoke() {
        try {
            // Looked up by name so this runs on devices without the library; invoke with a null
            // receiver calls the static getWindowExtensions.
            Object extensions = Class.forName("androidx.window.extensions.WindowExtensionsProvider").getMethod("getWindowExtensions").invoke(null);
            Object component = extensions.getClass().getMethod("getWindowLayoutComponent").invoke(extensions);
            return component == null ? null : new HandleHolder(component);
        } catch (Throwable t) {
            return null;
        }
    }
}
