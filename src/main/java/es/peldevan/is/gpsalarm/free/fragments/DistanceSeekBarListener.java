/*
 * Turns seek bar progress into the alarm's distance and shows that value in the counter label.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.widget.SeekBar;
import android.widget.TextView;

import es.peldevan.is.gpsalarm.free.R;

final class DistanceSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final CreationAlarmFragment creationFragment;

	DistanceSeekBarListener(CreationAlarmFragment creationFragment) {
		this.creationFragment = creationFragment;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * The bar starts at 100, so progress 0 gives 100 and progress 250 gives 350. This is the
	 * reverse of the offset in updateViews.
	 */
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Actualiza el progreso.
		int value = progress + 100;
		TextView textView = (TextView) creationFragment.getActivity().findViewById(
				R.id.distance_textview_counter);
		textView.setText(String.valueOf(value));

		// Runs for setProgress calls as well, because fromUser is not checked.
		creationFragment.alarm.setDistance(value);
	}
}
