/*
 * Gathers location fixes from the device providers for a set of registered callbacks. startUpdates
 * registers one shared LocationUpdateListener with every provider except passive, and except
 * network when that is disabled, then schedules a LastLocationTask after the timeout; stopUpdates
 * cancels both. The listener and the task read and write this object's package-private fields,
 * such as callbacks, lastLocation and minTime.
 */
package es.peldevan.is.gpsalarm.free.c;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Retrieves locations from the available providers and keeps the best one
 * received. The network provider can be disabled.
 * </p>
 * 
 */
public class LocationFinder {

	static final String TAG = LocationFinder.class.getSimpleName();
	/**
	 * Delay in milliseconds (25 seconds) before the last-known-location task runs.
	 */
	private final long timeout = 25000L;
	private Handler handler;
	ArrayList callbacks;
	final LocationManager locationManager;
	boolean networkDisabled;
	private final float minDistance = 0.0f;
	Location lastLocation;
	boolean timeoutPending;
	long minTime;
	private long retryDelay;
	private boolean updatesActive;
	private LocationUpdateListener listener;
	private final Runnable timeoutTask;

	public LocationFinder(Context context) {
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// The listener's constructor queries providers through locationManager, so that field must
		// be set first; callbacks is not touched by that first query.
		listener = new LocationUpdateListener(this);
		timeoutTask = new LastLocationTask(this);
		// The no-argument Handler binds to the constructing thread's Looper, so that thread must
		// have one, and the timeout task runs on it.
		handler = new Handler();

		callbacks = new ArrayList();
	}

	public final void setNetworkDisabled(boolean disabled) {
		networkDisabled = disabled;
	}

	public final boolean isRunning() {
		return updatesActive;
	}

	public final void stopUpdates() {
		if (handler != null) {
			handler.removeCallbacks(timeoutTask);
		}
		locationManager.removeUpdates(listener);
		updatesActive = false;
	}

	public final void addCallback(LocationCallback callback) {
		callbacks.add(callback);
	}

	public final void removeCallback(LocationCallback callback) {
		callbacks.remove(callback);
	}

	public final boolean startUpdates(long minTime, float minDistance) {
		this.minTime = minTime;

		// With no callbacks, nothing is registered and false is returned, though minTime is still
		// updated.
		if (callbacks.size() != 0) {

			List<String> providers = locationManager.getAllProviders();
			for (String provider : providers) {
				if (provider.equals(LocationManager.PASSIVE_PROVIDER))
					continue;

				if (networkDisabled && provider.equals(LocationManager.NETWORK_PROVIDER))
					continue;

				locationManager.requestLocationUpdates(provider, minTime,
						minDistance, listener);
			}

			updatesActive = true;
			listener.updateProviderState();
			if (handler != null) {
				handler.postDelayed(timeoutTask, timeout);
			}
			return true;
		}
		return false;
	}

}
