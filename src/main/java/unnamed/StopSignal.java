/*
 * Polled by a download loop: stop once the handle is cancelled or the job has moved on to another
 * handle.
 */
package unnamed;

import com.solsavel.ukit.ApkDownloadJob;

/**
 * Tells a download to stop once its run is cancelled or is no longer the job's current one.
 */
public final class StopSignal {
    public final ApkDownloadJob job;
    public final DownloadHandle handle;

    public StopSignal(ApkDownloadJob job, DownloadHandle handle) {
        this.job = job;
        this.handle = handle;
    }

    public boolean shouldStop() {
        // Compares by identity, so a newer handle for the same download also stops this one.
        return handle.cancelled || job.currentJob != handle;
    }
}
