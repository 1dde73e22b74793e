/*
 * Marks one download run, so a posted result can tell whether it still belongs to the job and
 * whether it was stopped.
 */
package unnamed;

/**
 * One run of the update job for a record id; cancelled is set from the main thread when the run
 * must stop, and read by the download thread.
 */
public final class DownloadHandle {
    public final String id;
    public volatile boolean cancelled;

    public DownloadHandle(String id) {
        this.id = id;
    }
}
