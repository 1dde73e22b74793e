/*
 * Adapts a DataSource to InputStream: both read methods go straight to source.read, and close
 * passes on to the source.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * An InputStream over a DataSource opened for spec; closing it closes the source.
 */
public final class DataSourceStream extends InputStream {
    public final DataSource source;
    public final DataSpec spec;
    public boolean opened;

    public DataSourceStream(DataSource source, DataSpec spec) {
        this.source = source;
        this.spec = spec;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Reads through the bulk read into a one-byte array; the & 0xFF turns a signed byte such
        // as -1 into 255, so -1 only ever means end of stream.
        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return source.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
