/*
 * Opens the map screen with the alarm being edited and waits for a result.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.content.Intent;
import android.view.View;

import es.peldevan.is.gpsalarm.free.activities.AlarmMapActivity;

final class OpenMapClickListener implements View.OnClickListener {

	/**
	 * Request code 2 is matched in CreationAlarmFragment.onActivityResult, which replaces the
	 * alarm with the returned one. Code 1 there handles the ringtone picker.
	 */
	static final int ACTIVITY_MAP_REQUEST = 2;

	final CreationAlarmFragment creationFragment;

	OpenMapClickListener(CreationAlarmFragment creationFragment) {
		this.creationFragment = creationFragment;
	}

	@Override
	public final void onClick(View view) {
		// Inicializar el intent
		Intent intent = AlarmMapActivity.newIntent(creationFragment.getActivity(),
				creationFragment.alarm);

		// Abrir nueva actividad.
		creationFragment.startActivityForResult(intent, ACTIVITY_MAP_REQUEST);
	}
}
