/*
 * Ends one download run on the main thread: unless the run was cancelled, it releases the job's
 * current run, stores the outcome flags on the record, deletes a failed file, saves, clears the
 * active id, notifies and ends the job.
 */
package unnamed;

import android.app.job.JobParameters;

import com.solsavel.ukit.ApkDownloadJob;

/**
 * Posted to the main thread when a download run ends; kind picks the body. Kind 0 records the
 * outcome on the record, clears the active id, tells the listener and finishes the job, asking
 * for a reschedule after an I/O failure while the store allows it.
 */
public final class DownloadResultTask implements Runnable {
    public final ApkDownloadJob job;
    public final DownloadHandle handle;
    public final JobParameters params;
    public final UpdateStateStore store;
    public final UpdateRecord record;
    public final BooleanRef success;
    public final BooleanRef ioFailure;
    public final int kind;

    public DownloadResultTask(ApkDownloadJob job, DownloadHandle handle, JobParameters params, UpdateStateStore store, UpdateRecord record, BooleanRef success, BooleanRef ioFailure, int kind) {
        this.job = job;
        this.handle = handle;
        this.params = params;
        this.store = store;
        this.record = record;
        this.success = success;
        this.ioFailure = ioFailure;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // A cancelled run was answered by onStopJob, which saved its progress.
                if (handle.cancelled) return;
                // Only the run that is still current is cleared, so a newer run started meanwhile
                // keeps its place.
                if (job.currentJob == handle) job.currentJob = null;
                record.completed = success.value;
                record.ioFailed = ioFailure.value;
                // failed is true only when neither success nor I/O failure was set by the run.
                record.failed = !success.value && !ioFailure.value;
                // A download that failed its check is not tried again: drop it.
                if (record.failed) store.getDownloadFile(record).delete();
                // A record replaced meanwhile by a newer saved one is not written back over it.
                if (record == store.currentRecord) store.save(record);
                // The active id is cleared only while it still names this record, so an id set for
                // another record is left alone.
                if (ObjectUtils.areEqual(store.activeDownloadId, record.id)) store.activeDownloadId = null;
                store.notifyListener();
                // The second argument asks the scheduler to run the job again: only after an I/O
                // failure, and only while store.canDownload still allows this record.
                job.jobFinished(params, ioFailure.value && store.canDownload(record));
                return;
            default:
                throw new IllegalStateException("Unknown result kind " + kind);
        }
    }
}
