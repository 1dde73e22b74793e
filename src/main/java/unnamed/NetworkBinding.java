/*
 * Opens a download's URL connections according to kind; only kind 1 is handled, and any other kind
 * throws IllegalStateException on the first open.
 */
package unnamed;

import android.net.Network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Opens URLs for a download; kind picks how. Kind 1 opens them through the captured Network, so
 * the traffic goes over that network only.
 */
public final class NetworkBinding {
    public final int kind;
    public final Object target;

    public NetworkBinding(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public URLConnection open(URL url) throws IOException {
        switch (kind) {
            case 1:
                // For kind 1, target must be an android.net.Network, or this cast throws
                // ClassCastException.
                return ((Network) target).openConnection(url);
            default:
                throw new IllegalStateException("Unknown binding kind " + kind);
        }
    }
}
