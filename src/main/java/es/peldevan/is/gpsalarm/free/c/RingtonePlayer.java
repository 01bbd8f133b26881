/*
 * Plays the alarm ringtone at full ring volume and can start a VibrationThread, then undoes both
 * in stopPlayback. start overrides Thread.start without calling super, so it runs on the caller's
 * thread and no separate thread begins. stopPlayback restores the ring volume and ringer mode
 * saved in start, so start must come first for that restore to happen.
 */
package es.peldevan.is.gpsalarm.free.c;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

/**
* Thread used to play the alarm ringtone and start the vibration.
* 
*/
final class RingtonePlayer extends Thread {
	
	private Context context;
	private Ringtone ringtone;
	private VibrationThread vibrationThread;
	private Vibrator vibrator;
	
	final AlarmController owner;
	private Uri ringtoneUri;
	private boolean vibrateEnabled;
	
	private int previousVolume;
	private int previousRingerMode;

	public RingtonePlayer(AlarmController owner, Context context,
			String ringtoneUri, boolean vibration) {
		this(owner, context, Uri.parse(ringtoneUri), vibration);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private RingtonePlayer(AlarmController owner, Context context,
			Uri ringtoneUri, boolean vibration) {
		this.owner = owner;
		this.ringtoneUri = ringtoneUri;
		this.vibrateEnabled = vibration;
		this.context = context;
		
		
		vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On API 11 and later, vibration is switched off when the device has no vibrator;
			// earlier versions keep the requested setting.
			vibrateEnabled &= vibrator.hasVibrator();
		}
	}

	@Override
	public final void start() {
		ringtone = RingtoneManager.getRingtone(this.context, ringtoneUri);
		if (ringtone != null) {

			AudioManager audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);

			// Saving the volume and ringer mode before changing them is what lets stopPlayback put
			// the previous settings back.
			previousVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_RING);
			previousRingerMode = audioManager.getRingerMode();

			audioManager.setStreamVolume(AudioManager.STREAM_RING,
					audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
					AudioManager.FLAG_ALLOW_RINGER_MODES);

			audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			ringtone.play();
		}
		// Vibration starts even when no ringtone could be loaded.
		if (vibrateEnabled) {

			vibrationThread = new VibrationThread(owner, vibrator);
			vibrationThread.start();
		}
	}

	public final void stopPlayback() {
		// interrupt ends the vibration loop through VibrationThread's running flag.
		if (vibrationThread!=null && vibrationThread.isAlive()) {
			vibrationThread.interrupt();
			
		}
		// Volume and ringer mode are restored whenever a ringtone was found, even if it has ended.
		if (ringtone != null) {
			this.ringtone.stop();
			AudioManager audioManager = (AudioManager) this.context
					.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(AudioManager.STREAM_RING,
					previousVolume, AudioManager.FLAG_ALLOW_RINGER_MODES);
			audioManager.setRingerMode(previousRingerMode);
		}
	}
}
