/*
 * Sends the boot-completed broadcast and checks that the app's receiver starts
 * AlarmManagerService, but only while the boot setting in "Preference_gps_alarm" is left at its
 * default. The main looper is idled so the broadcast is delivered before the started-service queue
 * is read.
 */
package es.peldevan.is.gpsalarm.free.broadcast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BootStarterBroadcastTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Intent boot() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when the receiver started nothing, and the second assertion relies on that.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsTheServiceUnlessTheSettingIsOff() {
		assertEquals(AlarmManagerService.class.getName(), boot().getComponent().getClassName());

		app.getSharedPreferences("Preference_gps_alarm", 0).edit()
				.putBoolean(app.getString(R.string.preference_boot_key), false).commit();
		assertNull(boot());
	}
}
