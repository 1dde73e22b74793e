/*
 * Builds the field format ParcelCreator reads: writeHeader for fields of known size, beginHeader
 * and finishHeader around content of unknown size, and writeParcelable, which uses that pair.
 * Field numbers must fit in 16 bits, because they share the header int with the size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes an object as numbered fields. Each field starts with an int header: the field number in
 * the low 16 bits and the size in the high 16, or 0xFFFF there and the size in a second int.
 * An object is one such field (number 20293) holding all the others; ParcelCreator reads it.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    public static void writeHeader(Parcel parcel, int field, int size) {
        // A size of 0xFFFF or more cannot sit in the high bits without looking like the long-form
        // mark, so it goes in an int of its own.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | field);
            parcel.writeInt(size);
        } else {
            // Example: field 2 with size 8 gives 0x00080002.
            parcel.writeInt(size << 16 | field);
        }
    }

    /** Starts a field whose size is known at its end; returns the position for finishHeader. */
    public static int beginHeader(Parcel parcel, int field) {
        parcel.writeInt(0xFFFF0000 | field);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the size of the field begun at start. */
    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder size int that beginHeader wrote; the position then goes
        // back to end so writing can go on.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /** A null value writes nothing, so the field is absent. */
    public static void writeParcelable(Parcel parcel, int field, Parcelable value, int flags) {
        if (value == null) return;
        int start = beginHeader(parcel, field);
        value.writeToParcel(parcel, flags);
        finishHeader(parcel, start);
    }
}
