/*
 * Copies the vibration checkbox state into the creation fragment's alarm on each change.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.widget.CompoundButton;

final class VibrationCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final CreationAlarmFragment creationFragment;

	VibrationCheckListener(CreationAlarmFragment creationFragment) {
		this.creationFragment = creationFragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Also fires when updateViews sets the checkbox from a loaded alarm, writing back the same
		// value.
		creationFragment.alarm.setVibrationEnabled(isChecked);
	}
}
