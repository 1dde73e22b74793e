/*
 * Mutable progress record: id, url and digest stay fixed while the byte counts and outcome flags
 * change.
 */
package unnamed;

/**
 * An update to download: its id, where it is served, the SHA-256 (hex) of the file, and how far
 * the download has come and how its last run ended (failed: the check failed, ioFailed: an I/O
 * failure to retry). The download thread writes the progress; the main thread reads it.
 */
public final class UpdateRecord {
    public final String id;
    public final String url;
    public final String digest;
    /**
     * downloaded and total are volatile so the main thread sees the latest counts; the outcome
     * flags are not.
     */
    public volatile long downloaded;
    public volatile long total = -1;
    public boolean completed;
    public boolean failed;
    public boolean ioFailed;

    public UpdateRecord(String id, String url, String digest) {
        this.id = id;
        this.url = url;
        this.digest = digest;
    }
}
