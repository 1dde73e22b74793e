/*
 * Receives the request code, the result code and the returned intent of a finished activity.
 */
package unnamed;

import android.content.Intent;

/**
 * Gets the activity's results; true claims the result.
 */
public interface ActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
