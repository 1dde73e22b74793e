/*
 * Downloads an update APK for one record on a worker thread, checks it and moves it into place,
 * then reports the result on the main thread. run stops early with an IOException when the handle
 * is cancelled or no usable network is found. It stages the file as download.apk in a directory
 * per record and hands the network and the cancellation handle to FileDownloader. Two flags hold
 * success and I/O failure, and a DownloadResultTask carries them to the job's main handler.
 */
package unnamed;

import android.app.job.JobParameters;
import android.net.Network;

import com.solsavel.ukit.ApkDownloadJob;

import java.io.File;
import java.io.IOException;

public final class ApkDownloadRunnable implements Runnable {
    public final ApkDownloadJob job;
    public final DownloadHandle handle;
    public final JobParameters jobParameters;
    public final UpdateStateStore store;
    public final UpdateRecord record;

    public ApkDownloadRunnable(ApkDownloadJob job, DownloadHandle handle, JobParameters jobParameters, UpdateStateStore store, UpdateRecord record) {
        this.job = job;
        this.handle = handle;
        this.jobParameters = jobParameters;
        this.store = store;
        this.record = record;
    }

    @Override
    public final void run() {
        // The flags are read by the posted task, so they are set inside the try and posted after
        // it.
        BooleanRef ioFailure = new BooleanRef();
        BooleanRef success = new BooleanRef();
        try {
            if (handle.cancelled) {
                throw new IOException("Update job stopped");
            }
            Network network = job.findUsableNetwork(jobParameters);
            if (network == null) {
                throw new IOException("Wi-Fi is unavailable");
            }
            File file = new File(new File(store.root, record.id), "download.apk");
            File parentFile = file.getParentFile();
            // getClass() dereferences the parent, so a null parent throws NullPointerException,
            // which the generic catch absorbs.
            parentFile.getClass();
            // mkdirs also returns false when the directory already exists, so this fails only when
            // the path is still not a directory.
            if (!parentFile.mkdirs()) {
                File parentFile2 = file.getParentFile();
                parentFile2.getClass();
                if (!parentFile2.isDirectory()) {
                    throw new IllegalStateException("Check failed.");
                }
            }
            new FileDownloader(record, file, new NetworkBinding(1, network), new StopSignal(job, handle), new ProgressReporter(record, handle, job, store, 0), 7).download();
            // Cancellation can arrive during the download, so it is checked again before the file
            // is verified and renamed.
            if (handle.cancelled) {
                throw new IOException("Update job stopped");
            }
            if (!ApkVerifier.verify(job, file, record.digest)) {
                throw new IllegalStateException("Check failed.");
            }
            if (!file.renameTo(store.apkFileFor(record))) {
                throw new IllegalStateException("Check failed.");
            }
            success.value = true;
        } catch (IOException e) {
            ioFailure.value = true;
        } catch (Exception ignored) {
        }
        // Posted in every case; a failed check or other non-IO exception leaves both flags false.
        job.mainHandler.post(new DownloadResultTask(job, handle, jobParameters, store, record, success, ioFailure, 0));
    }
}
