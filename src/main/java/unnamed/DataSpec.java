/*
 * Holds the URI a DataSource is opened for, fixed at construction.
 */
package unnamed;

import android.net.Uri;

/**
 * What a DataSource is to open.
 */
public final class DataSpec {
    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
