package es.peldevan.is.gpsalarm.free.c;

import android.location.Location;

/**
 * Interface for handling the events associated with GPS location.
 * 
 */
public interface LocationCallback {

	/**
	 * Invoked when the service has found a new location.
	 * 
	 * @param location
	 *            the new location found by the service, or null when no last
	 *            known location is available.
	 */
	void onLocationFound(Location location);

	/**
	 * Indicates when the location providers are enabled in the device.
	 */
	void onProvidersEnabled();

	/**
	 * Indicates when the location providers are disabled in the device.
	 */
	void onProvidersDisabled();

}
