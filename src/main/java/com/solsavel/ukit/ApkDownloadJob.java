/*
 * Runs a background job that downloads the saved update only when the job's "id" extra matches the
 * saved record and the store still allows the download. The work runs as an ApkDownloadRunnable on
 * the store's executor, so onStartJob returns at once. The shared currentJob handle links start to
 * stop: onStopJob and onDestroy set its cancelled flag. On stop, it clears the store's active id,
 * saves progress if a partial file exists, notifies the listener, and asks for a reschedule only
 * if the record can still be downloaded.
 */
package com.solsavel.ukit;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

import unnamed.ApkDownloadRunnable;
import unnamed.DownloadHandle;
import unnamed.ObjectUtils;
import unnamed.KindedFunction;
import unnamed.UpdateRecord;
import unnamed.UpdateStateStore;

/**
 * Runs the saved update download in the background; the download itself is executed on the
 * store's executor by {@link ApkDownloadRunnable}.
 */
public final class ApkDownloadJob extends JobService {

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Handle of the download in progress, or null; setting its cancelled flag is the only stop
     * signal this class gives a running download.
     */
    public DownloadHandle currentJob;

    /** Returns a Wi-Fi network that has no cellular transport, or null if there is none. */
    public final Network findUsableNetwork(JobParameters params)
    {
        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        // JobParameters.getNetwork exists from API 28; from then on only the job's own network is
        // tested, while older versions scan every network and take the first that qualifies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            Network network = params.getNetwork();
            if (network != null)
            {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                {
                    return network;
                }
            }
            // Returns null even if some other Wi-Fi network is up, because only the job's assigned
            // network counts here.
            return null;
        }
        for (Network network : connectivityManager.getAllNetworks())
        {
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            {
                return network;
            }
        }
        return null;
    }

    @Override
    public final void onDestroy()
    {
        // Read once into a local so the null check and the cancel act on the same handle.
        DownloadHandle job = currentJob;
        if (job != null) job.cancelled = true;
        currentJob = null;
        super.onDestroy();
    }

    @Override
    public final boolean onStartJob(JobParameters params)
    {
        UpdateStateStore store = UpdateStateStore.instance;
        // The shared store is created lazily on first use; onStopJob repeats this so either
        // callback works on a fresh process.
        if (store == null) {
            store = new UpdateStateStore(Objects.requireNonNull(getApplicationContext()));
            UpdateStateStore.instance = store;
        }
        String updateId = params.getExtras().getString("id");
        UpdateRecord record = store.getSavedRecord();
        // The record is dropped when nothing is saved, when the extra names another update (a null
        // extra never matches), or when the store refuses the download.
        if (record == null || !record.id.equals(updateId) || !store.canDownload(record)) {
            record = null;
        }
        if (record == null)
        {
            // False tells the scheduler that no work is running for this job.
            return false;
        }
        String id = record.id;
        DownloadHandle job = new DownloadHandle(id);

        // Both are set before the runnable is queued, so a stop that comes right away can find and
        // cancel this download.
        currentJob = job;
        store.setActiveDownload(id);

        store.executor.execute(new ApkDownloadRunnable(this, job, params, store, record));
        // True keeps the job open after this returns, since the download goes on on the executor.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params)
    {
        DownloadHandle job = currentJob;
        // A stop for another id, or with nothing running, is ignored, and false asks for no
        // reschedule.
        if (job == null || !job.id.equals(params.getExtras().getString("id"))) return false;
        job.cancelled = true;
        currentJob = null;

        UpdateStateStore store = UpdateStateStore.instance;
        if (store == null) {
            store = new UpdateStateStore(Objects.requireNonNull(getApplicationContext()));
            UpdateStateStore.instance = store;
        }
        String id = job.id;
        // Cleared only while it still names this download, so a newer active id is left alone.
        if (ObjectUtils.areEqual(store.activeDownloadId, id)) store.activeDownloadId = null;

        UpdateRecord record = store.currentRecord;
        // Keeps the record only if it is the current one for this id and not completed; for
        // example, a completed record becomes null and leads to a false return.
        if (record != null && !(!record.id.equals(id) || record.completed)) {} else record = null;
        // Progress is saved only when a partial download file is already on disk.
        if (record != null && store.getDownloadFile(record).isFile())
            store.saveProgress();

        KindedFunction kindedFunction = store.listener;
        if (kindedFunction != null) kindedFunction.invoke(store.getState());

        // True asks the scheduler to run the job again, which only happens for an unfinished
        // record that is still allowed to download.
        if (record != null && store.canDownload(record)) return true;
        return false;
    }
}
