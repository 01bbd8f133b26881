/*
 * Keeps a sticky background service alive while active alarms exist, checks each location fix
 * against every loaded alarm, and opens the alarm screen for each one reached. onCreate reads the
 * preferences, registers this service as the LocationFinder callback, starts updates from the GPS
 * preferences and loads the active alarms from AlarmDao. Other components call refreshAlarms or
 * reloadGpsOptions, whose intents reach onStartCommand to reload the alarm list or restart
 * updates. Each start also chooses between a foreground ongoing notification and no foreground
 * state, based on the remove-notification preference. The service stops itself once its alarm list
 * is empty.
 */
package es.peldevan.is.gpsalarm.free.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.notification.StatusNotifier;
import es.peldevan.is.gpsalarm.free.activities.DisplayAlarmActivity;
import es.peldevan.is.gpsalarm.free.database.AlarmDao;
import es.peldevan.is.gpsalarm.free.c.LocationFinder;
import es.peldevan.is.gpsalarm.free.c.LocationCallback;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

import java.util.Iterator;
import java.util.List;

public class AlarmManagerService extends Service implements LocationCallback {

	private static final String LOG_TAG = AlarmManagerService.class.getSimpleName();

	/**
	 * The tracker requested location updates.
	 */
	private LocationFinder locationTracker;
	
	/**
	 * The repository of the alarm persistence.
	 */
	private AlarmDao alarmRepository;
	
	/**
	 * The active alarms list managed in repository.
	 */
	private List<Alarm> alarms;
	
	/**
	 * The helper of the ongoing notification.
	 */
	private StatusNotifier notifier;
	
	/**
	 * The notification manager to use to interact with the task bar.
	 */
	private NotificationManager notificationManager;
	
	/**
	 * Read again on each start command and each location, so a changed remove-notification
	 * preference applies without a reload command.
	 */
	private SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must be assigned before applyGpsSettings runs at the end of this setup, because that
		// method reads every GPS option from here.
		this.preferences = getSharedPreferences("Preference_gps_alarm", MODE_PRIVATE);

		this.notifier = new StatusNotifier(this);
		this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		this.locationTracker = new LocationFinder(getApplicationContext());
		// The callback is attached before applyGpsSettings starts updates.
		this.locationTracker.addCallback(this);
		this.applyGpsSettings();

		this.alarmRepository = new AlarmDao(this);
		// Loaded once here. Alarms added or changed in the repository later are seen only after a
		// command_update.
		this.alarms = this.alarmRepository.getActiveAlarms();

		Log.i(AlarmManagerService.LOG_TAG, "Ultimate GPS Alarm service created");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if(intent != null) {
			
			// A missing extra yields -1, which falls to the default branch. A null intent, sent
			// when the system recreates the sticky service, skips the commands and only runs the
			// stop check and notification logic below.
			final int command = intent.getIntExtra(AlarmManagerService.extra_command, -1);
			
			switch(command) {
				case AlarmManagerService.command_update: {
					
					this.alarms = this.alarmRepository.getActiveAlarms();
					Log.i(AlarmManagerService.LOG_TAG, "Listed " + this.alarms.size() + " active alarms");
					
					break;
				}
				case AlarmManagerService.command_reload: {
					
					this.applyGpsSettings();
					Log.i(AlarmManagerService.LOG_TAG, "GPS options reloaded");
					
					break;
				}
				default:
					break;
			}
		}
		
		// Placed after the commands so that a command_update leaving no active alarms ends the
		// service.
		this.stopIfNoAlarms();
		
		// The preference defaults to false, so the service runs in the foreground with its
		// notification unless the user opted out.
		if(!this.preferences.getBoolean(this.getString(R.string.preference_remove_notification), false)) {
			
			this.notifier.reset();
			this.startForeground(AlarmManagerService.notification_id, this.notifier.getNotification());
		}
		else {
			
			// Leaving the foreground state also removes its notification. It is posted again as a
			// plain notification only when the notifier reports a warning.
			this.stopForeground(true);
			if(this.notifier.hasWarning()) this.notificationManager.notify(AlarmManagerService.notification_id, this.notifier.getNotification());
		}
		
		Log.i(AlarmManagerService.LOG_TAG, "On start command with sticky called. Intent null?: " + Boolean.toString(intent == null));
		
		// START_STICKY makes the system recreate the service after killing it, which is the case
		// that delivers a null intent above.
		return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {

		// The callback is detached and updates stopped so no location reaches a destroyed service.
		this.locationTracker.removeCallback(this);
		this.locationTracker.stopUpdates();

		// Needed because in the removed-notification mode the notification is posted with notify
		// and is not tied to the foreground state.
		this.notificationManager.cancel(AlarmManagerService.notification_id);
		
		Log.i(AlarmManagerService.LOG_TAG, "Ultimate GPS Alarm Service destroyed");
		
		super.onDestroy();
	}
	
