/*
 * One callback that receives a request code with its permissions and the matching grant results.
 */
package unnamed;

/**
 * Gets the activity's permission results; true claims the result.
 */
public interface PermissionResultHandler {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
