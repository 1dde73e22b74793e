/*
 * Loads one resource through a byte-counting wrapper around the given data source and keeps what
 * the parser returns in the volatile result field. load opens the source for the spec, passes the
 * source's URI and a stream over it to the parser, and closes the stream on every path. cancelLoad
 * does nothing, so a running load is not interrupted.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public final class DataLoadTask implements Loadable {

    public final CountingDataSource dataSource;
    public final long id;
    public final DataSpec dataSpec;
    public final int type;
    public final DataParser parser;
    public volatile Object result;

    public DataLoadTask(DataSource dataSource, DataSpec dataSpec, int type, DataParser parser) {
        this.dataSource = new CountingDataSource(dataSource);
        this.dataSpec = dataSpec;
        this.type = type;
        this.parser = parser;
        // Each task takes the next value of the shared IdGenerator counter.
        this.id = IdGenerator.counter.getAndIncrement();
    }

    // from Loadable
    @Override
    public final void cancelLoad() {
    }

    // from Loadable
    @Override
    public final void load() throws IOException {
        // Reset first so the count covers only this load, including when the same task is loaded
        // again.
        this.dataSource.bytesRead = 0L;
        DataSourceStream inputStream = new DataSourceStream(this.dataSource, this.dataSpec);
        try {
            inputStream.source.open(inputStream.spec);
            // Set only after open succeeds. closeQuietly in finally runs whether or not open or parsing
            // failed.
            inputStream.opened = true;
            // The URI is read from the opened source, not from the spec; uri.getClass() throws
            // NullPointerException at once if it is null.
            Uri uri = this.dataSource.source.getUri();
            uri.getClass();
            this.result = this.parser.parse(uri, inputStream);
        } finally {
            SharedHelpers.closeQuietly(inputStream);
        }
    }
}
