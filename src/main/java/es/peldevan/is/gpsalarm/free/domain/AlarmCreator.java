package es.peldevan.is.gpsalarm.free.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds Alarm objects from a parcel.
 * 
 */
final class AlarmCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		return new Alarm(in);
	}

	@Override
	public final Object[] newArray(int size) {
		// Returns an array of the given size with every slot null.
		return new Alarm[size];
	}
}
