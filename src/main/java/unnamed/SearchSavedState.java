/*
 * Parcelable saved state that adds an iconified flag to the superclass's state. The flag is
 * written after the superclass's fields and read back in the same order by the parcel constructor;
 * CREATOR is the creator the Parcelable contract requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchSavedState extends SavedStateBase {
    public static final Parcelable.Creator<SearchSavedState> CREATOR = new SavedStateCreator(1);
    public boolean isIconified;

    @Override
    public final String toString() {
        return "SearchView.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " isIconified=" + this.isIconified + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // writeValue boxes the flag so readValue returns a Boolean; it must stay after the
        // superclass's write to match the reading order.
        parcel.writeValue(Boolean.valueOf(this.isIconified));
    }

    public SearchSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // Reads the flag after the superclass consumed its part; the value is always a Boolean
        // because writeToParcel always writes one.
        this.isIconified = ((Boolean) parcel.readValue(null)).booleanValue();
    }

    public SearchSavedState(Parcelable parcelable) {
        // The flag starts false until set.
        super(parcelable);
    }
}
