/*
 * Runs when the finder's timeout fires and falls back to the providers' last known fixes. It reads
 * the network and GPS last known locations, picks the more recent one, and hands it to every
 * registered callback. When neither provider has a fix, each callback gets null instead. It reads
 * the finder's callbacks list, locationManager and timeoutPending flag directly.
 */
package es.peldevan.is.gpsalarm.free.c;

import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.util.Iterator;

/**
 * Internal timeout task used to schedule a last location check.
 * 
 */
final class LastLocationTask implements Runnable {

	final LocationFinder locator;

	LastLocationTask(LocationFinder locator) {
		this.locator = locator;
	}

	@Override
	public final void run() {
		// When a timeout is flagged as pending, the finder's provider updates are removed before
		// the fallback result is delivered.
		if (locator.timeoutPending)
			locator.stopUpdates();
		Location location = null;

		Location networkLocation = locator.locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		Location gpsLocation = locator.locationManager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);

		if (networkLocation != null && gpsLocation != null) {
			// The comparison is strict, so equal timestamps go to the network fix; for example,
			// GPS and network both at 1000 ms deliver the network fix.
			if (gpsLocation.getTime() > networkLocation.getTime()) {
				location = gpsLocation;

				if (locator.callbacks.size() > 0) {
					for (Iterator iterator = locator.callbacks.iterator(); iterator
							.hasNext();) {
						LocationCallback callback = (LocationCallback) iterator
								.next();
						callback.onLocationFound(location);
					}

				}
			} else {
				location = networkLocation;
				if (locator.callbacks.size() > 0) {
					for (Iterator iterator = locator.callbacks.iterator(); iterator
							.hasNext();) {
						LocationCallback callback = (LocationCallback) iterator
								.next();
						callback.onLocationFound(location);
					}

				}
			}
		} else if (gpsLocation != null) {
			location = gpsLocation;
			if (locator.callbacks.size() > 0) {
				for (Iterator iterator = locator.callbacks.iterator(); iterator
						.hasNext();) {
					LocationCallback callback = (LocationCallback) iterator
							.next();
					callback.onLocationFound(location);
				}

			}
		} else if (networkLocation != null) {
			location = networkLocation;
			if (locator.callbacks.size() > 0) {
				for (Iterator iterator = locator.callbacks.iterator(); iterator
						.hasNext();) {
					LocationCallback callback = (LocationCallback) iterator
							.next();
					callback.onLocationFound(location);
				}

			}
		} else {
			// Callbacks are still notified, with null, as the LocationCallback contract allows
			// when no provider has a fix.
			Log.e(LocationFinder.TAG,
					"There is no last known locations: returning null location");
			if (locator.callbacks.size() > 0) {
				for (Iterator iterator = locator.callbacks.iterator(); iterator
						.hasNext();) {
					LocationCallback callback = (LocationCallback) iterator
							.next();
					callback.onLocationFound(null);
				}

			}
		}
	}
}
