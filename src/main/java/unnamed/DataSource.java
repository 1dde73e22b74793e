/*
 * A pull-based byte source: open it with a spec, read into a buffer until -1, then close it.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

/**
 * Bytes read from somewhere: opened for a DataSpec, read until -1, then closed.
 */
public interface DataSource {
    /**
     * Must come before read, and before getUri can give anything but null.
     */
    void open(DataSpec spec) throws IOException;

    /** The number of bytes read into buffer, or -1 at the end of the data. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    /** The URI of the opened data; null when nothing is open. */
    Uri getUri();

    void close() throws IOException;
}
