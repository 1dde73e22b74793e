/*
 * Registers and unregisters the handlers a plugin wants called with the activity's results and
 * with its permission-request results.
 */
package unnamed;

/**
 * The activity side of the engine, as a plugin sees it: where it listens for results.
 */
public interface ActivityBinding {
    void addResultListener(ActivityResultHandler listener);

    void removeResultListener(ActivityResultHandler listener);

    void addPermissionListener(PermissionResultHandler listener);

    void removePermissionListener(PermissionResultHandler listener);
}
