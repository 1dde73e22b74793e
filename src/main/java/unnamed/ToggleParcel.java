/*
 * Parcelable pair of a toggle flag and an id, written as a header followed by two 4-byte fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ToggleParcel extends ParcelableBase {
    public final boolean enabled;
    public final int id;

    public ToggleParcel(int id, boolean enabled) {
        this.enabled = enabled;
        this.id = id;
    }

    public static final Parcelable.Creator<ToggleParcel> CREATOR = new ParcelCreator(4);

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned start position is needed by finishHeader to complete the header once both
        // fields are written.
        int headerStart = ParcelWriter.beginHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        // The flag is written before the id, although the constructor takes the id first. It is
        // stored as an int, 1 or 0.
        dest.writeInt(enabled ? 1 : 0);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(id);

        ParcelWriter.finishHeader(dest, headerStart);
    }
}
