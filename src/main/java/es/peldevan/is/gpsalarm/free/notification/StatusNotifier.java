/*
 * Holds two pieces of state that its caller sets: the last location and whether every provider is
 * off. It turns them into an ongoing notification when asked. The text is chosen in this order:
 * the provider warning wins over any location; with no location a waiting text is used; otherwise
 * the latitude and longitude are formatted into the location string. Tapping the notification
 * opens the alarm list.
 */
package es.peldevan.is.gpsalarm.free.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.v4.app.NotificationCompat;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.activities.AlarmListActivity;

/**
 * Builds the ongoing notification of the alarm service: the last location received, or a warning
 * while every location provider is off.
 */
public class StatusNotifier {

	private final Context context;

	private Location lastLocation;

	private boolean providersDisabled;

	public StatusNotifier(Context context) {
		this.context = context;
	}

	public final Notification getNotification() {
		String text;
		if (providersDisabled) {
			text = context.getString(R.string.notification_providers_disabled);
		} else if (lastLocation == null) {
			text = context.getString(R.string.notification_no_location);
		} else {
			text = context.getString(R.string.notification_last_location,
					lastLocation.getLatitude(), lastLocation.getLongitude());
		}

		// Request code 0 and flags 0, so an earlier matching PendingIntent is reused as it is.
		PendingIntent listIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, AlarmListActivity.class), 0);

		// setOngoing keeps the user from swiping the notification away.
		return new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.small_notification_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(listIntent)
				.setOngoing(true)
				.build();
	}

	public final void updateLocation(Location location) {
		lastLocation = location;
	}

	public final void setProvidersDisabled() {
		providersDisabled = true;
	}

	public final void setProvidersEnabled() {
		providersDisabled = false;
	}

	/**
	 * True from setProvidersDisabled until setProvidersEnabled; reset does not clear it.
	 */
	public final boolean hasWarning() {
		return providersDisabled;
	}

	/**
	 * Forgets the last location; the warning stays.
	 */
	public final void reset() {
		lastLocation = null;
	}
}
