/*
 * Round-trips ToggleParcel, IntentWrapper and SearchSavedState through an Android Parcel and reads
 * each back through its own CREATOR. It also checks that ToggleParcel's creator rejects a parcel
 * it did not write. Robolectric supplies the Parcel and PendingIntent implementations.
 */
package unnamed;

import static org.junit.Assert.*;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.Parcel;
import android.view.AbsSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParcelsTest {
    /**
     * Appends the sentinel 99 after the value and rewinds, so a test can tell whether the creator
     * read exactly what writeToParcel wrote.
     */
    private static Parcel written(android.os.Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.writeInt(99);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelsReadBackThroughTheirCreators() {
        Parcel parcel = written(new ToggleParcel(7, true));
        ToggleParcel toggle = ToggleParcel.CREATOR.createFromParcel(parcel);
        assertEquals(7, toggle.id);
        assertTrue(toggle.enabled);
        // Reading 99 here shows the creator consumed exactly its own fields and no more.
        assertEquals(99, parcel.readInt());

        PendingIntent intent = PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 3,
                new Intent("open"), PendingIntent.FLAG_IMMUTABLE);
        // The PendingIntent read back must equal the one written.
        assertEquals(intent, IntentWrapper.CREATOR.createFromParcel(written(new IntentWrapper(intent))).pendingIntent);

        SearchSavedState state = new SearchSavedState(AbsSavedState.EMPTY_STATE);
        state.isIconified = true;
        SearchSavedState read = SearchSavedState.CREATOR.createFromParcel(written(state));
        assertTrue(read.isIconified);
        // The superclass state must come back as the very EMPTY_STATE instance.
        assertSame(AbsSavedState.EMPTY_STATE, read.getSuperState());

        Parcel other = Parcel.obtain();
        // The parcel holds only one int, 4 << 16 | 1, which ToggleParcel's creator must refuse
        // with BadParcelableException.
        other.writeInt(4 << 16 | 1);
        other.setDataPosition(0);
        assertThrows(BadParcelableException.class, () -> ToggleParcel.CREATOR.createFromParcel(other));
    }
}
