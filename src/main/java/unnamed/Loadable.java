/*
 * load may throw IOException; cancelLoad is how it is asked to stop.
 */
package unnamed;

import java.io.IOException;

/**
 * Work that loads something, on a loader thread; cancelLoad asks it to stop.
 */
public interface Loadable {
    void cancelLoad();

    void load() throws IOException;
}
