/*
 * ArrayAdapter over the alarm list. It reuses row views, puts the alarm's name in each row, and
 * gives the row's info button a handler that passes that row's alarm to the
 * AlarmSelectionListener.
 */
package es.peldevan.is.gpsalarm.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.peldevan.is.gpsalarm.free.R;
import es.peldevan.is.gpsalarm.free.domain.Alarm;

import java.util.List;

/**
 * Shows one row per alarm: its name and a button that opens its information.
 */
public class AlarmListAdapter extends ArrayAdapter<Alarm> {

	private final AlarmSelectionListener listener;

	public AlarmListAdapter(Context context, List<Alarm> alarms,
			AlarmSelectionListener listener) {
		super(context, R.layout.alarm_list_row, alarms);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// attachToRoot is false because the ListView adds the row itself.
			row = LayoutInflater.from(getContext()).inflate(
					R.layout.alarm_list_row, parent, false);
		}
		// Declared final so the anonymous handler can capture it.
		final Alarm alarm = getItem(position);
		((TextView) row.findViewById(R.id.alarm_row_name)).setText(alarm.getName());
		// A new handler is set on every bind, so a reused row never keeps the alarm of its
		// previous position.
		row.findViewById(R.id.alarm_row_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.showAlarmInfo(alarm);
					}
				});
		return row;
	}
}
