/*
 * Parses the field format ParcelWriter writes. It checks the outer object header, then walks the
 * nested fields up to the object's end, keeping the ones kind knows and jumping over the rest by
 * their sizes. Any kind other than 4 builds an IntentWrapper.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what ParcelWriter wrote; kind picks the type: 4 ToggleParcel, 7 IntentWrapper.
 * Fields it does not know are skipped.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    private static int readSize(Parcel parcel, int header) {
        // Example: header 0x00080001 gives size 8; when all the high bits are set, as in
        // 0xFFFF0002, the size is read from the next int instead.
        return (header & 0xFFFF0000) == 0xFFFF0000 ? parcel.readInt() : header >>> 16;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int header = parcel.readInt();
        if ((header & 0xFFFF) != 20293) {
            throw new BadParcelableException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int size = readSize(parcel, header);
        // end counts from just after the size, where the object's first field begins.
        int end = parcel.dataPosition() + size;
        boolean enabled = false;
        int id = 0;
        PendingIntent pendingIntent = null;
        while (parcel.dataPosition() < end) {
            header = parcel.readInt();
            size = readSize(parcel, header);
            int start = parcel.dataPosition();
            int field = header & 0xFFFF;
            if (kind == 4 && field == 1) {
                enabled = parcel.readInt() != 0;
            } else if (kind == 4 && field == 2) {
                id = parcel.readInt();
            } else if (kind == 7 && field == 1) {
                pendingIntent = PendingIntent.CREATOR.createFromParcel(parcel);
            }
            // Jumping to start + size skips whatever a read left behind, as well as any field kind
            // does not know.
            parcel.setDataPosition(start + size);
        }
        // A field whose size reaches past end leaves the position beyond it, and that case ends
        // here.
        if (parcel.dataPosition() != end) {
            throw new BadParcelableException("Overread allowed size end=" + end);
        }
        return kind == 4 ? new ToggleParcel(id, enabled) : new IntentWrapper(pendingIntent);
    }

    @Override
    public Object[] newArray(int size) {
        return kind == 4 ? new ToggleParcel[size] : new IntentWrapper[size];
    }
}
