/*
 * Closes the info overlay by popping the back stack, which plays the pop animations set in
 * showAlarmInfo.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.view.View;

final class InfoCloseClickListener implements View.OnClickListener {

	final AlarmListInfoFragment infoFragment;

	InfoCloseClickListener(AlarmListInfoFragment infoFragment) {
		this.infoFragment = infoFragment;
	}

	/**
	 * The pop runs synchronously, before onClick returns.
	 */
	@Override
	public final void onClick(View view) {
		// Simplemente borramos el fragmento
		// del backstack.
		infoFragment.getActivity().getSupportFragmentManager().popBackStackImmediate();
	}

}
