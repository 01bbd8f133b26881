/*
 * Callback for a row's info button; it receives the alarm of that row.
 */
package es.peldevan.is.gpsalarm.free.adapters;

import es.peldevan.is.gpsalarm.free.domain.Alarm;

/**
 * Receives the alarm whose information button was tapped in the list.
 */
public interface AlarmSelectionListener {

	void showAlarmInfo(Alarm alarm);
}
