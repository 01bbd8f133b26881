/*
 * Mirrors the active checkbox into the creation fragment's alarm on every check change.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.widget.CompoundButton;

final class ActiveCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final CreationAlarmFragment creationFragment;

	ActiveCheckListener(CreationAlarmFragment creationFragment) {
		this.creationFragment = creationFragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Reads the fragment's alarm field on each call, so an alarm replaced later still receives
		// the change.
		creationFragment.alarm.setActive(isChecked);
	}
}
