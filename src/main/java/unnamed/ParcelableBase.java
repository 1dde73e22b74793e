/*
 * Gives subclasses describeContents 0, so no file descriptors are flagged.
 */
package unnamed;

import android.os.Parcelable;

/**
 * A Parcelable whose contents hold no file descriptors.
 */
public abstract class ParcelableBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
