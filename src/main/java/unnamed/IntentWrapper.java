/*
 * Parcelable holder for one PendingIntent, written as field 1 inside a header-framed section.
 * CREATOR is a ParcelCreator built with 7.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentWrapper extends ParcelableBase {
    public static final Parcelable.Creator<IntentWrapper> CREATOR = new ParcelCreator(7);
    public final PendingIntent pendingIntent;

    public IntentWrapper(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned header position must be passed to finishHeader after all fields are
        // written.
        int headerStart = ParcelWriter.beginHeader(parcel, 20293);
        // flags is passed on so that the PendingIntent is written under the same parcel flags.
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags);
        ParcelWriter.finishHeader(parcel, headerStart);
    }
}
