/*
 * Looks up camcorder profiles by quality and camera id; hasProfile tells whether one exists.
 */
package unnamed;

import android.media.CamcorderProfile;

/**
 * The camcorder profiles of the device's cameras.
 */
public interface CamcorderSource {
    CamcorderProfile getProfile(int quality, int id);

    boolean hasProfile(int quality, int id);
}
