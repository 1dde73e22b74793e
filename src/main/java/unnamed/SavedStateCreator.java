/*
 * Parcelable creator that rebuilds a SearchSavedState from a parcel, either with a given class
 * loader or, through the one-argument form, with none.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a SearchSavedState (kind 1) with the class loader given for its superclass state.
 */
public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SavedStateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        return new SearchSavedState(parcel, loader);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // A null loader is passed on to the SearchSavedState constructor unchanged.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        return new SearchSavedState[size];
    }
}
