/*
 * Keeps one update record in memory and in SharedPreferences: scheduleDownload saves it and asks
 * JobScheduler to run ApkDownloadJob, getSavedRecord loads it back on first use, and save or
 * saveProgress write it again. Files live under files/updates in a folder per id. getState turns
 * the record and activeDownloadId into a status, and notifyListener pushes that whenever
 * setActiveDownload changes the running id.
 */
package unnamed;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.solsavel.ukit.ApkDownloadJob;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The update's saved record (SharedPreferences), the folder downloads go to (files/updates), the
 * single thread they run on, the id being downloaded, and the state the listener is told.
 */
public final class UpdateStateStore {
    /**
     * Scheduling again with the same job id replaces a pending job rather than adding a second
     * one.
     */
    public static final int JOB_ID = 5001;
    public static UpdateStateStore instance;

    public final Context context;
    public final SharedPreferences prefs;
    public final File root;
    /**
     * One worker thread, so work submitted here runs one task at a time, in order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public String activeDownloadId;
    public UpdateRecord currentRecord;
    public KindedFunction listener;

    public UpdateStateStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("update", Context.MODE_PRIVATE);
        this.root = new File(context.getFilesDir(), "updates");
    }

    /** Saves the record as the update to fetch and schedules ApkDownloadJob for it on an unmetered network. */
    public void scheduleDownload(UpdateRecord record) {
        // The record is made current and saved before the job is scheduled, so the saved id
        // already matches the one placed in the extras.
        currentRecord = record;
        save(record);
        PersistableBundle extras = new PersistableBundle();
        extras.putString("id", record.id);
        // Requires an unmetered network; the extras carry only the id.
        context.getSystemService(JobScheduler.class).schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, ApkDownloadJob.class))
            .setExtras(extras).setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED).build());
    }

    public UpdateRecord getSavedRecord() {
        String id = prefs.getString("id", null);
        // Prefs are read only while nothing is in memory; once loaded or set by scheduleDownload,
        // the in-memory record wins even if prefs change later.
        if (currentRecord == null && id != null) {
            UpdateRecord record = new UpdateRecord(id, prefs.getString("url", null), prefs.getString("digest", null));
            record.downloaded = prefs.getLong("downloaded", 0);
            // Missing keys fall back to 0, -1 and false, the same defaults as a new UpdateRecord.
            record.total = prefs.getLong("total", -1);
            record.completed = prefs.getBoolean("completed", false);
            record.failed = prefs.getBoolean("failed", false);
            record.ioFailed = prefs.getBoolean("ioFailed", false);
            currentRecord = record;
        }
        return currentRecord;
    }

    /** A record may be downloaded while it is the saved one and has neither completed nor failed its check. */
    public boolean canDownload(UpdateRecord record) {
        // Checks the id in prefs, not the in-memory record, so a record displaced by a later save
        // can no longer download.
        return !record.completed && !record.failed && record.id.equals(prefs.getString("id", null));
    }

    public void setActiveDownload(String id) {
        activeDownloadId = id;
        // Every change of the active id pushes a fresh state, clearing it with null included.
        notifyListener();
    }

    public File getDownloadFile(UpdateRecord record) {
        // Each record gets its own folder named by its id, for example
        // files/updates/abc/download.apk for id abc.
        return new File(new File(root, record.id), "download.apk");
    }

    public File apkFileFor(UpdateRecord record) {
        return new File(new File(root, record.id), "update.apk");
    }

    /** Saves the current record with the progress it has reached. */
    public void saveProgress() {
        // Requires a current record, set by scheduleDownload or getSavedRecord.
        save(currentRecord);
    }

    public void save(UpdateRecord record) {
        // apply writes in the background: this SharedPreferences sees the edit at once, and it
        // reaches disk later.
        prefs.edit().putString("id", record.id).putString("url", record.url).putString("digest", record.digest)
            .putLong("downloaded", record.downloaded).putLong("total", record.total).putBoolean("completed", record.completed)
            .putBoolean("failed", record.failed).putBoolean("ioFailed", record.ioFailed).apply();
    }

    public State getState() {
        UpdateRecord record = currentRecord;
        // With no record the listener sees id null, status idle and 0 of -1 bytes.
        if (record == null) return new State(null, "idle", 0, -1);
        // Precedence: completed, then failed, then downloading for the active id, then retrying
        // after an I/O failure, else paused; a record with ioFailed set that is also the active id
        // reports downloading.
        String status = record.completed ? "completed" : record.failed ? "failed"
            : record.id.equals(activeDownloadId) ? "downloading" : record.ioFailed ? "retrying" : "paused";
        return new State(record.id, status, record.downloaded, record.total);
    }

    public void notifyListener() {
        // Runs on the calling thread; with no listener the state is not even computed.
        if (listener != null) listener.invoke(getState());
    }

    /** What the listener is told: the record's id, its status and how many of its bytes are here. */
    public static final class State {
        public final String id;
        public final String status;
        public final long downloaded;
        public final long total;

        public State(String id, String status, long downloaded, long total) {
            this.id = id;
            this.status = status;
            this.downloaded = downloaded;
            this.total = total;
        }
    }
}
