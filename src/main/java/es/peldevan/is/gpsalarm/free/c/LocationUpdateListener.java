/*
 * Receives provider fixes for a LocationFinder, keeps whichever of the new and stored fix is
 * better in the finder's lastLocation, and forwards each accepted fix to every callback. It also
 * tracks whether GPS or an allowed network provider is on. It tells callbacks when providers
 * return after all were off, or when none is on.
 */
package es.peldevan.is.gpsalarm.free.c;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Iterator;

/**
 * Class in charge of handling the system service for each retrieved location.
 * 
 */
final class LocationUpdateListener implements LocationListener {

	final LocationFinder locator;
	private boolean gpsEnabled;
	private boolean networkEnabled;
	private boolean initialized;

	public LocationUpdateListener(LocationFinder locator) {
		this.locator = locator;
		// This first call only records the provider state; initialized is still false, so no
		// callbacks fire.
		this.updateProviderState();
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// Status changes are not used.
	}

	@Override
	public final void onProviderEnabled(String provider) {
		this.updateProviderState();
	}

	@Override
	public final void onProviderDisabled(String provider) {
		this.updateProviderState();
	}

	@Override
	public final void onLocationChanged(Location location) {
		if (locator.timeoutPending)
			locator.stopUpdates();
		boolean accept;

		if (locator.lastLocation == null)
			accept = true;
		else {
			long timeDiff = location.getTime() - locator.lastLocation.getTime();
			// A fix more than minTime newer is always accepted, and one more than minTime older is
			// always rejected, whatever its accuracy; with minTime 60000, a fix 70000 ms newer is
			// kept and one 70000 ms older is dropped.
			boolean timeout = timeDiff > locator.minTime;
			boolean oldLocation = timeDiff < -locator.minTime;
			boolean newer = timeDiff > 0L;
			if (timeout || oldLocation)
				accept = timeout;
			else {
				// The cast truncates toward zero, so an accuracy gap under 1 m counts as neither
				// better nor worse.
				int accuracyDiff = (int) (location.getAccuracy() - locator.lastLocation
						.getAccuracy());
				boolean moreAccurate = accuracyDiff < 0;
				boolean worseAccuracy = accuracyDiff > 0;
				boolean tooMuchWorseAccuracy = accuracyDiff > 200;
				String provider1 = location.getProvider();
				String provider2 = locator.lastLocation.getProvider();
				boolean sameProvider = provider1 == null ? provider2 == null
						: provider1.equals(provider2);

				// Example: the stored fix has accuracy 20 and a new fix arrives 10000 ms later
				// with accuracy 150, so accuracyDiff is 130; it is accepted only if it comes from
				// the same provider, since 130 is worse but not over 200.
				accept = moreAccurate
						|| (newer && !worseAccuracy)
						|| (newer && !tooMuchWorseAccuracy && sameProvider);
			}
		}

		if (accept) {
			locator.lastLocation = location;
			/* callback received. Pass it along */
			if (locator.callbacks.size() > 0) {
				for (Iterator iterator = locator.callbacks.iterator(); iterator
						.hasNext();) {
					LocationCallback callback = (LocationCallback) iterator
							.next();
					callback.onLocationFound(location);
				}
			}

		}
	}

	public final void updateProviderState() {
		boolean gpsCurrentlyEnabled = locator.locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean networkCurrentlyEnabled = locator.locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && !locator.networkDisabled;

		if (initialized) {
			if ((!gpsEnabled && !networkEnabled)
					&& (gpsCurrentlyEnabled || networkCurrentlyEnabled)) {
				if (locator.callbacks.size() > 0) {
					Iterator iterator = locator.callbacks.iterator();

					do {
						if (!iterator.hasNext())
							break;
						LocationCallback callback = (LocationCallback) iterator
								.next();
						callback.onProvidersEnabled();
					} while (true);
				}
			} else if (!gpsCurrentlyEnabled && !networkCurrentlyEnabled) {
				// This branch runs whenever neither provider is on now, even if neither was on
				// before, so repeated calls repeat onProvidersDisabled.
				if (locator.callbacks.size() > 0) {
					Iterator iterator1 = locator.callbacks.iterator();

					do {
						if (!iterator1.hasNext())
							break;
						LocationCallback callback = (LocationCallback) iterator1
								.next();
						callback.onProvidersDisabled();
					} while (true);
				}
			}
		} else {
			initialized = true;
		}
		gpsEnabled = gpsCurrentlyEnabled;
		networkEnabled = networkCurrentlyEnabled;
	}

}
