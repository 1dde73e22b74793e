package unnamed;

import android.app.job.JobParameters;
import android.net.Network;

import com.solsavel.ukit.ApkDownloadJob;

import java.io.File;
import java.io.IOException;

/**
 * Downloads into root/<id>/download.apk. The file is moved to its final path only after its digest
 * checks out. A result task is always posted.
 */
public final class ApkDownloadRunnable implements Runnable {
    public final ApkDownloadJob apkJob;
    public final DownloadHandle jobState;
    public final JobParameters jobParameters;
    public final UpdateStateStore paths;
    public final UpdateRecord apkInfo;

    public ApkDownloadRunnable(ApkDownloadJob apkDownloadJob, DownloadHandle state, JobParameters jobParameters, UpdateStateStore downloadPaths, UpdateRecord info) {
        this.apkJob = apkDownloadJob;
        this.jobState = state;
        this.jobParameters = jobParameters;
        this.paths = downloadPaths;
        this.apkInfo = info;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ApkDownloadJob apkDownloadJob = this.apkJob;
        DownloadHandle state = this.jobState;
        JobParameters jobParameters = this.jobParameters;
        UpdateStateStore downloadPaths = this.paths;
        UpdateRecord info = this.apkInfo;
        int flags = ApkDownloadJob.DEFAULT_FLAGS;
        BooleanRef ioFailure = new BooleanRef();
        BooleanRef success = new BooleanRef();
        try {
            // Checking before any network work avoids starting a download for a job that has
            // already stopped.
            if (state.cancelled) {
                throw new IOException("Update job stopped");
            }
            Network n = apkDownloadJob.findUsableNetwork(jobParameters);
            if (n == null) {
                throw new IOException("Wi-Fi is unavailable");
            }
            File file = new File(new File(downloadPaths.root, info.id), "download.apk");
            File parentFile = file.getParentFile();
            // getClass() throws NullPointerException if there is no parent directory.
            parentFile.getClass();
            // mkdirs returns false when the directory already exists, so failure only counts if no
            // directory is there.
            if (!parentFile.mkdirs()) {
                File parentFile2 = file.getParentFile();
                parentFile2.getClass();
                if (!parentFile2.isDirectory()) {
                    throw new IllegalStateException("Check failed.");
                }
            }
            new FileDownloader(info, file, new NetworkBinding(1, n), new StopSignal(apkDownloadJob, state), new ProgressReporter(info, state, apkDownloadJob, downloadPaths, 0), 7).download();
            // A stop can arrive during the download, so it is checked again before verifying.
            if (state.cancelled) {
                throw new IOException("Update job stopped");
            }
            if (!ApkVerifier.verify(apkDownloadJob, file, info.digest)) {
                throw new IllegalStateException("Check failed.");
            }
            if (!file.renameTo(downloadPaths.apkFileFor(info))) {
                throw new IllegalStateException("Check failed.");
            }
            success.value = true;
        } catch (IOException e) {
            ioFailure.value = true;
        } catch (Exception ignored) {
        }
        // Runs on every outcome, so the main thread always receives the result.
        apkDownloadJob.mainHandler.post(new DownloadResultTask(apkDownloadJob, state, jobParameters, downloadPaths, info, success, ioFailure, 0));
    }
}
