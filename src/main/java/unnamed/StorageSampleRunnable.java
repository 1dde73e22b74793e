/*
 * Runs its storage query on the thread that calls run: it asks StorageStatsManager for this
 * package on the default volume and the current user, retries on any exception up to attempts
 * times, and posts exactly one reply through a main-looper Handler.
 */
package unnamed;

import android.app.ActivityThread;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

/**
 * Samples the app's storage stats on its own thread, trying up to attempts times, and replies on
 * the main thread with the sizes or app_storage_unavailable.
 */
public final class StorageSampleRunnable implements Runnable {
    public final int attempts;
    public final StorageStatsManager storage;
    public final MethodResult result;

    public StorageSampleRunnable(int attempts, StorageStatsManager storage, MethodResult result) {
        this.attempts = attempts;
        this.storage = storage;
        this.result = result;
    }

    @Override
    public void run() {
        // Both the success and the error path post to this handler, so the reply lands on the main
        // thread whatever thread run is called on.
        Handler main = new Handler(Looper.getMainLooper());
        Exception failure = null;
        // Attempts run back to back with no delay; with attempts at 0 or below the loop is skipped
        // and the error goes out with a null message.
        for (int i = 0; i < attempts; i++) {
            try {
                StorageStats stats = storage.queryStatsForPackage(StorageManager.UUID_DEFAULT,
                    ActivityThread.currentApplication().getPackageName(), Process.myUserHandle());
                main.post(() -> result.success(SystemCapabilityPlugin.mapOf("appBytes", stats.getAppBytes(),
                    "dataBytes", stats.getDataBytes(), "cacheBytes", stats.getCacheBytes())));
                // Returning here keeps the error post below from also running, so only one reply
                // is sent.
                return;
            } catch (Exception e) {
                // Only the last exception is kept; its toString becomes the error message.
                failure = e;
            }
        }
        String message = failure == null ? null : failure.toString();
        main.post(() -> result.error("app_storage_unavailable", message, null));
    }
}
