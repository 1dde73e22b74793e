// Stand-in for the Flutter engine's activity binding: keeps the plugins' result and permission
// listeners and hands each result to them until one claims it.
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class ActivityBindingImpl implements ActivityBinding {
    public final Activity activity;
    public final List<ActivityResultHandler> resultListeners = new ArrayList<>();
    public final List<PermissionResultHandler> permissionListeners = new ArrayList<>();

    public ActivityBindingImpl(Activity activity) {
        this.activity = activity;
    }

    @Override public void addResultListener(ActivityResultHandler listener) { resultListeners.add(listener); }

    @Override public void removeResultListener(ActivityResultHandler listener) { resultListeners.remove(listener); }

    @Override public void addPermissionListener(PermissionResultHandler listener) { permissionListeners.add(listener); }

    @Override public void removePermissionListener(PermissionResultHandler listener) { permissionListeners.remove(listener); }

    /**
     * Stops at the first listener that returns true; Flutter's own binding calls every listener
     * and returns true if any of them claimed the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultHandler listener : new ArrayList<>(resultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (PermissionResultHandler listener : new ArrayList<>(permissionListeners)) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) return true;
        }
        return false;
    }
}
