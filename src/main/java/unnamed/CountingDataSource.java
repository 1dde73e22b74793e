/*
 * Wraps a DataSource, passes every call on to it, and adds the length of each successful read to a
 * running byte count.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

/**
 * Reads through another DataSource and counts the bytes read.
 */
public final class CountingDataSource implements DataSource {
    public final DataSource source;
    /**
     * Never reset by open or close, so it keeps counting across opens of the same instance.
     */
    public long bytesRead;

    public CountingDataSource(DataSource source) {
        this.source = source;
    }

    @Override
    public void open(DataSpec spec) throws IOException {
        source.open(spec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = source.read(buffer, offset, length);
        // The -1 end marker and zero-length reads leave the count unchanged.
        if (read > 0) bytesRead += read;
        return read;
    }

    @Override
    public Uri getUri() {
        return source.getUri();
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
