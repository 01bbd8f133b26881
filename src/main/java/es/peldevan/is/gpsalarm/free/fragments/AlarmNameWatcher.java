/*
 * Keeps the alarm's name equal to the name field by copying the full text into the creation
 * fragment's alarm after every edit.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.text.Editable;
import android.text.TextWatcher;

final class AlarmNameWatcher implements TextWatcher {

	final CreationAlarmFragment creationFragment;

	AlarmNameWatcher(CreationAlarmFragment creationFragment) {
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
	 * Also runs on setText from updateViews, and an empty field gives an empty name.
	 */
	@Override
	public final void afterTextChanged(Editable v) {
		// Actualizar la alarma
		creationFragment.alarm.setName(v.toString());
	}

}
