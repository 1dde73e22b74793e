/*
 * Writes log lines under the tag ukit at info, warning and error levels through Android's Log.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log lines, under one tag.
 */
public final class Logger {
    public static final String TAG = "ukit";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /** Logs the message followed by the value. */
    public static void log(Object value, String message) {
        // The value is appended after the message, so log(5, "count ") writes 'count 5' as a
        // warning.
        Log.w(TAG, message + value);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void logWarning(String message) {
        warn(message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }
}
