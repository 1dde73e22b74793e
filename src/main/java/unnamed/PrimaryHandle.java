/*
 * Keeps whatever the sidecar provider's static getSidecarImpl returns for a context.
 */
package unnamed;

import android.content.Context;

/**
 * The device's sidecar window library, for a context.
 */
public final class PrimaryHandle {
    public final Object sidecar;

    public PrimaryHandle(Context context) throws ReflectiveOperationException {
        // The receiver is null because the method is static; a missing class or method throws
        // ReflectiveOperationException out of the constructor.
        sidecar = Class.forName(Probes.SIDECAR_PROVIDER).getMethod("getSidecarImpl", Context.class).invoke(null, context);
    }

    /** True when the library gave an implementation to work with. */
    public boolean isAvailable() {
        return sidecar != null;
    }
}
