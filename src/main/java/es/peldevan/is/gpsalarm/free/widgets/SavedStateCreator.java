/*
 * Serves as the CREATOR of NumberPickerDialogPreference.SavedState, rebuilding instances from a
 * parcel and allocating arrays of them.
 */
package es.peldevan.is.gpsalarm.free.widgets;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings({"unchecked", "rawtypes"})
final class SavedStateCreator implements Parcelable.Creator {
	@Override
    public final Object createFromParcel(Parcel in) {
        return new NumberPickerDialogPreference.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NumberPickerDialogPreference.SavedState[size];
    }
}
