/*
 * Runs AlarmManagerService against Robolectric's location manager, using alarms stored in the real
 * database. fix() feeds GPS locations whose timestamps always move forward, so each one counts as
 * new. fired() reads the next started activity, which must be DisplayAlarmActivity with the alarm
 * attached. text() reads the service's notification. The tests cover firing alarms inside a radius
 * and stopping when no active alarm is left. They also cover the fallback to the last known
 * location after the timeout, the notification text for a fix or for disabled providers, and
 * restarting updates when settings are reloaded.
 */
package es.peldevan.is.gpsalarm.free.services;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.activities.*;
import es.peldevan.is.gpsalarm.free.database.AlarmDao;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerServiceTest {

	/**
	 * A and B are one degree of latitude apart on the same longitude, about 111 km, so a fix near
	 * one is far outside the other's 200 m radius.
	 */
	private static final double A = 40.0, B = 41.0, LON = -3.0;
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowLocationManager location = shadowOf(app.getSystemService(LocationManager.class));
	private final String warning = app.getString(R.string.notification_providers_disabled);
	private final String noFix = app.getString(R.string.notification_no_location);
	/**
	 * Shared by all fix() calls in a test and only ever increased, so no fix has an older
	 * timestamp than the one before.
	 */
	private long time;

	private void save(String name, double lat, boolean active) {
		Alarm alarm = new Alarm();
		alarm.setName(name);
		alarm.setLocation(new LatLng(lat, LON));
		alarm.setDistance(200);
		alarm.setActive(active);
		new AlarmDao(app).insertAlarm(alarm);
	}

	private ServiceController<AlarmManagerService> start() {
		// Starts the service with start id 1 and no command extra.
		return Robolectric.buildService(AlarmManagerService.class, new Intent(app, AlarmManagerService.class))
				.create().startCommand(0, 1);
	}

	private void fix(double lat) {
		Location l = new Location(GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(LON);
		// Each fix is 100 s after the last. The elapsed-realtime nanoseconds are that same
		// millisecond time times 1,000,000, so both clocks agree.
		time += 100000;
		l.setTime(time);
		l.setElapsedRealtimeNanos(time * 1000000);
		location.simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void provider(String name, boolean on) {
		location.setProviderEnabled(name, on);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String fired() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) return null;
		assertEquals(DisplayAlarmActivity.class.getName(), intent.getComponent().getClassName());
		// An activity started from a service context needs FLAG_ACTIVITY_NEW_TASK.
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		return ((Alarm) intent.getParcelableExtra("alarm_bundle")).getName();
	}

	private CharSequence text() {
		Notification n = shadowOf(app.getSystemService(NotificationManager.class))
				.getNotification(AlarmManagerService.notification_id);
		// Returns null when no notification with the service's id is posted, which the
		// removed-notification test relies on.
		return n == null ? null : shadowOf(n).getContentText();
	}

	@Test
	public void firesEachActiveAlarmInRadiusAndStopsWhenNoneLeft() {
		save("A", A, true);
		save("B", B, true);
		save("inactive", A, false);
		ShadowService service = shadowOf(start().get());

		fix(A + 0.00045); // about 50 m from A
		assertEquals("A", fired());
		// Only one alarm fires, although the inactive alarm is at the same place.
		assertNull(fired());
		assertFalse(service.isStoppedBySelf());
		// After firing, A is stored inactive, so only B is still active.
		assertEquals(1, new AlarmDao(app).getActiveAlarms().size()); // A is stored inactive

		// 0.009 degrees of latitude is about 1 km, well outside the 200 m radius.
		fix(A + 0.009); // 1 km from A
		assertNull(fired());
		assertFalse(service.isStoppedBySelf());

		fix(B);
		assertEquals("B", fired());
		// With B fired, no active alarm is left and the service stops itself.
		assertTrue(service.isStoppedBySelf());
	}

	@Test
	public void withoutAFixTheLastKnownLocationIsCheckedAfterTheTimeout() {
		save("A", A, true);
		start();
		// The 25 s default timeout passes with no last known location, so nothing can be checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25)); // none known yet
		assertNull(fired());

		Location known = new Location(NETWORK_PROVIDER);
		known.setLatitude(A);
		known.setLongitude(LON);
		location.setLastKnownLocation(NETWORK_PROVIDER, known);
		// Starting again with a known location at A, nothing fires after 24 s and the alarm fires
		// when the 25th second passes.
		start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(24));
		assertNull(fired());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("A", fired());
	}

	@Test
	public void stopsWhenNoAlarmIsActive() {
		save("inactive", A, false);
		// A service with no active alarm stops during its first start command.
		assertTrue(shadowOf(start().get()).isStoppedBySelf());
	}

	@Test
	public void notificationShowsLastFixOrProvidersWarning() {
		save("B", B, true);
		ServiceController<AlarmManagerService> c = start();
		Notification n = shadowOf(c.get()).getLastForegroundNotification();
		// Before any fix, the notification says that no location is known yet.
		assertEquals(noFix, text());
		assertEquals(app.getString(R.string.app_name), shadowOf(n).getContentTitle());
		assertEquals(R.drawable.small_notification_icon, n.getSmallIcon().getResId());
		assertTrue(shadowOf(n).isOngoing());
		assertEquals(AlarmListActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		fix(A);
		// The text is the resource formatted with the fix's latitude and longitude.
		assertEquals(app.getString(R.string.notification_last_location, A, LON), text());
		provider(GPS_PROVIDER, false);
		provider(NETWORK_PROVIDER, false);
		// The warning appears only once both providers are off.
		assertEquals(warning, text());
		c.startCommand(0, 2); // forgets the fix, keeps the warning
		assertEquals(warning, text());
		provider(NETWORK_PROVIDER, true);
		// Turning one provider back on removes the warning. The fix was forgotten by the restart,
		// so the text goes back to no location.
		assertEquals(noFix, text());
	}

	@Test
	public void removedNotificationShowsOnlyTheWarning() {
		save("B", B, true);
		ServiceController<AlarmManagerService> c = start();
		app.getSharedPreferences("Preference_gps_alarm", 0).edit()
				.putBoolean(app.getString(R.string.preference_remove_notification), true).commit();
		// The new start command reads the setting and takes the service out of the foreground, so
		// no notification is posted, even after a fix.
		c.startCommand(0, 2);
		assertTrue(shadowOf(c.get()).isForegroundStopped());
		assertNull(text());
		fix(A);
		assertNull(text());

		provider(GPS_PROVIDER, false);
		// The providers warning is still posted even when the ongoing notification is turned off,
		// and re-enabling GPS removes it again.
		assertEquals(warning, text());
		c.startCommand(0, 3);
		assertEquals(warning, text());
		provider(GPS_PROVIDER, true);
		assertNull(text());
	}

	private void assertRequests(long interval, float distance, int network) {
		List<LocationRequest> gps = location.getLocationRequests(GPS_PROVIDER);
		assertEquals(1, gps.size());
		assertEquals(interval, gps.get(0).getIntervalMillis());
		assertEquals(distance, gps.get(0).getMinUpdateDistanceMeters(), 0);
		assertEquals(network, location.getLocationRequests(NETWORK_PROVIDER).size());
	}

	@Test
	public void reloadGpsOptionsRestartsUpdatesWithThePreferences() {
		save("B", B, true);
		AlarmManagerService service = start().get();
		// Defaults are a 25000 ms interval, from the 25 s timeout times 1000, a 30 m minimum
		// distance and one network request.
		assertRequests(25000, 30f, 1);

		app.getSharedPreferences("Preference_gps_alarm", 0).edit()
				.putInt(app.getString(R.string.preference_timeout_key), 10)
				.putBoolean(app.getString(R.string.preference_distance_ack_key), false)
				.putBoolean(app.getString(R.string.preference_only_gps_key), true).commit();
		// reloadGpsOptions starts the service with the reload command. That intent is handed
		// straight to the running instance.
		AlarmManagerService.reloadGpsOptions(app);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);

		// The 10 s timeout gives 10000 ms, distance acknowledgement off gives 0 m, and only-GPS
		// removes the network request.
		assertRequests(10000, 0f, 0);
	}
}
