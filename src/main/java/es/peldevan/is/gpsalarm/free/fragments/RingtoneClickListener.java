/*
 * Click handler for the editor's ringtone button. It starts the system ringtone picker limited to
 * alarm sounds, with the alarm's current sound marked as selected.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

/**
 * Opens the ringtone picker on alarm sounds; the result comes back to
 * CreationAlarmFragment.onActivityResult with request code 1.
 */
final class RingtoneClickListener implements View.OnClickListener {

	final CreationAlarmFragment creationFragment;

	RingtoneClickListener(CreationAlarmFragment creationFragment) {
		this.creationFragment = creationFragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
				Uri.parse(creationFragment.alarm.getRingtoneUri()));
		// Started from the fragment, so the fragment's onActivityResult receives the picked sound.
		creationFragment.startActivityForResult(intent, 1);
	}
}
