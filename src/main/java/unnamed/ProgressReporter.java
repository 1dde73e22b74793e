/*
 * Applies download progress according to kind. Kind 0 stores the counts on the record in the
 * calling thread, then posts a check to the main thread that tells the store only if the handle is
 * not cancelled by then. Any other kind throws IllegalStateException.
 */
package unnamed;

import com.solsavel.ukit.ApkDownloadJob;

/**
 * Takes a download's progress; kind picks what is done with it. Kind 0 puts it on the record at
 * once and tells the store's listener on the main thread while the run is live.
 */
public final class ProgressReporter {
    public final UpdateRecord record;
    public final DownloadHandle handle;
    public final ApkDownloadJob job;
    public final UpdateStateStore store;
    public final int kind;

    public ProgressReporter(UpdateRecord record, DownloadHandle handle, ApkDownloadJob job, UpdateStateStore store, int kind) {
        this.record = record;
        this.handle = handle;
        this.job = job;
        this.store = store;
        this.kind = kind;
    }

    public void report(long downloaded, long total) {
        switch (kind) {
            case 0:
                record.downloaded = downloaded;
                record.total = total;
                job.mainHandler.post(() -> {
                    // cancelled is read when the posted task runs, not when the progress arrived,
                    // so a cancel in between keeps the update from being announced.
                    if (!handle.cancelled) store.notifyListener();
                });
                return;
            default:
                throw new IllegalStateException("Unknown reporter kind " + kind);
        }
    }
}
