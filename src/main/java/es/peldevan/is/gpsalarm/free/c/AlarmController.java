/*
 * Sounds and vibrates an alarm through a RingtonePlayer built from one ringtone URI and one
 * vibration setting, so the alarm can be started and stopped repeatedly.
 */
package es.peldevan.is.gpsalarm.free.c;

import android.content.Context;

/**
 * Class used to control the alarm in a centralized way.
 * 
 */
public class AlarmController {

	static final String TAG = AlarmController.class.getSimpleName();

	private Context context;
	private String ringtoneUri;
	private boolean vibrateEnabled;

	private RingtonePlayer player;

	public AlarmController(Context context, String ringtoneUri,
			boolean vibrateEnabled) {
		this.context = context;
		this.ringtoneUri = ringtoneUri;
		this.vibrateEnabled = vibrateEnabled;

		this.player = new RingtonePlayer(this, this.context, this.ringtoneUri,
				this.vibrateEnabled);
	}

	public final void stop() {
		if (this.player != null) {
			this.player.stopPlayback();
			// Clearing the player makes the next start build a new one with the same settings.
			this.player = null;
		}
	}

	public final void start() {
		if (this.player == null) {
			this.player = new RingtonePlayer(this, this.context,
					this.ringtoneUri, this.vibrateEnabled);
		}
		this.player.start();
	}
}
