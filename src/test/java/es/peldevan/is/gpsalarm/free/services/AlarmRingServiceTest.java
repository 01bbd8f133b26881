/*
 * Starts AlarmRingService for an alarm with a ringtone and checks playback, volume and vibration.
 * ring() sets the ring stream to volume 3 and silent mode first. Ringing must raise the stream to
 * its maximum in normal mode, and assertVolumeRestored checks that both are put back when the
 * service is destroyed. The first test follows the stop action of the foreground notification, and
 * the second lets the tune end by itself. Vibration is found through its thread, which must exist
 * only when the alarm asks for it and must end after the service stops.
 */
package es.peldevan.is.gpsalarm.free.services;

import static android.media.AudioManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class AlarmRingServiceTest {

	private static final String TUNE = "content://media/internal/audio/media/7";
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = app.getSystemService(AudioManager.class);
	private ShadowMediaPlayer player;

	private ServiceController<AlarmRingService> ring(boolean vibration) {
		// Every media source reports 60000 ms of duration, so idling 61 s plays the tune to its
		// end.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(60000, 0));
		// Keeps the shadow of the player the service creates, so tests can read its source and
		// state.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
		audio.setStreamVolume(STREAM_RING, 3, 0);
		// Starting from a known low volume and silent mode makes both the raise and the later
		// restore visible.
		audio.setRingerMode(RINGER_MODE_SILENT);
		Alarm alarm = new Alarm();
		alarm.setRingtoneUri(TUNE);
		alarm.setMessage("Get off the bus");
		alarm.setVibrationEnabled(vibration);
		ServiceController<AlarmRingService> c = Robolectric.buildService(AlarmRingService.class,
				AlarmRingService.createIntent(app, alarm)).create().startCommand(0, 1);
		assertEquals(TUNE, player.getSourceUri().toString());
		assertEquals(State.STARTED, player.getState());
		assertEquals(audio.getStreamMaxVolume(STREAM_RING), audio.getStreamVolume(STREAM_RING));
		assertEquals(RINGER_MODE_NORMAL, audio.getRingerMode());
		return c;
	}

	private void assertVolumeRestored() {
		assertEquals(3, audio.getStreamVolume(STREAM_RING));
		assertEquals(RINGER_MODE_SILENT, audio.getRingerMode());
	}

	private static Thread vibration() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// The vibration thread is found by its class's simple name among all live threads. It
			// is null when the service started none.
			if (t.getClass().getSimpleName().equals("VibrationThread")) return t;
		}
		return null;
	}

	@Test
	public void ringsAndVibratesUntilTheNotificationStopAction() throws Exception {
		ServiceController<AlarmRingService> c = ring(true);
		Thread vibration = vibration();
		long[] pattern = null;
		// Polls for up to 200 rounds of 10 ms, about 2 s, because the pattern is set from the
		// vibration thread.
		for (int i = 0; i < 200 && pattern == null; i++, Thread.sleep(10)) {
			pattern = shadowOf(app.getSystemService(Vibrator.class)).getPattern();
		}
		// The pattern starts at once, then vibrates for 500 ms and pauses for 1000 ms.
		assertArrayEquals(new long[] {0, 500, 1000}, pattern);

		Notification n = shadowOf(c.get()).getLastForegroundNotification();
		assertEquals(app.getString(R.string.notification_alarm_ringing_title), shadowOf(n).getContentTitle());
		assertEquals("Get off the bus", shadowOf(n).getContentText());
		assertEquals(app.getString(R.string.notification_alarm_stop_button), n.actions[0].title.toString());
		Alarm next = new Alarm();
		next.setMessage("Next stop");
		// A second start with another alarm updates the notification, whose content intent then
		// carries the new alarm.
		c.withIntent(AlarmRingService.createIntent(app, next)).startCommand(0, 2);
		n = shadowOf(c.get()).getLastForegroundNotification();
		assertEquals("Next stop", ((Alarm) shadowOf(n.contentIntent).getSavedIntent()
				.getParcelableExtra("alarm_bundle")).getMessage());

		// Sends the stop action's pending intent, which must make the service stop itself.
		n.actions[0].actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(c.get()).isStoppedBySelf());
		c.destroy(); // as Android does after stopSelf
		// After destroy the player must no longer be playing, and the volume and ringer mode must
		// be back to their earlier values.
		assertNotEquals(State.STARTED, player.getState());
		assertVolumeRestored();
		// Waits up to 5 s for the vibration thread to end after the service is destroyed.
		vibration.join(5000);
		assertFalse(vibration.isAlive());
	}

	@Test
	public void restoresTheVolumeAfterTheTuneEndedAndVibratesOnlyWhenAsked() {
		ServiceController<AlarmRingService> c = ring(false);
		assertNull(vibration());
		// 61 s covers the 60000 ms tune, so playback completes without any stop action.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(State.PLAYBACK_COMPLETED, player.getState());
		c.destroy();
		assertVolumeRestored();
	}
}
