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
	private int duration;
	private LatLng location;
	private boolean enabled;
	private boolean active;
	private String description;
	private String notes;

	/**
	 * Defaults are id -1, duration 4000, no location, enabled and active, and empty texts.
	 */
	public Alarm() {

		super();
		this.alarmId = -1;
		this.name = "";
		this.duration = 4000;
		this.location = null;
		this.enabled = true;
		this.active = true;
		this.description = "";
		this.notes = "";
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

	public final int getDuration() {
		return duration;
	}

	public final void setDuration(int duration) {
		this.duration = duration;
	}

	public final LatLng getLocation() {
		return location;
	}

	public final void setLocation(LatLng location) {
		this.location = location;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isActive() {
		return active;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getNotes() {
		return notes;
	}

	public final void setNotes(String notes) {
		this.notes = notes;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Fields are written in a fixed order that Alarm(Parcel) reads back exactly, so any change
		// must be made on both sides.
		out.writeInt(alarmId);
		out.writeString(name);
		out.writeInt(duration);
		// A flag byte tells the reader whether the two coordinates follow.
		out.writeByte((byte) (location != null ? 1 : 0));
		if (location != null) {
			out.writeDouble(location.latitude);
			out.writeDouble(location.longitude);
		}
		out.writeByte((byte) (enabled ? 1 : 0));
		out.writeByte((byte) (active ? 1 : 0));
		out.writeString(description);
		out.writeString(notes);

	}

	public static final Parcelable.Creator CREATOR = new AlarmCreator();

	/**
	 * Private constructor intended for the parcelable object.
	 * 
	 * @param in
	 *            Parcel object from which data will be retrieved to build the
	 *            alarm.
	 */
	private Alarm(Parcel in) {
		alarmId = in.readInt();
		name = in.readString();
		duration = in.readInt();
		if (in.readByte() == 1) {
			// Arguments evaluate left to right, so latitude is read first, matching the write
			// order. With a 0 flag the location stays null.
			location = new LatLng(in.readDouble(), in.readDouble());
		}
		enabled = in.readByte() == 1 ? true : false;
		active = in.readByte() == 1 ? true : false;
		description = in.readString();
		notes = in.readString();
	}

	/**
	 * This is the package-visible entry for AlarmCreator, which cannot reach the private
	 * constructor. The marker byte is ignored.
	 */
	Alarm(Parcel in, byte marker) {
		this(in);
	}

}
