/*
 * Parses the stream read from uri into a result object; reading it may throw IOException.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

/**
 * Turns the data loaded from uri into its value.
 */
public interface DataParser {
    Object parse(Uri uri, DataSourceStream inputStream) throws IOException;
}
