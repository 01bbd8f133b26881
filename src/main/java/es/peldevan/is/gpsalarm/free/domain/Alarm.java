/*
 * Holds one alarm's settings and moves them between Android components as a Parcelable.
 * writeToParcel and the Alarm(Parcel) constructor must write and read the same fields in the same
 * order, with a flag byte guarding the optional location. CREATOR, through AlarmCreator, calls
 * that constructor.
 */
package es.peldevan.is.gpsalarm.free.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Class that contains all the configuration of an alarm.
 * 
 */
public class Alarm implements Parcelable {

	private int alarmId;
	private String name;
	private int distance;
	private LatLng location;
	private boolean vibrationEnabled;
	private boolean active;
	private String ringtoneUri;
	private String message;

	/**
	 * Defaults are id -1, distance 4000, no location, vibration on, active, and empty texts.
	 */
	public Alarm() {

		super();
		this.alarmId = -1;
		this.name = "";
		this.distance = 4000;
		this.location = null;
		this.vibrationEnabled = true;
		this.active = true;
		this.ringtoneUri = "";
		this.message = "";
	}

	public final int getAlarmId() {
		return alarmId;
	}

	public final void setAlarmId(int alarmId) {
		this.alarmId = alarmId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getDistance() {
		return distance;
	}

	public final void setDistance(int distance) {
		this.distance = distance;
	}

	public final LatLng getLocation() {
		return location;
	}

	public final void setLocation(LatLng location) {
		this.location = location;
	}

	public final boolean isVibrationEnabled() {
		return vibrationEnabled;
	}

	public final void setVibrationEnabled(boolean vibrationEnabled) {
		this.vibrationEnabled = vibrationEnabled;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final String getRingtoneUri() {
		return ringtoneUri;
	}

	public final void setRingtoneUri(String ringtoneUri) {
		this.ringtoneUri = ringtoneUri;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	@Override
	public int describeContents() {
		// Zero means the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(alarmId);
		out.writeString(name);
		out.writeInt(distance);
		// The flag byte comes first because location may be null; readers check it before reading
		// the two coordinates.
		out.writeByte((byte) (location != null ? 1 : 0));
		if (location != null) {
			out.writeDouble(location.latitude);
			out.writeDouble(location.longitude);
		}
		out.writeByte((byte) (vibrationEnabled ? 1 : 0));
		out.writeByte((byte) (active ? 1 : 0));
		out.writeString(ringtoneUri);
		out.writeString(message);

	}

	/**
	 * Android looks up this static CREATOR field by name when it unparcels an Alarm.
	 */
	public static final Parcelable.Creator CREATOR = new AlarmCreator();

	/**
	 * Constructor intended for AlarmCreator, which rebuilds the parcelable object.
	 * 
	 * @param in
	 *            Parcel object from which data will be retrieved to build the
	 *            alarm.
	 */
	Alarm(Parcel in) {
		alarmId = in.readInt();
		name = in.readString();
		distance = in.readInt();
		// With flag 0, no coordinates follow and location stays null.
		if (in.readByte() == 1) {
			// Java evaluates arguments left to right, so latitude is read before longitude,
			// matching the write order.
			location = new LatLng(in.readDouble(), in.readDouble());
		}
		// A boolean comes back true only for a byte of 1, the value writeToParcel writes for true.
		vibrationEnabled = in.readByte() == 1;
		active = in.readByte() == 1;
		ringtoneUri = in.readString();
		message = in.readString();
	}

}