	private void applyGpsSettings() {
		
		if(this.locationTracker != null) {
			
			// Any running updates are stopped first, so settings from a reload command replace the
			// old ones.
			if(this.locationTracker.isRunning()) {
				
				this.locationTracker.stopUpdates();
				Log.i(AlarmManagerService.LOG_TAG, "GPS service stopped from service");
			}
			
			// The timeout preference is in seconds and defaults to 25, giving 25 * 1000 = 25000
			// ms.
			final long minTime = this.preferences.getInt(this.getString(R.string.preference_timeout_key), 25) * 1000;
			// With distance acknowledgement on (the default), the minimum distance is 30; off, it
			// is 0.
			final float minDistance = (this.preferences.getBoolean(this.getString(R.string.preference_distance_ack_key), true)) ? 30.0F : 0;
			
			this.locationTracker.setNetworkDisabled(this.preferences.getBoolean(this.getString(R.string.preference_only_gps_key), false));
			this.locationTracker.startUpdates(minTime, minDistance);
			Log.i(AlarmManagerService.LOG_TAG, "GPS service started from service -> time: " + minTime + " distance: " + minDistance);
		}
	}
	
	private void stopIfNoAlarms() {
		
		if(this.alarms.size() == 0) {
			
			Log.i(AlarmManagerService.LOG_TAG, "Service stoped because there isn't active alarms");
			this.stopSelf();
		}
	}

	@Override
	public final void onLocationFound(Location location) {

		// The timeout hands on null when there is no last known location either.
		if(location == null) return;
		
		Log.i(AlarmManagerService.LOG_TAG, "Location received: " + location.getProvider() + " " + location.getLatitude() + " " + location.getLongitude());
		
		// The location is shown in the notification only while the notification is kept.
		if(!this.preferences.getBoolean(this.getString(R.string.preference_remove_notification), false)) {

			this.notifier.updateLocation(location);
			this.notificationManager.notify(AlarmManagerService.notification_id, this.notifier.getNotification());
		}
		
		// An explicit iterator lets reached alarms be removed during the loop without a
		// ConcurrentModificationException.
		for(Iterator<Alarm> it = this.alarms.iterator(); it.hasNext();) {
			
			Alarm alarm = it.next();
			LatLng alarmLocation = alarm.getLocation();
			
			float[] distance = new float[1]; 
			// distanceBetween writes the distance in meters to distance[0]. The strict < means a
			// fix 120 m away fires an alarm with distance 150 but not one with distance 120.
			Location.distanceBetween(location.getLatitude(), location.getLongitude(), alarmLocation.latitude, alarmLocation.longitude, distance);
			if(distance[0] < alarm.getDistance()) {
				
				// The alarm is marked inactive and persisted before removal, so a later
				// command_update does not load it again and each alarm fires once.
				alarm.setActive(false);
				this.alarmRepository.updateAlarm(alarm);
				
				it.remove();
				
				Intent intent = DisplayAlarmActivity.createIntent(alarm, this);
				// NEW_TASK is required to start an activity from a Service context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				this.startActivity(intent);
			}
		}
		
		// Stops the service once the last alarm has fired.
		this.stopIfNoAlarms();
	}

	@Override
	public final void onProvidersDisabled() {
		
		Log.i(AlarmManagerService.LOG_TAG, "All providers disabled");

		// The disabled warning is posted whatever the remove-notification preference says.
		this.notifier.setProvidersDisabled();
		this.notificationManager.notify(AlarmManagerService.notification_id, this.notifier.getNotification());
	}

	@Override
	public final void onProvidersEnabled() {

		Log.i(AlarmManagerService.LOG_TAG, "There is at least one provider enabled");
		
		this.notifier.setProvidersEnabled();
		// In the removed-notification mode, the warning notification is cancelled instead of being
		// refreshed.
		if(!this.preferences.getBoolean(this.getString(R.string.preference_remove_notification), false)) this.notificationManager.notify(AlarmManagerService.notification_id, this.notifier.getNotification());
		else this.notificationManager.cancel(AlarmManagerService.notification_id);
	}
	
	/**
	 * Stable ID of the single notification used in the service. It will be cancelled in onDestroy.
	 */
	public static final int notification_id = 314;
	
	/**
	 * The String key for the service command extra.
	 */
	public static final String extra_command = "service_command";
	
	/**
	 * The command to execute to retrieve the active alarms from repository.
	 */
	public static final int command_update = 0;
	
	/**
	 * The command to execute to reload the GPS options preferences.
	 */
	public static final int command_reload = 1;
	
	/**
	 * Starting the service this way also creates it if needed, and onCreate then loads the alarms
	 * before the command runs.
	 */
	public static void refreshAlarms(Context context) {
		
		Intent intent = new Intent(context, AlarmManagerService.class);
		intent.putExtra(AlarmManagerService.extra_command, AlarmManagerService.command_update);
		
		context.startService(intent);
	}
	
	public static void reloadGpsOptions(Context context) {
		
		Intent intent = new Intent(context, AlarmManagerService.class);
		intent.putExtra(AlarmManagerService.extra_command, AlarmManagerService.command_reload);
		
		context.startService(intent);
	}
}
