/*
 * Static helpers over the platform: a permission check for this process, a request through the
 * activity, and an executor that runs work on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Process;

import java.util.concurrent.Executor;

/**
 * Permission checks and requests, and the main thread's executor.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /** The answer reaches the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Activity.requestPermissions exists from API 23 on.
        activity.requestPermissions(permissions, requestCode);
    }

    public static Executor getMainExecutor(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return context.getMainExecutor();
        }
        // Before API 28 a Handler on the main looper takes the executor's place; its post runs
        // each task on the main thread in the order submitted.
        return new Handler(context.getMainLooper())::post;
    }
}
