package es.peldevan.is.gpsalarm.free.fragments;

import android.text.Editable;
import android.text.TextWatcher;

final class AlarmMessageWatcher implements TextWatcher {

	final CreationAlarmFragment creationFragment;

	AlarmMessageWatcher(CreationAlarmFragment creationFragment) {
		this.creationFragment = creationFragment;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Copies the whole text after every change, including setText from updateViews. An empty field
	 * gives an empty message.
	 */
	@Override
	public final void afterTextChanged(Editable v) {
		// Actualizar la alarma
		creationFragment.alarm.setMessage(v.toString());

	}

}
