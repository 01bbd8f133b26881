/*
 * Saves the alarm on click, then refreshes the alarm service and closes the activity. The database
 * write comes first, so the refresh works on the stored alarm.
 */
package es.peldevan.is.gpsalarm.free.fragments;

import android.view.View;

import es.peldevan.is.gpsalarm.free.database.AlarmDao;
import es.peldevan.is.gpsalarm.free.services.AlarmManagerService;

final class SaveAlarmClickListener implements View.OnClickListener {

	final CreationAlarmFragment creationFragment;

	SaveAlarmClickListener(CreationAlarmFragment creationFragment) {
		this.creationFragment = creationFragment;
	}

	@Override
	public final void onClick(View view) {

		AlarmDao alarmDao = new AlarmDao(creationFragment.getActivity());

		// Si estamos editando se actualiza
		if (creationFragment.editing) {
			alarmDao.updateAlarm(creationFragment.alarm);
		} else {
			// Insert is used otherwise; editing is true only for a fragment built with an existing
			// alarm or restored with that flag.
			alarmDao.insertAlarm(creationFragment.alarm);
		}

		// Actualizamos el servicio de alarmas.
		AlarmManagerService.refreshAlarms(creationFragment.getActivity());

		// Terminar actividad.
		creationFragment.getActivity().finish();
	}
}
